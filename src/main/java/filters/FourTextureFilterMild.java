/*
 * A fragment shader that fades between neighbouring atlas quadrants by luminance, never using
 * black. The four quadrants are ordered from lightest to darkest tone, and each pixel mixes the
 * two quadrants its luminance falls between.
 */
package filters;

import android.content.Context;

/**
 * Milder four-texture filter: no black, and neighbouring tiles fade into each other by luminance.
 */
public class FourTextureFilterMild extends FourTextureFilterNoBlack {
    public FourTextureFilterMild(Context context, int texture, int tiles) {
        super(context, texture, tiles);
    }

    @Override
    protected String getFragmentShader() {
        // q = (1 - gray) * 3 runs from 0 to 3, and index i maps to quadrant offset (i mod 2,
        // floor(i / 2)) * 0.5. For gray 0.5, q = 1.5, so quadrants 1 (0.5, 0) and 2 (0, 0.5) mix
        // half and half. Gray 1 gives quadrant 0 alone, and gray 0 gives q = 3, where i = j = 3.
        return "precision highp float;\n"
                + "uniform sampler2D u_Texture0;\n"
                + "uniform sampler2D u_Texture1;\n"
                + "varying vec2 v_TexCoord;\n"
                + "const float scaling =" + tiles + ";\n"
                + "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
                + "void main()\n"
                + "{\n"
                + "vec3 color;\n"
                + "vec3 sample4 = texture2D(u_Texture0, v_TexCoord).rgb;\n"
                + "float gray = dot(sample4, W);\n"
                + "vec2 modi = mod(v_TexCoord, vec2(1.0/scaling))*scaling/2.0;\n"
                + "float q = clamp((1.0 - gray) * 3.0, 0.0, 3.0);\n"
                + "float i = floor(q);\n"
                + "float j = min(i + 1.0, 3.0);\n"
                + "color = mix(texture2D(u_Texture1, modi + vec2(mod(i, 2.0), floor(i / 2.0)) * 0.5).rgb,\n"
                + "texture2D(u_Texture1, modi + vec2(mod(j, 2.0), floor(j / 2.0)) * 0.5).rgb, q - i);\n"
                + "gl_FragColor = vec4(color, 1.0);\n"
                + "}\n";
    }
}
