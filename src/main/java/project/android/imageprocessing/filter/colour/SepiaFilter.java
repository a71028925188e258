/*
 * Recolours each pixel with fixed weights, each output channel being a weighted sum of the input
 * red, green and blue.
 */
package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Sepia tone through a fixed colour matrix.
 */
public class SepiaFilter extends BasicFilter {
	@Override
	protected String getFragmentShader() {
		// The red row sums to 1.351, so pure white gives a red of 1.351 before output.
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "void main() {\n"
				+ "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  gl_FragColor = vec4(dot(c.rgb, vec3(0.393, 0.769, 0.189)), dot(c.rgb, vec3(0.349, 0.686, 0.168)),\n"
				+ "      dot(c.rgb, vec3(0.272, 0.534, 0.131)), c.a);\n"
				+ "}\n";
	}
}
