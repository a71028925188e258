/*
 * Changes saturation by mixing each pixel between its grey luminance and its own colour. The
 * factor is held in a uniform that setSaturation updates for the next draw.
 */
package project.android.imageprocessing.filter.colour;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Scales colour saturation around the luminance: 0 is grey, 1 unchanged, above 1 more vivid.
 */
public class SaturationFilter extends BasicFilter {
	private float saturation;
	private int saturationHandle;

	public SaturationFilter(float saturation) {
		this.saturation = saturation;
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	@Override
	protected String getFragmentShader() {
		// mix extrapolates above 1: a channel of 0.6 with luminance 0.4 at saturation 1.5 gives
		// 0.4 + 1.5 * 0.2 = 0.7. At saturation 0, every channel becomes 0.4.
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform float u_Saturation;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
				+ "void main() {\n"
				+ "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  gl_FragColor = vec4(mix(vec3(dot(c.rgb, W)), c.rgb, u_Saturation), c.a);\n"
				+ "}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		saturationHandle = GLES20.glGetUniformLocation(programHandle, "u_Saturation");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glUniform1f(saturationHandle, saturation);
	}
}
