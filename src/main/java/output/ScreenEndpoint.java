/*
 * Final renderer of the processing chain: it draws each incoming texture at the pipeline's size
 * and, while recording, also passes frames to a video encoder. newTextureReady throttles encoder
 * writes so that the average rate since recording began stays under target frames per second.
 * startRecording resets the timing counters. stopRecording clears the encoder while holding the
 * same lock that guards the write, so a frame is never handed to an encoder that is being removed.
 */
package output;

import android.content.Context;

import com.serenegiant.encoder.MediaVideoEncoder;

import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

public class ScreenEndpoint extends GLRenderer implements GLTextureInputRenderer {

	public MediaVideoEncoder mVideoEncoder = null;
	int[] pixels;
	boolean flip = true;
	int rotation = 0;
	boolean init = true;
	boolean recording = false;
	boolean takePhoto = false;
	/**
	 * Upper limit, in frames per second, on the average rate of frames given to the encoder.
	 */
	int target = 20;
	ImageProcessingView view;

	private FastImageProcessingPipeline rendererContext;

	public ScreenEndpoint(final FastImageProcessingPipeline rendererContext) {
		this.rendererContext = rendererContext;
	}


	Context context;
	String photoPath;
	int orientation;

	@Override
	protected void initWithGLContext() {
		setRenderSize(rendererContext.getWidth(), rendererContext.getHeight());
		super.initWithGLContext();
	}

	long lastframe;
	long start;

	long writes = 0;


	@Override
	public void newTextureReady(final int texture, final GLTextureOutputRenderer source, final boolean newData) {
		texture_in = texture;
		setRenderSize(rendererContext.getWidth(), rendererContext.getHeight());
		onDrawFrame();

		if (recording) {
			float freq = 0;
			int fps;
			// lastframe is reset to 0 by startRecording, so the first frame after that marks the
			// start of the rate window.
			if (lastframe == 0) {
				start = System.currentTimeMillis();
			}
			fps = (int) (1000f / (System.currentTimeMillis() - lastframe));
			lastframe = System.currentTimeMillis();


			// Average write rate: for example, 30 writes over 2000 ms gives 15 per second, which
			// is below 20, so this frame is written. On the first frame elapsed time is zero and
			// freq stays 0.
			if (lastframe != start) {
				freq = writes * 1000f / (lastframe - start);
			}

			// only hand frames to the encoder while below the target rate
			if (freq < target) {
				synchronized (this) {

					if (mVideoEncoder != null) {
						writes++;
						// The encoder's size is set before handing over the frame so the encoder
						// renders at its own dimensions. The next frame sets the pipeline size
						// again.
						setRenderSize(mVideoEncoder.getWidth(), mVideoEncoder.getHeight());
						mVideoEncoder.frameAvailableSoon(texture, this);

					}

				}
			}
		}

	}

	/**
	 * Only stores the request and its arguments.
	 */
	public void takePhoto(Context c, String photoPath, int orientation) {
		takePhoto = true;
		this.photoPath = photoPath;
		this.context = c;
		this.orientation = orientation;
	}

	public void startRecording(MediaVideoEncoder encoder) {
		mVideoEncoder = encoder;
		lastframe = 0;
		writes = 0;
		recording = true;
	}

	public void stopRecording() {
		synchronized (this) {

			mVideoEncoder = null;
			recording = false;
		}
	}
}
