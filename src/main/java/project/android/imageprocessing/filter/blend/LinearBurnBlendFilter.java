package project.android.imageprocessing.filter.blend;

/**
 * Linear burn blend: base + layer - 1, not below 0.
 */
public class LinearBurnBlendFilter extends BlendFilter {
	public LinearBurnBlendFilter() {
		// For example, 0.7 + 0.5 gives 0.2, and 0.3 + 0.4 gives 0.
		super("", "max(b + s - 1.0, 0.0)");
	}
}
