package project.android.imageprocessing.input;

import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.io.IOException;
import java.util.Collections;

/**
 * The camera preview as the pipeline's input, drawn at the preview size; opened in onResume,
 * released in onPause.
 */
public class CameraPreviewInput extends SurfaceTextureInput {
	protected Camera camera;
	private boolean front;
	/**
	 * The camera already feeding the SurfaceTexture, so startPreview runs once per opened camera
	 * although both onSurfaceTextureCreated and the queued event call it.
	 */
	private Camera previewing;

	public CameraPreviewInput(GLSurfaceView view) {
		super(view);
	}

	/** Chooses the preview size before the preview starts; the base keeps the camera's default. */
	public void setResolutionForVideo() {
	}

	public void onResume() {
		int id = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			// The first camera facing the chosen way wins; with none, id 0 is kept.
			if (info.facing == (front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK)) {
				id = i;
				break;
			}
		}
		// opened pins this call's camera so the posted task can tell whether it is still current.
		final Camera opened = camera = Camera.open(id);
		// The preview size follows the view's parent, so it is chosen once layout is done.
		view.post(new Runnable() {
			@Override
			public void run() {
				// A pause or switch before this task ran has replaced or cleared camera, so the
				// stale task does nothing.
				if (camera != opened)
					return;
				setResolutionForVideo();
				Camera.Size size = camera.getParameters().getPreviewSize();
				setRenderSize(size.width, size.height);
				// startPreview touches GL state, so it runs on the GL thread.
				view.queueEvent(new Runnable() {
					@Override
					public void run() {
						startPreview();
					}
				});
				view.requestRender();
			}
		});
	}

	public void onPause() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void switchCamera(boolean front) {
		this.front = front;
		onPause();
		onResume();
	}

	@Override
	protected void onSurfaceTextureCreated() {
		// Covers a camera opened before the texture existed; otherwise the event queued in
		// onResume starts the preview.
		startPreview();
	}

	/** On the GL thread: feeds the open camera's preview into the SurfaceTexture. */
	private void startPreview() {
		Camera c = camera;
		if (c == null || surfaceTexture == null || c == previewing)
			return;
		previewing = c;
		try {
			c.setPreviewTexture(surfaceTexture);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		c.startPreview();
	}

	/** Focuses on the touched spot when the camera supports focus areas. */
	public void onTouchEvent(MotionEvent e) {
		if (camera == null || e.getAction() != MotionEvent.ACTION_DOWN)
			return;
		Camera.Parameters params = camera.getParameters();
		if (params.getMaxNumFocusAreas() == 0
				|| !params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO))
			return;
		// Fractions of the view, 0 to 1.
		float x = e.getX() / view.getWidth(), y = e.getY() / view.getHeight();
		if (view.getHeight() > view.getWidth()) {
			// A portrait view shows the landscape sensor turned a quarter clockwise.
			float t = x;
			x = y;
			y = 1 - t;
		}
		// Sensor coordinates run from -1000 to 1000; the area is 200 wide, kept inside.
		int left = Math.max(-1000, Math.min(800, (int) (x * 2000 - 1100)));
		int top = Math.max(-1000, Math.min(800, (int) (y * 2000 - 1100)));
		params.setFocusAreas(Collections.singletonList(new Camera.Area(new Rect(left, top, left + 200, top + 200), 1000)));
		params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		camera.setParameters(params);
		// Stops any focus under way before starting one on the new area.
		camera.cancelAutoFocus();
		camera.autoFocus(null);
	}
}
