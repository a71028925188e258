package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.TexelFilter;

/**
 * Local-mean threshold: a pixel turns black when its luminance is below the mean luminance of the
 * 9x9 pixels around it (sampled every second pixel), white otherwise.
 */
public class AdaptiveThresholdFilter extends TexelFilter {

	@Override
	protected String getFragmentShader() {
		// Offsets -2..2 times 2 pixels give 25 samples over 9x9. The edge is the mean minus 0.05,
		// so flat areas turn white. With a mean of 0.5, a pixel at 0.46 stays white and one at
		// 0.44 turns black.
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform vec2 u_Texel;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
				+ "void main() {\n"
				+ "  float sum = 0.0;\n"
				+ "  for (int x = -2; x <= 2; x++) {\n"
				+ "    for (int y = -2; y <= 2; y++) {\n"
				+ "      sum += dot(texture2D(u_Texture0, v_TexCoord + 2.0 * vec2(float(x), float(y)) * u_Texel).rgb, W);\n"
				+ "    }\n"
				+ "  }\n"
				+ "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  gl_FragColor = vec4(vec3(step(sum / 25.0 - 0.05, dot(c.rgb, W))), c.a);\n"
				+ "}\n";
	}
}
