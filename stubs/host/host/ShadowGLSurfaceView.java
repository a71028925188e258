// Host stand-in, not app code: Robolectric has no GL render thread, so this shadow of GLSurfaceView
// runs the renderer on the main looper. requestRender posts one frame (onSurfaceCreated once,
// onSurfaceChanged when the view's size changed, then onDrawFrame); queueEvent posts the runnable.
// GL calls themselves are Robolectric's no-ops, so pixels read back are blank.
package host;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
	@RealObject
	private GLSurfaceView realView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private GLSurfaceView.Renderer renderer;
	private boolean created;
	private boolean framePending;
	private int width = -1;
	private int height = -1;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	/**
	 * The mode is ignored. Frames come only from requestRender, unlike GLSurfaceView, whose
	 * default continuous mode redraws unasked.
	 */
	@Implementation
	protected void setRenderMode(int renderMode) {
	}

	@Implementation
	protected void requestRender() {
		if (!framePending) {
			framePending = true;
			handler.post(this::drawFrame);
		}
	}

	@Implementation
	protected void queueEvent(Runnable runnable) {
		handler.post(runnable);
	}

	@Implementation
	protected void onPause() {
	}

	@Implementation
	protected void onResume() {
	}

	private void drawFrame() {
		framePending = false;
		if (renderer == null) {
			return;
		}
		if (!created) {
			renderer.onSurfaceCreated(null, null);
			created = true;
		}
		if (width != realView.getWidth() || height != realView.getHeight()) {
			width = realView.getWidth();
			height = realView.getHeight();
			renderer.onSurfaceChanged(null, width, height);
		}
		renderer.onDrawFrame(null);
	}
}
