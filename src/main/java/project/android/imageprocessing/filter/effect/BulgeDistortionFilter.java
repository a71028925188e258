/*
 * Warps the image by sampling each pixel from a point moved along its line to the centre. The
 * falloff f is 1 at the centre and 0 from the radius outward, and subclasses pass their own scale
 * to distortionShader. The settings are sent to uniforms on every draw.
 */
package project.android.imageprocessing.filter.effect;

import android.graphics.PointF;
import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Bulge: magnifies the image inside radius around center (texture coordinates); aspect scales
 * the vertical distance so the area stays round.
 */
public class BulgeDistortionFilter extends BasicFilter {
	/**
	 * Read field by field on each draw, so moving this PointF shifts the centre on the next draw.
	 */
	private final PointF center;
	private final float strength, radius, aspect;
	private int centerHandle, strengthHandle, radiusHandle, aspectHandle;

	public BulgeDistortionFilter(PointF center, float strength, float radius, float aspect) {
		this.center = center;
		this.strength = strength;
		this.radius = radius;
		this.aspect = aspect;
	}

	/** Shader sampling at center + offset * (scale); f is 1 at the centre, 0 from the radius on. */
	protected String distortionShader(String scale) {
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform vec2 u_Center;\n"
				+ "uniform float u_Strength;\n"
				+ "uniform float u_Radius;\n"
				+ "uniform float u_Aspect;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "void main() {\n"
				+ "  vec2 o = v_TexCoord - u_Center;\n"
				+ "  float f = max(1.0 - length(o * vec2(1.0, u_Aspect)) / u_Radius, 0.0);\n"
				+ "  gl_FragColor = texture2D(u_Texture0, u_Center + o * (" + scale + "));\n"
				+ "}\n";
	}

	@Override
	protected String getFragmentShader() {
		// A scale below 1 samples nearer the centre, which magnifies. Radius 0.5 and distance 0.25
		// give f = 0.5, and strength 0.5 then gives (1 - 0.25)^2 = 0.5625. Outside the radius f =
		// 0 and the scale is 1.
		return distortionShader("(1.0 - f * u_Strength) * (1.0 - f * u_Strength)");
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		centerHandle = GLES20.glGetUniformLocation(programHandle, "u_Center");
		strengthHandle = GLES20.glGetUniformLocation(programHandle, "u_Strength");
		radiusHandle = GLES20.glGetUniformLocation(programHandle, "u_Radius");
		aspectHandle = GLES20.glGetUniformLocation(programHandle, "u_Aspect");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glUniform2f(centerHandle, center.x, center.y);
		GLES20.glUniform1f(strengthHandle, strength);
		GLES20.glUniform1f(radiusHandle, radius);
		GLES20.glUniform1f(aspectHandle, aspect);
	}
}
