/*
 * Picks and applies a camera preview resolution that fits the aspect ratio of the view's parent
 * layout, and tells an optional listener about the chosen size. setResolutionForVideo reads the
 * "hd_video" preference to choose between two size pickers, applies the result and a frame-rate
 * range to the camera, then informs the listener. The last applied size is kept in resolution, so
 * the listener only hears of a change when an earlier size existed and the new one differs.
 */
package input;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.input.CameraPreviewInput;

public class VideoPreviewInput extends CameraPreviewInput {

	/**
	 * Callback for size changes: setViewSize gets every applied size, while onResolutionChanged
	 * fires only when it differs from the previous one.
	 */
	public interface ResolutionChangedListener{
		void onResolutionChanged();
		void setViewSize(Camera.Size size);
	}
	/**
	 * Not read anywhere in this class.
	 */
	static int bestWidth = 480;
	Camera.Size resolution = null;
	long frameno = 0;
	ResolutionChangedListener listener;

	public VideoPreviewInput(GLSurfaceView view) {
		super(view);
	}
	public VideoPreviewInput(GLSurfaceView view, ResolutionChangedListener listener) {
		super(view);
		this.listener = listener;
	}

	/**
	 * Collects the supported sizes whose width/height ratio is within 0.1 of the parent's
	 * height/width ratio; a 1080x1920 portrait parent gives 1.78, which matches 1280x720. The
	 * result is empty when the camera reports no sizes.
	 */
	public ArrayList<Camera.Size> getPreviewSizes(){
		ArrayList<Camera.Size> sizes = new ArrayList<Camera.Size>();
		int x = ((View) view.getParent()).getWidth();
		int y = ((View) view.getParent()).getHeight();
		double targetRatio = (double) y/x;
		Camera.Parameters params = camera.getParameters();
		List<Camera.Size> sizeList = params.getSupportedPreviewSizes();
		if (sizeList != null) {
			for (Camera.Size size : sizeList) {
				double ratio = (double) size.width / size.height;
				if(Math.abs(ratio - targetRatio) < 0.1){
					sizes.add(size);
				}
			}
		}
		return sizes;
	}
	public int getTexture(){
		return texture_in;
	}
	/**
	 * HD picker: an exact rotated match (size width equal to the parent height and size height
	 * equal to the parent width, below 1080 high) is returned at once; otherwise only 720-high
	 * sizes compete, each needing a ratio within 0.15 of the target.
	 */
	private Camera.Size getBestPreviewSize(List<Camera.Size> sizes, int w, int h) {
		final double ASPECT_TOLERANCE = 0.15;
		double targetRatio = (double) h / w;
		if (sizes == null) return null;

		Camera.Size optimalSize = null;
		double minDiff = ASPECT_TOLERANCE;

		// Try to find an size match aspect ratio and size
		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if (size.width == h && size.height == w
					&& size.height < 1080) {
				return size;
			}
			if (size.height != 720)
				continue;
			if (Math.abs(ratio - targetRatio) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(ratio - targetRatio);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (size.height >= 720 && size.height <= 1080) {
					if (size.width == h && size.height == w) {
						return size;
					}
					double ratio = (double) size.width / size.height;
					if (Math.abs(ratio - targetRatio) < minDiff) {
						optimalSize = size;
						minDiff = Math.abs(ratio - targetRatio);
					}
				}
			}
		}
		return optimalSize;
	}
	/**
	 * Standard picker: among sizes within 0.1 of the target ratio and from 400 up to but not
	 * including 720 high, the tallest wins. Here minDiff holds the best height so far, not a ratio
	 * difference. For a target of 1.78, 960x540 beats 854x480, and 1280x720 is excluded.
	 */
	private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
		final double ASPECT_TOLERANCE = 0.1;
		double targetRatio = (double) h / w;
		if (sizes == null) return null;

		Camera.Size optimalSize = null;
		double minDiff = 0;

		// Try to find an size match aspect ratio and size
		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
			if(size.height >= 720) continue;
			if(size.height < 400) continue;
			if(size.height <= minDiff) continue;
			optimalSize = size;
			minDiff = size.height;
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				double ratio = (double) size.width / size.height;
				if(size.height != 480) continue;
				if(minDiff > Math.abs(ratio - targetRatio)){
					optimalSize = size;
					minDiff = Math.abs(ratio - targetRatio);
				}
			}
		}
		return optimalSize;
	}

	@Override
	public void setResolutionForVideo(){
		if (camera == null)
			return;

		int x = ((View) view.getParent()).getWidth();
		int y = ((View) view.getParent()).getHeight();
		Camera.Parameters params = camera.getParameters();
		List<Camera.Size> sizeList = params.getSupportedPreviewSizes();

		boolean hdvideo = PreferenceManager.getDefaultSharedPreferences(view.getContext()).getBoolean("hd_video", false);

		Camera.Size bestSize;
		if (hdvideo) {
			bestSize = getBestPreviewSize(sizeList, x, y);
		} else {
			bestSize = getOptimalPreviewSize(sizeList, x, y);
		}
		// When no size was found, the camera keeps its current preview size, but resolution is
		// still set to null below, so the next successful pick will not raise onResolutionChanged.
		if (bestSize != null) {
			params.setPreviewSize(bestSize.width, bestSize.height);
			camera.setParameters(params);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				try {
					List<int[]> supportedFpsRange = params.getSupportedPreviewFpsRange();
					// Uses the last entry of the supported ranges; the values are frames per
					// second times 1000, so 25000 means 25 fps.
					int[] max_fps = supportedFpsRange.get(supportedFpsRange.size() - 1);
					if (max_fps[1] > 25000 && max_fps[0] < 25000) {
						// cap the preview frame rate at 25 fps
						params.setPreviewFpsRange(max_fps[0], 25000);
					} else {
						params.setPreviewFpsRange(max_fps[0], max_fps[1]);
					}
					camera.setParameters(params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (listener != null){
				listener.setViewSize( bestSize );
				if (resolution != null && (resolution.width != bestSize.width || resolution.height != bestSize.height)) {
					listener.onResolutionChanged();
				}
			}
		}
		resolution = bestSize;
	}
	/**
	 * Asks the camera for its current preview size instead of returning the cached resolution
	 * field.
	 */
	public Camera.Size getResolution(){
		return camera.getParameters().getPreviewSize();
	}
	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		super.onFrameAvailable(surfaceTexture);
	}
}
