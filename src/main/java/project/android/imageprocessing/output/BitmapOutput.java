package project.android.imageprocessing.output;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.IntBuffer;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

/**
 * Reads each frame it receives back into a Bitmap of the source's size and hands it to a callback.
 */
public class BitmapOutput extends GLTextureOutputRenderer implements GLTextureInputRenderer {
	private final BitmapOutputCallback callback;

	public BitmapOutput(BitmapOutputCallback callback) {
		this.callback = callback;
	}

	@Override
	public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
		// Draws at once inside the source's onDrawFrame, at the source's size, so the Bitmap read
		// back matches it.
		texture_in = texture;
		setRenderSize(source.getWidth(), source.getHeight());
		onDrawFrame();
	}

	@Override
	protected void drawFrame() {
		super.drawFrame();
		// When false the frame is still drawn, but glReadPixels is skipped.
		if (wantsFrame()) {
			frameRead(readPixels());
		}
	}

	/** Whether this frame is to be read back. */
	protected boolean wantsFrame() {
		return true;
	}

	protected void frameRead(Bitmap bitmap) {
		callback.bitmapCreated(bitmap);
	}

	private Bitmap readPixels() {
		int width = getWidth();
		int height = getHeight();
		// One int per pixel: width × height × 4 bytes of RGBA.
		IntBuffer buffer = IntBuffer.allocate(width * height);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
		GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		int[] pixels = buffer.array();
		for (int i = 0; i < pixels.length; i++) {
			// RGBA bytes land in an int as ABGR; red and blue swap places for ARGB.
			int pixel = pixels[i];
			// Example: 0x80302010 (A 80, B 30, G 20, R 10) becomes 0x80102030. The mask after >>
			// 16 drops the sign bits.
			pixels[i] = (pixel & 0xff00ff00) | ((pixel & 0xff) << 16) | ((pixel >> 16) & 0xff);
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	public interface BitmapOutputCallback {
		public void bitmapCreated(Bitmap bitmap);
	}
}
