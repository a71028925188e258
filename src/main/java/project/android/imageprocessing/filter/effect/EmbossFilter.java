/*
 * Embosses by adding intensity-scaled differences between the +x,+y and -x,-y neighbours, one
 * pixel apart through u_Texel, to the centre colour.
 */
package project.android.imageprocessing.filter.effect;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.TexelFilter;

/**
 * Emboss: 3x3 convolution with the kernel [-2 -1 0; -1 1 1; 0 1 2], the off-centre weights scaled
 * by the intensity.
 */
public class EmbossFilter extends TexelFilter {
	/**
	 * Fixed at construction; there is no setter.
	 */
	private final float intensity;
	private int intensityHandle;

	public EmbossFilter(float intensity) {
		this.intensity = intensity;
	}

	@Override
	protected String getFragmentShader() {
		// Flat areas give e = 0 and stay unchanged. On a ramp rising 0.1 per pixel in x, e = 2 *
		// 0.2 + 0.2 = 0.6, so intensity 0.5 adds 0.3.
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform vec2 u_Texel;\n"
				+ "uniform float u_Intensity;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "vec3 at(float x, float y) {\n"
				+ "  return texture2D(u_Texture0, v_TexCoord + vec2(x, y) * u_Texel).rgb;\n"
				+ "}\n"
				+ "void main() {\n"
				+ "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  vec3 e = 2.0 * (at(1.0, 1.0) - at(-1.0, -1.0)) + at(1.0, 0.0) + at(0.0, 1.0)\n"
				+ "      - at(-1.0, 0.0) - at(0.0, -1.0);\n"
				+ "  gl_FragColor = vec4(c.rgb + e * u_Intensity, c.a);\n"
				+ "}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		intensityHandle = GLES20.glGetUniformLocation(programHandle, "u_Intensity");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glUniform1f(intensityHandle, intensity);
	}
}
