package project.android.imageprocessing.filter.effect;

/**
 * Sketch with hard lines: black where the edge magnitude reaches the threshold, white elsewhere.
 */
public class ThresholdSketchFilter extends SketchFilter {
	private final float threshold;

	public ThresholdSketchFilter(float threshold) {
		this.threshold = threshold;
	}

	@Override
	protected String getFragmentShader() {
		// The threshold is baked into the source. At threshold 0.25, a mag of 0.3 draws black.
		return sobelShader("", "vec4(vec3(1.0 - step(" + threshold + ", mag)), 1.0)");
	}
}
