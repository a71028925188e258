package project.android.imageprocessing.filter;

import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

/**
 * A filter stage: draws its fragment shader over the incoming texture at the source's size and
 * hands the result on.
 */
public class BasicFilter extends GLTextureOutputRenderer implements GLTextureInputRenderer {

	@Override
	public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
		if (newData) {
			markAsDirty();
		}
		// The size follows the source on every frame, and setRenderSize swaps it for this stage's
		// own rotation.
		texture_in = texture;
		setRenderSize(source.getWidth(), source.getHeight());
		// Draws at once, inside the source's draw call.
		onDrawFrame();
	}

	/**
	 * Sets a slider value under one of MyEffect's keys; filters with settings override it.
	 */
	public void setParameter(String key, float value) {
	}

	/**
	 * The slider value under one of MyEffect's keys; 0 where the filter has none.
	 */
	public float getParameter(String key) {
		// Filters with no settings report 0.
		return 0;
	}
}
