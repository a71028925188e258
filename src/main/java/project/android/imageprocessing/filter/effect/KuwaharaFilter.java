/*
 * Samples a (2N+1)x(2N+1) grid with taps spacing pixels apart, and sums colour and squared colour
 * for each of the four overlapping quadrants. It outputs the mean of the quadrant with the
 * smallest summed variance. N is written into the shader as a constant loop bound.
 */
package project.android.imageprocessing.filter.effect;

import project.android.imageprocessing.filter.TexelFilter;

/**
 * Kuwahara painterly smoothing: each pixel takes the mean colour of the least varying of the four
 * (r+1)x(r+1) quadrants around it. The radius is baked into the shader loops.
 */
public class KuwaharaFilter extends TexelFilter {
	private final int taps;
	private final float spacing;

	/**
	 * Here the radius sets the tap count at one-pixel spacing; the protected constructor lets
	 * subclasses trade taps for spacing.
	 */
	public KuwaharaFilter(int radius) {
		this(radius, 1f);
	}

	/** taps samples each way from the centre, spacing pixels apart. */
	protected KuwaharaFilter(int taps, float spacing) {
		this.taps = taps;
		this.spacing = spacing;
	}

	@Override
	protected float texelSpacing() {
		return spacing;
	}

	@Override
	protected String getFragmentShader() {
		// With N = 2, each quadrant holds 3x3 = 9 taps and shares the centre row and column. count
		// is written as a float, so GLSL receives 9.0. best starts at 1e3, above any summed
		// variance of colours in 0 to 1, and ties keep the earlier quadrant.
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform vec2 u_Texel;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "const int N = " + taps + ";\n"
				+ "const float count = " + (float) ((taps + 1) * (taps + 1)) + ";\n"
				+ "void pick(vec3 m, vec3 s, inout float best, inout vec3 col) {\n"
				+ "  m /= count;\n"
				+ "  vec3 v = s / count - m * m;\n"
				+ "  float sigma = v.r + v.g + v.b;\n"
				+ "  if (sigma < best) { best = sigma; col = m; }\n"
				+ "}\n"
				+ "void main() {\n"
				+ "  vec3 m0 = vec3(0.0), m1 = vec3(0.0), m2 = vec3(0.0), m3 = vec3(0.0);\n"
				+ "  vec3 s0 = vec3(0.0), s1 = vec3(0.0), s2 = vec3(0.0), s3 = vec3(0.0);\n"
				+ "  for (int j = -N; j <= N; j++) {\n"
				+ "    for (int i = -N; i <= N; i++) {\n"
				+ "      vec3 c = texture2D(u_Texture0, v_TexCoord + vec2(float(i), float(j)) * u_Texel).rgb;\n"
				+ "      vec3 c2 = c * c;\n"
				+ "      if (i <= 0 && j <= 0) { m0 += c; s0 += c2; }\n"
				+ "      if (i >= 0 && j <= 0) { m1 += c; s1 += c2; }\n"
				+ "      if (i <= 0 && j >= 0) { m2 += c; s2 += c2; }\n"
				+ "      if (i >= 0 && j >= 0) { m3 += c; s3 += c2; }\n"
				+ "    }\n"
				+ "  }\n"
				+ "  float best = 1e3;\n"
				+ "  vec3 col = vec3(0.0);\n"
				+ "  pick(m0, s0, best, col);\n"
				+ "  pick(m1, s1, best, col);\n"
				+ "  pick(m2, s2, best, col);\n"
				+ "  pick(m3, s3, best, col);\n"
				+ "  gl_FragColor = vec4(col, 1.0);\n"
				+ "}\n";
	}
}
