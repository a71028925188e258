package project.android.imageprocessing.filter;

import android.opengl.GLES20;

/**
 * A filter that samples neighbouring pixels: its shader's u_Texel uniform is the step between two
 * samples in texture coordinates, texelSpacing() pixels each way.
 */
public class TexelFilter extends BasicFilter {
	private int texelHandle;

	/** Pixels between two neighbouring samples. */
	protected float texelSpacing() {
		return 1f;
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		texelHandle = GLES20.glGetUniformLocation(programHandle, "u_Texel");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		// Float division. For example, spacing 1 over a 640-pixel width gives a step of 1/640 =
		// 0.0015625.
		GLES20.glUniform2f(texelHandle, texelSpacing() / getWidth(), texelSpacing() / getHeight());
	}
}
