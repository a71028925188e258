/*
 * A single-pass shader that applies saturation, then brightness, then contrast to one input
 * texture. The setters and setParameter only store values in fields. initShaderHandles looks up
 * the uniform locations, and passShaderValues uploads the current values as uniforms, so a change
 * takes effect on the next draw. setParameter and getParameter convert between a slider scale and
 * the values the shader uses.
 */
package filters;

import android.opengl.GLES20;

import effects.MyEffect;

import project.android.imageprocessing.filter.BasicFilter;

public class BasicAdjustmentsFilter extends BasicFilter {
	private float saturation;
	private float contrast;
	private float brightness;
	private int saturationHandle;
	private int contrastHandle;
	private int brightnessHandle;
	
	private static final String UNIFORM_SATURATION = "u_Saturation";
	private static final String UNIFORM_CONTRAST = "u_Contrast";
	private static final String UNIFORM_BRIGHTNESS = "u_Brightness";

	public BasicAdjustmentsFilter() {
		super();
		// These defaults leave the image unchanged: saturation 1 skips the grey mix, brightness 0
		// adds nothing, and contrast 1 keeps each channel's distance from mid-grey.
		saturation = 1.0f;
		contrast = 1.0f;
		brightness = 0.0f;
	}

	public void destroy() {
		super.destroy();
	}

	/**
	 * Saturation mixes between the pixel's luminance grey and its own colour. Brightness is added
	 * to RGB only, since the alpha offset is 0. Contrast then scales the distance from 0.5, so
	 * brightness is applied before contrast.
	 */
	@Override
	protected String getFragmentShader() {
		return "precision mediump float;\n" +
					"uniform sampler2D u_Texture0;\n" +
					"uniform float u_Saturation;\n" +
					"uniform float u_Contrast;\n" +
					"uniform float u_Brightness;\n" +
					"const vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
					"varying vec2 v_TexCoord;\n" +
					"void main(){\n"+
					"  vec4 lutColor = texture2D(u_Texture0,v_TexCoord);\n"+
					"  if (u_Saturation != 1.0)\n"+
					"  {\n"+
					"   float luminance = dot(lutColor.rgb, luminanceWeighting);\n"+
					"   vec3 greyScaleColor = vec3(luminance);\n"+
					"   lutColor = vec4(mix(greyScaleColor, lutColor.rgb, u_Saturation), lutColor.a);\n"+
					"  }\n"+
					"  vec4 br = vec4(u_Brightness, u_Brightness, u_Brightness, 0);\n"+
					"  lutColor = lutColor + br;\n"+
					"  gl_FragColor = vec4(((lutColor.rgb - vec3(0.5)) * u_Contrast + vec3(0.5)), lutColor.a);\n"+
					"}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();

		saturationHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_SATURATION);
		contrastHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_CONTRAST);
		brightnessHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_BRIGHTNESS);
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glUniform1f(saturationHandle, saturation);
		GLES20.glUniform1f(contrastHandle, contrast);
		GLES20.glUniform1f(brightnessHandle, brightness);
	}

	public void setSaturation(float sat) {
		saturation = sat;
	}

	public void setContrast(float contrast) {
		this.contrast = contrast;
	}

	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}
	/**
	 * Each slider value maps linearly: brightness is -0.3 + 0.06v, so v=5 gives 0; saturation is
	 * 0.1v, so v=10 gives 1; contrast is 0.5 + 0.15v, so v=10 gives 2.0 and about 3.33 gives 1.
	 * Unknown names change nothing.
	 */
	public void setParameter (String parameter,float value){
		if (parameter.equals(MyEffect.BRIGHTNESS)) {
			brightness =-0.3f + 0.06f*value;
		}
		if (parameter.equals(MyEffect.SATURATION)) {
			saturation =0.1f*value;
		}
		if (parameter.equals(MyEffect.CONTRAST)) {
			contrast =0.5f + 0.15f*value;
		}
	}
	/**
	 * Inverts the mappings in setParameter, so brightness 0 reads back as 5. A value stored
	 * through setContrast(1.0) reads back as about 3.33. Unknown names give 0.
	 */
	public float getParameter (String parameter){
		return parameter.equals(MyEffect.BRIGHTNESS)?(brightness + 0.3f)/0.06f:
			(parameter.equals(MyEffect.SATURATION))?saturation/0.1f:
												(parameter.equals(MyEffect.CONTRAST))?(contrast-0.5f)/0.15f:0;		
	}
}
