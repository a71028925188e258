package filters;

import android.content.Context;

/**
 * Like the four-texture filter, but more of the range gets the lightest tile and less is black.
 */
public class FourTextureFilterSparse extends FourTextureFilterNoBlack {
    public FourTextureFilterSparse(Context context, int texture, int plakes) {
        super(context, texture, plakes);
    }

    @Override
    protected String getFragmentShader() {
        return "precision highp float;\n"
                + "uniform sampler2D u_Texture0;\n"
                + "uniform sampler2D u_Texture1;\n"
                + "varying vec2 v_TexCoord;\n"
                + "const float scaling =" + plakes + ";\n"
                + "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
                + "void main()\n"
                + "{\n"
                + "vec3 color;\n"
                + "vec3 sample4 = texture2D(u_Texture0, v_TexCoord).rgb;\n"
                + "float gray = dot(sample4, W);\n"
                + "vec2 modi = mod(v_TexCoord, vec2(1.0/scaling))*scaling/2.0;\n"
                + "if(gray < 0.1)\n"
                + "color = vec3(0.0);\n"
                + "else if(gray >= 0.55)\n"
                + "color= texture2D(u_Texture1, modi).rgb;\n"
                + "else if (gray >= 0.4)\n"
                + "color= texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n"
                + "else if (gray >= 0.25)\n"
                + "color= texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n"
                + "else\n"
                + "color= texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n"
                + "gl_FragColor = vec4(color, 1.0);\n"
                + "}\n";
    }
}
