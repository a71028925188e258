/*
 * Fragment shader filter that passes the elapsed seconds to the shader as the float uniform
 * iGlobalTime. drawFrame updates the time just before drawing and notifies an optional callback
 * after each frame. setTime moves the clock, and the shader source is whatever string
 * setFragmentShader stored.
 */
package project.android.imageprocessing.filter;

import android.opengl.GLES20;

public class BasicTimeFilter extends BasicFilter {
	private static final String UNIFORM_TIME = "iGlobalTime";

	protected String fragmentShader;

	private int timeHandle;
	private long start;
	private float time;
	protected FrameReadyCallback listener;

	public BasicTimeFilter() {
		super();
		start = System.currentTimeMillis();
	}
	@Override
	protected void drawFrame() {
		// Seconds since start; 2500 ms elapsed gives 2.5.
		time = (System.currentTimeMillis() - start) / 1000f;
		super.drawFrame();
		if (listener != null)
			listener.frameCreated();
	}
	public void setListener(FrameReadyCallback l){
		listener = l;
	}
	@Override
	protected String getFragmentShader() {
		return fragmentShader;
	}
	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		// If the shader does not declare iGlobalTime, GL returns -1, and the uniform upload that
		// follows is ignored by GL.
		timeHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_TIME);
	}
	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glUniform1f(timeHandle, time);
	}
	public void setTime(float value){
		// The start is put this many seconds back, so the frames' time goes on from this value.
		time = value;
		start = System.currentTimeMillis() - (long) (value * 1000);
	}
	public String getShader() {
		return fragmentShader;
	}

	public void setFragmentShader(String shader) {
		fragmentShader = shader;
	}
	public static interface FrameReadyCallback{
		public abstract void frameCreated();
	}
}
