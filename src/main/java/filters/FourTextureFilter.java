/*
 * Builds a GLSL fragment shader that picks one quadrant of an atlas texture for each pixel, based
 * on the source pixel's luminance. The chosen quadrant is tiled across the frame, and pixels below
 * the black cut point become black. The cut points are spliced into the shader text as numbers, so
 * subclasses can reuse bandShader with different thresholds.
 */
package filters;

import android.content.Context;

/**
 * Four luminance bands map to the four tiled atlas quadrants; the darkest shadows stay black.
 */
public class FourTextureFilter extends FourTextureFilterNoBlack {
    public FourTextureFilter(Context context, int texture, int tiles) {
        super(context, texture, tiles);
    }

    @Override
    protected String getFragmentShader() {
        // With these cut points: gray < 0.2 is black, 0.2–0.4 uses quadrant offset (0.5, 0.5),
        // 0.4–0.6 uses (0, 0.5), 0.6–0.8 uses (0.5, 0), and 0.8 and above uses (0, 0).
        return bandShader(0.2f, 0.4f, 0.6f, 0.8f);
    }

    /** Black below black; above it the atlas quadrants from the lightest (from c) to the darkest. */
    String bandShader(float black, float a, float b, float c) {
        // The inherited tiles value is spliced in as the constant scaling, and W holds luminance
        // weights. modi gives the position inside one tile halved into a quadrant: with tiles 4
        // and x = 0.3, mod(0.3, 0.25) * 4 / 2 = 0.1. Because c is tested first and the rest fall
        // through, the arguments must rise in the order black < a < b < c.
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
                + "if(gray < " + black + ")\n"
                + "color = vec3(0.0);\n"
                + "else if(gray >= " + c + ")\n"
                + "color= texture2D(u_Texture1, modi).rgb;\n"
                + "else if (gray >= " + b + ")\n"
                + "color= texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n"
                + "else if (gray >= " + a + ")\n"
                + "color= texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n"
                + "else\n"
                + "color= texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n"
                + "gl_FragColor = vec4(color, 1.0);\n"
                + "}\n";
    }
}
