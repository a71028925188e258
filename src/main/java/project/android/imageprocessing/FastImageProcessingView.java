package project.android.imageprocessing;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * A GL ES 2 surface that draws a pipeline whenever a frame is requested.
 */
public class FastImageProcessingView extends GLSurfaceView {

	public FastImageProcessingView(Context context) {
		super(context);
	}

	public FastImageProcessingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPipeline(FastImageProcessingPipeline pipeline) {
		// Must come before setRenderer; GLSurfaceView rejects it afterwards.
		setEGLContextClientVersion(2);
		setRenderer(pipeline);
		// Frames are drawn only on requestRender.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}
}
