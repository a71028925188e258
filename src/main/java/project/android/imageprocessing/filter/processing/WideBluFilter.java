package project.android.imageprocessing.filter.processing;

/**
 * Wide Gaussian blur whose reach is a fraction of the image width (e.g. 0.003).
 */
public class WideBluFilter extends GaussianBlurFilter {
	private static final int RADIUS = 3;
	private float blur;

	public WideBluFilter(float blur) {
		super(RADIUS, 0);
		this.blur = blur;
	}

	public void setBlur(float blur) {
		this.blur = blur;
	}

	@Override
	protected float texelSpacing() {
		// Spreads the taps over blur × width pixels: 0.003 at width 1000 gives 3 pixels, a spacing
		// of 1 per tap.
		return blur * getWidth() / RADIUS;
	}
}
