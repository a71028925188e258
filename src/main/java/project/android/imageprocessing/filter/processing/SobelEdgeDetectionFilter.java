package project.android.imageprocessing.filter.processing;

import project.android.imageprocessing.filter.TexelFilter;

/**
 * Sobel edge magnitude of the luminance, white edges on black. Subclasses reuse the 3x3 pass
 * through sobelShader and only change what is drawn from it.
 */
public class SobelEdgeDetectionFilter extends TexelFilter {

	/**
	 * Shader giving the centre colour c and the Sobel magnitude mag, then drawing output;
	 * uniforms declares any extra uniforms output uses.
	 */
	protected static String sobelShader(String uniforms, String output) {
		// uniforms goes before main so that output can use them. mag is 0 on flat areas and
		// exceeds 1 on strong edges. A black top row over a white bottom row, with an even middle
		// row, gives h 4 and mag 4, clamped to white.
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform vec2 u_Texel;\n"
				+ uniforms
				+ "varying vec2 v_TexCoord;\n"
				+ "float lum(float x, float y) {\n"
				+ "  return dot(texture2D(u_Texture0, v_TexCoord + vec2(x, y) * u_Texel).rgb, vec3(0.2125, 0.7154, 0.0721));\n"
				+ "}\n"
				+ "void main() {\n"
				+ "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  float tl = lum(-1.0, -1.0), t = lum(0.0, -1.0), tr = lum(1.0, -1.0);\n"
				+ "  float l = lum(-1.0, 0.0), r = lum(1.0, 0.0);\n"
				+ "  float bl = lum(-1.0, 1.0), b = lum(0.0, 1.0), br = lum(1.0, 1.0);\n"
				+ "  float h = bl + 2.0 * b + br - tl - 2.0 * t - tr;\n"
				+ "  float v = tr + 2.0 * r + br - tl - 2.0 * l - bl;\n"
				+ "  float mag = length(vec2(h, v));\n"
				+ "  gl_FragColor = " + output + ";\n"
				+ "}\n";
	}

	@Override
	protected String getFragmentShader() {
		// Alpha is always 1, dropping the input alpha.
		return sobelShader("", "vec4(vec3(mag), 1.0)");
	}
}
