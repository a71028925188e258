/*
 * Gathers textures from several upstream sources and draws once each registered source has
 * delivered one since the last draw. Slot 0 supplies texture_in and the render size. Slots 1 and
 * up have their uniforms looked up in initShaderHandles and are bound to their own texture units
 * in passShaderValues.
 */
package project.android.imageprocessing.filter;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

/**
 * A filter of several inputs: the source registered at slot i is bound to u_Texture<i>, and the
 * filter draws once every registered source has delivered its texture for the frame.
 */
public class MultiInputFilter extends BasicFilter {
	private final int numOfInputs;
	private final int[] textures;
	private final int[] textureHandles;
	private final Set<GLTextureOutputRenderer> texturesReceived = new HashSet<GLTextureOutputRenderer>();
	protected List<GLTextureOutputRenderer> filterLocations = new ArrayList<GLTextureOutputRenderer>();

	public MultiInputFilter(int numOfInputs) {
		this.numOfInputs = numOfInputs;
		textures = new int[numOfInputs];
		textureHandles = new int[numOfInputs];
	}

	/**
	 * Pads the list with nulls up to the slot, so slot 2 on an empty list gives [null, null,
	 * filter]; a second call for the same slot replaces it.
	 */
	public void registerFilterLocation(GLTextureOutputRenderer filter, int location) {
		while (filterLocations.size() <= location) {
			filterLocations.add(null);
		}
		filterLocations.set(location, filter);
	}

	public void clearRegisteredFilterLocations() {
		filterLocations.clear();
		texturesReceived.clear();
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		for (int i = 1; i < numOfInputs; i++) {
			textureHandles[i] = GLES20.glGetUniformLocation(programHandle, UNIFORM_TEXTUREBASE + i);
		}
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		// Unit i carries slot i's texture and the sampler is given i, so the two must agree. Slot
		// 0 is skipped here because newTextureReady puts its texture in texture_in instead.
		for (int i = 1; i < numOfInputs; i++) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
			GLES20.glUniform1i(textureHandles[i], i);
		}
	}

	@Override
	public synchronized void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
		// indexOf takes the first slot holding this source, and a source that was never registered
		// is ignored.
		int location = filterLocations.indexOf(source);
		if (location < 0) {
			return;
		}
		if (newData) {
			markAsDirty();
		}
		textures[location] = texture;
		if (location == 0) {
			texture_in = texture;
			setRenderSize(source.getWidth(), source.getHeight());
		}
		texturesReceived.add(source);
		// With A at slot 0 and B at slot 1, A alone leaves the set as {A}. B's arrival completes
		// it, so the set is cleared and the frame is drawn.
		if (texturesReceived.containsAll(filterLocations)) {
			texturesReceived.clear();
			onDrawFrame();
		}
	}
}
