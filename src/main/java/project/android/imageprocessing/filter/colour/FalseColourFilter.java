/*
 * Colours each pixel along a straight line from dark to light by its luminance, with both end
 * colours written into the shader text as constants.
 */
package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Maps luminance onto a ramp from the dark colour (black) to the light colour (white), RGB 0 to 1.
 */
public class FalseColourFilter extends BasicFilter {
	private float[] dark;
	private float[] light;

	public FalseColourFilter(float[] dark, float[] light) {
		this.dark = dark;
		this.light = light;
	}

	/**
	 * Reads only the first three entries, so a shorter array throws; {1, 0, 0} becomes vec3(1.0,
	 * 0.0, 0.0).
	 */
	private static String vec3(float[] c) {
		return "vec3(" + c[0] + ", " + c[1] + ", " + c[2] + ")";
	}

	@Override
	protected String getFragmentShader() {
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
				+ "void main() {\n"
				+ "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  gl_FragColor = vec4(mix(" + vec3(dark) + ", " + vec3(light) + ", dot(c.rgb, W)), c.a);\n"
				+ "}\n";
	}
}
