package project.android.imageprocessing.filter.blend;

/**
 * Darken blend: the darker of base and layer in each channel.
 */
public class DarkenBlendFilter extends BlendFilter {
	public DarkenBlendFilter() {
		// For example, b (0.2, 0.8) and s (0.6, 0.3) give (0.2, 0.3).
		super("", "min(b, s)");
	}
}
