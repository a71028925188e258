/*
 * A fragment shader that multiplies each source pixel by the whole second texture, repeated tiles
 * times along each axis, keeping the source's alpha.
 */
package filters;

import android.content.Context;

/**
 * Multiplies the source with the whole texture, tiled across the frame (e.g. a canvas grain).
 */
public class TextureMixFilter extends FourTextureFilterNoBlack {
    public TextureMixFilter(Context context, int texture, int tiles) {
        super(context, texture, tiles);
    }

    @Override
    protected String getFragmentShader() {
        // Unlike the quadrant filters, modi is not halved, so each tile spans the full texture:
        // with tiles 3 and x = 0.5, mod(0.5, 1/3) * 3 = 0.5.
        return "precision highp float;\n"
                + "uniform sampler2D u_Texture0;\n"
                + "uniform sampler2D u_Texture1;\n"
                + "varying vec2 v_TexCoord;\n"
                + "const float scaling =" + tiles + ";\n"
                + "void main()\n"
                + "{\n"
                + "vec4 sample4 = texture2D(u_Texture0, v_TexCoord);\n"
                + "vec2 modi = mod(v_TexCoord, vec2(1.0/scaling))*scaling;\n"
                + "gl_FragColor = vec4(sample4.rgb * texture2D(u_Texture1, modi).rgb, sample4.a);\n"
                + "}\n";
    }
}
