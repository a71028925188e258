package project.android.imageprocessing.filter.processing;

import project.android.imageprocessing.filter.TexelFilter;

/**
 * One-pass Gaussian blur over a (2r+1)x(2r+1) grid of taps; the radius r is baked into the shader,
 * the distance between taps is texelSpacing() pixels.
 */
public class GaussianBlurFilter extends TexelFilter {
	private final int radius;
	private final float spacing;

	public GaussianBlurFilter(int radius, float spacing) {
		this.radius = radius;
		this.spacing = spacing;
	}

	@Override
	protected float texelSpacing() {
		return spacing;
	}

	@Override
	protected String getFragmentShader() {
		// Java evaluates (radius + 1)^2 / 2f before concatenating. Radius 2 gives 4.5, so the
		// corner weight is exp(-8 / 4.5) = 0.169 against 1 at the centre. Dividing by total keeps
		// brightness. R is constant because GLSL ES loops need constant bounds.
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform vec2 u_Texel;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "const int R = " + radius + ";\n"
				+ "void main() {\n"
				+ "  vec4 sum = vec4(0.0);\n"
				+ "  float total = 0.0;\n"
				+ "  for (int j = -R; j <= R; j++) {\n"
				+ "    for (int i = -R; i <= R; i++) {\n"
				+ "      float w = exp(-float(i * i + j * j) / " + (radius + 1) * (radius + 1) / 2f + ");\n"
				+ "      sum += texture2D(u_Texture0, v_TexCoord + vec2(float(i), float(j)) * u_Texel) * w;\n"
				+ "      total += w;\n"
				+ "    }\n"
				+ "  }\n"
				+ "  gl_FragColor = sum / total;\n"
				+ "}\n";
	}
}
