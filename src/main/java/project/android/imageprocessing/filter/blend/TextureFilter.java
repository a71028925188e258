/*
 * Two-input blend filter whose second input is a fixed image. Input 0 is the upstream source, and
 * input 1 is this filter itself supplying a texture made from a drawable resource. The bitmap is
 * decoded when the filter is constructed, but it is only uploaded to GL on the first frame, which
 * runs on the GL thread. destroy frees that texture and resets the id, so the image would be
 * uploaded again on a later frame.
 */
package project.android.imageprocessing.filter.blend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.helper.ImageHelper;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class TextureFilter extends MultiInputFilter {

	private Bitmap textureBitmap;
	private int textureid;
	String shader;

	public TextureFilter(Context ctx, int res, String shader) {
		super(2);
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeps the image at its stored pixel size rather than scaling it to the screen density.
		options.inScaled = false;   // No pre-scaling
		this.textureBitmap = BitmapFactory.decodeResource(ctx.getResources(), res, options);
		this.shader = shader;
	}

	@Override
	public void destroy() {
		super.destroy();
		if (this.textureid != 0) {
			int[] texture_ids = {this.textureid};
			GLES20.glDeleteTextures(1, texture_ids, 0);
			this.textureid = 0;
		}
	}

	@Override
	public String getFragmentShader() {
		return shader;
	}

	@Override
	public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
		// Re-register the inputs when the source is not yet the first input
		if( filterLocations.size() < 2 || !source.equals(filterLocations.get(0)) ) {
			clearRegisteredFilterLocations();
			registerFilterLocation(source, 0); // Buffer 1
			registerFilterLocation(this, 1); // Buffer 2
		}

		// Create texture from image resource if not created yet.
		if (this.textureid == 0) {
			this.textureid = ImageHelper.bitmapToTexture(textureBitmap);
		}

		// The image texture is delivered first, as coming from this filter in slot 1, and then the
		// upstream texture for slot 0.
		super.newTextureReady(this.textureid, this, newData);

		super.newTextureReady(texture, source, newData);
	}
}
