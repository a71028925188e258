package project.android.imageprocessing.filter.effect;

import project.android.imageprocessing.filter.processing.SobelEdgeDetectionFilter;

/**
 * Pencil sketch: the inverted Sobel edge magnitude of the luminance, dark lines on white.
 */
public class SketchFilter extends SobelEdgeDetectionFilter {
	@Override
	protected String getFragmentShader() {
		// A mag above 1 gives a negative value, which is drawn black. Alpha is always 1.
		return sobelShader("", "vec4(vec3(1.0 - mag), 1.0)");
	}
}
