/*
 * A GL surface view that can hand its rendering context to a video encoder. Both setVideoEncoder
 * overloads queue work onto the GL thread, so EGL14.eglGetCurrentContext returns the renderer's
 * own context, then pass it to the encoder together with the texture id to draw from. The work
 * locks on the pipeline stored by setPipeline, so that call must have happened first.
 */
package output;

import android.content.Context;
import android.opengl.EGL14;
import android.util.AttributeSet;

import com.serenegiant.encoder.MediaVideoEncoder;

import input.VideoPreviewInput;

import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.FastImageProcessingView;

public class ImageProcessingView extends FastImageProcessingView {

	private FastImageProcessingPipeline mRenderer = null;
	public ImageProcessingView(Context context) {
		super(context);
	}
	public ImageProcessingView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	@Override
	public void setPipeline(FastImageProcessingPipeline pipeline){
		mRenderer = pipeline;
		super.setPipeline(pipeline);
	}
	public void setVideoEncoder(final MediaVideoEncoder encoder, final VideoPreviewInput input) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				// The lock object is the stored pipeline; a null pipeline here would fail when the
				// queued task runs.
				synchronized (mRenderer) {
					if (encoder != null) {
						encoder.setEglContext(EGL14.eglGetCurrentContext(),input.getTexture());
					}
				}
			}
		});
	}
	public void setVideoEncoder(final MediaVideoEncoder encoder, final int texture) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				synchronized (mRenderer) {
					if (encoder != null) {
						encoder.setEglContext(EGL14.eglGetCurrentContext(), texture);
					}
				}
			}
		});
	}
}
