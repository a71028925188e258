/*
 * Shifts each colour channel by a brightness offset held in a uniform, so a new value from
 * setBrightness reaches the shader on the next draw without rebuilding the program.
 */
package project.android.imageprocessing.filter.colour;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Adds a brightness offset (-1 to 1, 0 unchanged) to every colour channel.
 */
public class BrightnessFilter extends BasicFilter {
	private float brightness;
	private int brightnessHandle;

	public BrightnessFilter(float brightness) {
		this.brightness = brightness;
	}

	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}

	@Override
	protected String getFragmentShader() {
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform float u_Brightness;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "void main() {\n"
				+ "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  gl_FragColor = vec4(c.rgb + u_Brightness, c.a);\n"
				+ "}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		brightnessHandle = GLES20.glGetUniformLocation(programHandle, "u_Brightness");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		// Sent on every draw; 0.2 turns a channel of 0.5 into 0.7, and alpha is untouched.
		GLES20.glUniform1f(brightnessHandle, brightness);
	}
}
