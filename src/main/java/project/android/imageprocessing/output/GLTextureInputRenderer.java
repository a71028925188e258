package project.android.imageprocessing.output;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

/**
 * A stage that takes the texture a source has just drawn.
 */
public interface GLTextureInputRenderer {
	/**
	 * Called on the GL thread each time the source has drawn into texture.
	 */
	public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData);
}
