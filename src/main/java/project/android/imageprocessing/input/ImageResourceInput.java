package project.android.imageprocessing.input;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import project.android.imageprocessing.helper.ImageHelper;

/**
 * A still image as the pipeline's input, drawn at the bitmap's size.
 */
public class ImageResourceInput extends GLTextureOutputRenderer {
	private Bitmap bitmap;
	private boolean newImage;

	public ImageResourceInput(GLSurfaceView view, Bitmap bitmap) {
		setImage(bitmap);
	}

	/** The new image is uploaded on the next frame. */
	public void setImage(Bitmap bitmap) {
		// setImage may run off the GL thread; the upload waits for drawFrame, which runs there.
		this.bitmap = bitmap;
		newImage = true;
		setRenderSize(bitmap.getWidth(), bitmap.getHeight());
		markAsDirty();
	}

	@Override
	protected void drawFrame() {
		if (newImage) {
			deleteTexture();
			texture_in = ImageHelper.bitmapToTexture(bitmap);
			newImage = false;
		}
		super.drawFrame();
	}

	private void deleteTexture() {
		// 0 is never a texture name, so it marks that none is held.
		if (texture_in != 0) {
			GLES20.glDeleteTextures(1, new int[] {texture_in}, 0);
			texture_in = 0;
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		deleteTexture();
		// So the bitmap is uploaded again if this input is drawn after destroy.
		newImage = true;
	}
}
