package project.android.imageprocessing.filter.effect;

import android.graphics.PointF;

/**
 * Pinch: pulls the image inside radius towards center, the opposite of the bulge.
 */
public class PinchDistortionFilter extends BulgeDistortionFilter {
	public PinchDistortionFilter(PointF center, float strength, float radius, float aspect) {
		super(center, strength, radius, aspect);
	}

	@Override
	protected String getFragmentShader() {
		// A scale above 1 samples farther out, pulling content inward. Strength 0.5 gives 1.5 at
		// the centre.
		return distortionShader("1.0 + u_Strength * f * f");
	}
}
