/*
 * Chains a 5x5 Gaussian blur into a Sobel pass whose output quantises colour and blacks out edges.
 * The group feeds the blur and takes the Sobel pass's result as its own.
 */
package project.android.imageprocessing.filter.effect;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.GaussianBlurFilter;
import project.android.imageprocessing.filter.processing.SobelEdgeDetectionFilter;

/**
 * Cartoon look: a Gaussian blur (taps blurSize pixels apart), then edges whose Sobel magnitude
 * reaches threshold are drawn black and the colours are quantised to levels steps.
 */
public class SmoothToonFilter extends GroupFilter {
	private final Toon toon;

	public SmoothToonFilter(float blurSize, float threshold, float levels) {
		GaussianBlurFilter blur = new GaussianBlurFilter(2, blurSize);
		toon = new Toon(threshold, levels);
		blur.addTarget(toon);
		toon.addTarget(this);
		registerInitialFilter(blur);
		registerTerminalFilter(toon);
	}

	/**
	 * Writes the field that passShaderValues sends, so the new step count applies from the next
	 * draw.
	 */
	public void setLevels(float levels) {
		toon.levels = levels;
	}

	private static class Toon extends SobelEdgeDetectionFilter {
		/**
		 * Fixed once built; only levels has a setter.
		 */
		private final float threshold;
		private float levels;
		private int thresholdHandle, levelsHandle;

		Toon(float threshold, float levels) {
			this.threshold = threshold;
			this.levels = levels;
		}

		@Override
		protected String getFragmentShader() {
			// Levels 4 turns 0.3 into floor(1.7) / 4 = 0.25. Where mag reaches u_Threshold, the
			// factor 1 - step is 0 and the pixel is black.
			return sobelShader("uniform float u_Threshold;\nuniform float u_Levels;\n",
					"vec4(floor(c.rgb * u_Levels + 0.5) / u_Levels * (1.0 - step(u_Threshold, mag)), c.a)");
		}

		@Override
		protected void initShaderHandles() {
			super.initShaderHandles();
			thresholdHandle = GLES20.glGetUniformLocation(programHandle, "u_Threshold");
			levelsHandle = GLES20.glGetUniformLocation(programHandle, "u_Levels");
		}

		@Override
		protected void passShaderValues() {
			super.passShaderValues();
			GLES20.glUniform1f(thresholdHandle, threshold);
			GLES20.glUniform1f(levelsHandle, levels);
		}
	}
}
