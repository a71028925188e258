package project.android.imageprocessing;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The view's renderer: each frame it draws every root renderer (an input), which hands its texture
 * down the chain of filters and outputs.
 */
public class FastImageProcessingPipeline implements GLSurfaceView.Renderer {
	private final List<GLRenderer> rootRenderers = new ArrayList<GLRenderer>();
	private final List<GLRenderer> filtersToDestroy = new ArrayList<GLRenderer>();
	private boolean rendering;
	private int width;
	private int height;

	public synchronized void addRootRenderer(GLRenderer renderer) {
		rootRenderers.add(renderer);
	}

	public synchronized void startRendering() {
		rendering = true;
	}

	public synchronized void pauseRendering() {
		rendering = false;
	}

	/**
	 * The filter's GL objects are freed on the GL thread at the start of the next frame.
	 */
	public synchronized void addFilterToDestroy(GLRenderer filter) {
		filtersToDestroy.add(filter);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Only stored for callers; no renderer is resized here.
		this.width = width;
		this.height = height;
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		// Pending destroys run on the GL thread before any root draws, even while paused.
		for (GLRenderer filter : filtersToDestroy) {
			filter.destroy();
		}
		filtersToDestroy.clear();
		// While paused, nothing is drawn.
		if (rendering) {
			for (GLRenderer renderer : rootRenderers) {
				renderer.onDrawFrame();
			}
		}
	}
}
