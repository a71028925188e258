/*
 * Builds a three-stage sharpening graph. A pass-through stage sends each frame to a Gaussian blur
 * and to a two-input combining stage, which also receives the blur's output. The combining shader
 * samples the unblurred pixel as o and the blurred one as b, then writes a caller-supplied
 * expression. The intensity sits in a plain field and is uploaded in passShaderValues, so
 * setIntensity applies on a later draw.
 */
package project.android.imageprocessing.filter.processing;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.MultiInputFilter;

/**
 * Sharpens: original + (original - blurred) * intensity. A pass-through stage feeds a Gaussian
 * blur (slot 1) and itself (slot 0) into the combining stage.
 */
public class UnsharpMaskFilter extends GroupFilter {
	/**
	 * Kept so setIntensity can still reach the final stage after construction.
	 */
	private final Combiner combiner;

	public UnsharpMaskFilter(int blurRadius, float intensity) {
		// Default expression, worked: with intensity 1, an original channel of 0.6 beside a
		// blurred 0.5 becomes 0.6 + (0.6 - 0.5) * 1 = 0.7, and alpha is taken unchanged from the
		// original.
		this(blurRadius, intensity, "vec4(o.rgb + (o.rgb - b) * u_Intensity, o.a)");
	}

	/** result: shader expression of the original o, the blurred b and u_Intensity. */
	protected UnsharpMaskFilter(int blurRadius, float intensity, String result) {
		BasicFilter original = new BasicFilter();
		GaussianBlurFilter blur = new GaussianBlurFilter(blurRadius, 1f);
		combiner = new Combiner(intensity, result);
		original.addTarget(blur);
		original.addTarget(combiner);
		blur.addTarget(combiner);
		// Slot 0 feeds u_Texture0 (read as o) and slot 1 feeds u_Texture1 (read as b), so swapping
		// the two would sharpen the blurred copy instead.
		combiner.registerFilterLocation(original, 0);
		combiner.registerFilterLocation(blur, 1);
		combiner.addTarget(this);
		registerInitialFilter(original);
		registerFilter(blur);
		registerTerminalFilter(combiner);
	}

	public void setIntensity(float intensity) {
		combiner.intensity = intensity;
	}

	private static class Combiner extends MultiInputFilter {
		private final String result;
		private float intensity;
		private int intensityHandle;

		Combiner(float intensity, String result) {
			// Two inputs: the original frame and its blurred copy.
			super(2);
			this.intensity = intensity;
			this.result = result;
		}

		@Override
		protected String getFragmentShader() {
			return "precision mediump float;\n"
					+ "uniform sampler2D u_Texture0;\n"
					+ "uniform sampler2D u_Texture1;\n"
					+ "uniform float u_Intensity;\n"
					+ "varying vec2 v_TexCoord;\n"
					+ "void main() {\n"
					+ "  vec4 o = texture2D(u_Texture0, v_TexCoord);\n"
					+ "  vec3 b = texture2D(u_Texture1, v_TexCoord).rgb;\n"
					+ "  gl_FragColor = " + result + ";\n"
					+ "}\n";
		}

		@Override
		protected void initShaderHandles() {
			super.initShaderHandles();
			// Looked up after the base handles, once the program exists, so passShaderValues has a
			// valid location to write to.
			intensityHandle = GLES20.glGetUniformLocation(programHandle, "u_Intensity");
		}

		@Override
		protected void passShaderValues() {
			super.passShaderValues();
			GLES20.glUniform1f(intensityHandle, intensity);
		}
	}
}
