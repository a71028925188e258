/*
 * Tints each pixel by its luminance, using a colour and an intensity passed as uniforms on every
 * draw, so setColour takes effect on the next draw.
 */
package project.android.imageprocessing.filter.colour;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Tints the luminance with a colour (overlay: grey 0.5 keeps the luminance, darker colours darken),
 * mixed with the original by intensity (0 to 1).
 */
public class MonochromeFilter extends BasicFilter {
	/**
	 * Three RGB values from 0 to 1; glUniform3fv reads three floats starting at index 0.
	 */
	private float[] colour;
	private float intensity;
	private int colourHandle;
	private int intensityHandle;

	public MonochromeFilter(float[] rgb, float intensity) {
		colour = rgb;
		this.intensity = intensity;
	}

	/**
	 * Replaces the array rather than writing into it, so the array handed to the constructor is no
	 * longer read.
	 */
	public void setColour(float r, float g, float b) {
		colour = new float[] {r, g, b};
	}

	@Override
	protected String getFragmentShader() {
		// Overlay of luminance l on the colour: l = 0.25 with colour 0.5 gives 2 * 0.25 * 0.5 =
		// 0.25, which is unchanged, while colour 0.2 gives 0.1.
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform vec3 u_Colour;\n"
				+ "uniform float u_Intensity;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
				+ "void main() {\n"
				+ "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  float l = dot(c.rgb, W);\n"
				+ "  vec3 tint = l < 0.5 ? 2.0 * l * u_Colour : 1.0 - 2.0 * (1.0 - l) * (1.0 - u_Colour);\n"
				+ "  gl_FragColor = vec4(mix(c.rgb, tint, u_Intensity), c.a);\n"
				+ "}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		colourHandle = GLES20.glGetUniformLocation(programHandle, "u_Colour");
		intensityHandle = GLES20.glGetUniformLocation(programHandle, "u_Intensity");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glUniform3fv(colourHandle, 1, colour, 0);
		GLES20.glUniform1f(intensityHandle, intensity);
	}
}
