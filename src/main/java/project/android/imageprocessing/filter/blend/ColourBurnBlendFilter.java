package project.android.imageprocessing.filter.blend;

/**
 * Colour burn blend: darkens the base by the inverse of the layer, 1 - (1 - base) / layer.
 */
public class ColourBurnBlendFilter extends BlendFilter {
	public ColourBurnBlendFilter() {
		// The max avoids dividing by zero. A black layer gives 0 everywhere except where the base
		// is 1.
		super("", "1.0 - min((1.0 - b) / max(s, 0.0001), 1.0)");
	}
}
