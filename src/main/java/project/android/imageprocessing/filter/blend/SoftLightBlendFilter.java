package project.android.imageprocessing.filter.blend;

/**
 * Soft light blend: a dark layer darkens the base gently, a light one lightens it.
 */
public class SoftLightBlendFilter extends BlendFilter {
	public SoftLightBlendFilter() {
		// d is the polynomial below a base of 0.25 and sqrt(b) above it. A layer of 0.5 returns b
		// unchanged in both branches.
		super("vec3 softLight(vec3 b, vec3 s) {\n"
				+ "  vec3 d = mix(((16.0 * b - 12.0) * b + 4.0) * b, sqrt(b), step(0.25, b));\n"
				+ "  return mix(b - (1.0 - 2.0 * s) * b * (1.0 - b), b + (2.0 * s - 1.0) * (d - b), step(0.5, s));\n"
				+ "}\n", "softLight(b, s)");
	}
}
