/*
 * Renders each frame into an offscreen texture attached to its own framebuffer, then passes that
 * texture's id to every registered target through newTextureReady. The framebuffer and texture are
 * rebuilt on each size change, and are created on the first draw if none exist yet. A dirty flag
 * set by markAsDirty is read and cleared once per frame and forwarded to targets as newData, so
 * they can tell fresh input from a repeat.
 */
package project.android.imageprocessing.input;

import android.opengl.GLES20;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

/**
 * Draws into its own framebuffer texture and hands that texture to each of its targets.
 */
public class GLTextureOutputRenderer extends GLRenderer {
	protected int[] frameBuffer;
	protected int[] texture_out;
	protected boolean dirty;
	/**
	 * Copy-on-write, so a target can be added or removed while onDrawFrame is iterating; addTarget
	 * refuses duplicates.
	 */
	private List<GLTextureInputRenderer> targets = new CopyOnWriteArrayList<GLTextureInputRenderer>();

	@Override
	protected boolean flipped() {
		return false;
	}

	public void addTarget(GLTextureInputRenderer target) {
		if (!targets.contains(target)) {
			targets.add(target);
		}
	}

	public void removeTarget(GLTextureInputRenderer target) {
		targets.remove(target);
	}

	public List<GLTextureInputRenderer> getTargets() {
		return targets;
	}

	public void markAsDirty() {
		dirty = true;
	}

	@Override
	protected void handleSizeChange() {
		// The old pair is released first, so resizing does not leave GL objects behind.
		deleteFrameBuffer();
		frameBuffer = new int[1];
		texture_out = new int[1];
		GLES20.glGenFramebuffers(1, frameBuffer, 0);
		GLES20.glGenTextures(1, texture_out, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_out[0]);
		// Null data only allocates storage at the current width and height; the draw fills it.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, getWidth(), getHeight(), 0,
				GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
				GLES20.GL_TEXTURE_2D, texture_out[0], 0);
		// The error is raised here rather than surfacing later as broken draws.
		if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
			throw new RuntimeException(this + ": framebuffer is not complete");
		}
		// Restores the default framebuffer so later drawing is not captured by this one.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}

	@Override
	protected void drawFrame() {
		// Covers a draw that comes before any size change has created the framebuffer.
		if (frameBuffer == null) {
			handleSizeChange();
		}
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
		super.drawFrame();
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}

	@Override
	public void onDrawFrame() {
		// Until a size is known there is nothing to draw into.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// Read and cleared before drawing, so a markAsDirty that arrives during this frame is kept
		// for the next one.
		boolean newData = dirty;
		dirty = false;
		super.onDrawFrame();
		for (GLTextureInputRenderer target : targets) {
			// Targets get the same texture id every frame; it changes only when a size change
			// rebuilds the texture.
			target.newTextureReady(texture_out[0], this, newData);
		}
	}

	private void deleteFrameBuffer() {
		if (frameBuffer != null) {
			GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
			GLES20.glDeleteTextures(1, texture_out, 0);
			frameBuffer = null;
			texture_out = null;
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		deleteFrameBuffer();
	}
}
