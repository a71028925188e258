/*
 * Turns each pixel black or white by comparing its luminance with a threshold baked into the
 * shader text.
 */
package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Pixels whose luminance reaches the threshold (0 to 1) become white, the others black.
 */
public class LuminanceThresholdFilter extends BasicFilter {
	private float threshold;

	public LuminanceThresholdFilter(float threshold) {
		this.threshold = threshold;
	}

	@Override
	protected String getFragmentShader() {
		// step returns 1 when the luminance is at least the threshold, so with 0.5 a luminance of
		// exactly 0.5 gives white.
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
				+ "void main() {\n"
				+ "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  gl_FragColor = vec4(vec3(step(" + threshold + ", dot(c.rgb, W))), c.a);\n"
				+ "}\n";
	}
}
