package project.android.imageprocessing.filter.blend;

/**
 * Colour blend: hue and saturation of the layer (slot 1) with the luminance of the base (slot 0).
 */
public class ColourBlendFilter extends BlendFilter {
	public ColourBlendFilter() {
		// The lum weights sum to 1, so scaling c - l keeps lum at l. For example, l 0.3 and lo
		// -0.2 scale by 0.6, and lo lands on 0.
		super("float lum(vec3 c) {\n"
				+ "  return dot(c, vec3(0.3, 0.59, 0.11));\n"
				+ "}\n"
				// Moves c to luminance l, then pulls out-of-range channels back towards grey.
				+ "vec3 setLum(vec3 c, float l) {\n"
				+ "  c += l - lum(c);\n"
				+ "  float lo = min(min(c.r, c.g), c.b);\n"
				+ "  float hi = max(max(c.r, c.g), c.b);\n"
				+ "  if (lo < 0.0) c = l + (c - l) * l / (l - lo);\n"
				+ "  if (hi > 1.0) c = l + (c - l) * (1.0 - l) / (hi - l);\n"
				+ "  return c;\n"
				+ "}\n", "setLum(s, lum(b))");
	}
}
