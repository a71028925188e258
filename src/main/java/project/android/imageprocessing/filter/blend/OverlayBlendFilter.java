package project.android.imageprocessing.filter.blend;

/**
 * Overlay blend: multiplies where the base is dark, screens where it is light.
 */
public class OverlayBlendFilter extends BlendFilter {
	public OverlayBlendFilter() {
		// step picks the screen branch from b 0.5 on. Both branches give s there.
		super("", "mix(2.0 * b * s, 1.0 - 2.0 * (1.0 - b) * (1.0 - s), step(0.5, b))");
	}
}
