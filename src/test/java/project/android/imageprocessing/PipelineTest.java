/*
 * Tests the pipeline and renderer wiring directly, with plain filters instead of effects. Rec
 * records how many frames reached it, along with the last texture, source and size, and most
 * assertions read those fields. Inputs wrap blank bitmaps without a view. Frames are driven either
 * by the pipeline's onDrawFrame or by calling an input's onDrawFrame directly. The tests cover
 * start and pause, deferred destroy, multi-input gating, self-registering texture filters, group
 * routing, JPG output and image rotation.
 */
package project.android.imageprocessing;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drasarex.cartoonphotoeditor.R;

import filters.FourTextureFilterNoBlack;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.filter.blend.TextureFilter;
import project.android.imageprocessing.helper.ImageHelper;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.input.ImageResourceInput;
import project.android.imageprocessing.output.GLTextureInputRenderer;
import project.android.imageprocessing.output.JPGFileEndpoint;

@RunWith(RobolectricTestRunner.class)
public class PipelineTest {
	/**
	 * n counts newTextureReady calls. The size is read from the source during the call, so it
	 * matches the frame just delivered; the boolean flag is ignored.
	 */
	static class Rec implements GLTextureInputRenderer {
		int n, tex, w, h;
		GLTextureOutputRenderer src;

		public void newTextureReady(int t, GLTextureOutputRenderer s, boolean d) {
			n++; tex = t; src = s; w = s.getWidth(); h = s.getHeight();
		}
	}

	static ImageResourceInput in(int w, int h) {
		return new ImageResourceInput(null, Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
	}

	static void size(Rec r, int w, int h) {
		assertEquals(w, r.w);
		assertEquals(h, r.h);
	}

	@Test
	public void frameRunsRootFiltersTargetsOnlyWhileRendering() {
		FastImageProcessingPipeline p = new FastImageProcessingPipeline();
		ImageResourceInput in = in(40, 30);
		BasicFilter f = new BasicFilter();
		Rec ri = new Rec(), rf = new Rec();
		in.addTarget(f);
		in.addTarget(ri);
		f.addTarget(rf);
		p.addRootRenderer(in);
		p.onDrawFrame(null);
		// Before startRendering a frame reaches neither the input's direct target nor the filter's
		// target.
		assertEquals(0, ri.n + rf.n);
		p.startRendering();
		p.onDrawFrame(null);
		assertEquals(1, rf.n);
		assertSame(f, rf.src);
		assertNotEquals(0, f.programHandle);
		// The filter receives the input's texture as texture_in and emits a different texture of
		// its own.
		assertEquals(ri.tex, f.texture_in);
		assertNotEquals(ri.tex, rf.tex);
		size(rf, 40, 30);
		// Replacing the image changes the output size on the next frame, from 40x30 to 20x10.
		in.setImage(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
		p.onDrawFrame(null);
		size(rf, 20, 10);
		// A frame drawn while paused delivers nothing, so the count stays at 2; starting again
		// brings it to 3.
		p.pauseRendering();
		p.onDrawFrame(null);
		assertEquals(2, rf.n);
		p.startRendering();
		p.onDrawFrame(null);
		assertEquals(3, rf.n);
	}

	@Test
	public void filterToDestroyGoesOnNextFrame() {
		FastImageProcessingPipeline p = new FastImageProcessingPipeline();
		int[] destroyed = {0};
		BasicFilter f = new BasicFilter() {
			@Override
			public void destroy() {
				destroyed[0]++;
				super.destroy();
			}
		};
		p.addFilterToDestroy(f);
		assertEquals(0, destroyed[0]);
		// The destroy runs on the next frame and only once: the second frame does not call it
		// again.
		p.onDrawFrame(null);
		assertEquals(1, destroyed[0]);
		p.onDrawFrame(null);
		assertEquals(1, destroyed[0]);
	}

	@Test
	public void multiInputDrawsWhenAllSlotsFilled() {
		ImageResourceInput a = in(40, 30), b = in(20, 10);
		MultiInputFilter m = new MultiInputFilter(2);
		m.registerFilterLocation(a, 0);
		m.registerFilterLocation(b, 1);
		a.addTarget(m);
		b.addTarget(m);
		Rec r = new Rec();
		m.addTarget(r);
		// In each round, a's frame alone emits nothing; b's frame fills slot 1 and brings the
		// count to i.
		for (int i = 1; i <= 2; i++) {
			a.onDrawFrame();
			assertEquals(i - 1, r.n);
			b.onDrawFrame();
			assertEquals(i, r.n);
		}
		// The output takes the 40x30 size of a, the input in slot 0, not the 20x10 size of b.
		size(r, 40, 30);
		// c was never registered to a slot, so its frame adds no output and the count stays at 2.
		ImageResourceInput c = in(8, 8);
		c.addTarget(m);
		c.onDrawFrame();
		assertEquals(2, r.n);
	}

	@Test
	public void selfRegisteringTextureFiltersDrawEveryFrame() {
		String shader = "precision mediump float;uniform sampler2D u_Texture0;uniform sampler2D u_Texture1;"
				+ "varying vec2 v_TexCoord;void main(){gl_FragColor=texture2D(u_Texture0,v_TexCoord)*texture2D(u_Texture1,v_TexCoord);}";
		android.content.Context c = RuntimeEnvironment.getApplication();
		// Both filters are fed by a single input with no registerFilterLocation call, yet each
		// frame draws; a second texture must therefore come from the filter itself.
		for (MultiInputFilter m : new MultiInputFilter[] {new TextureFilter(c, R.drawable.chalk, shader),
				new FourTextureFilterNoBlack(c, R.drawable.chalk, 3)}) {
			ImageResourceInput a = in(40, 30), b = in(20, 10);
			Rec r = new Rec();
			m.addTarget(r);
			a.addTarget(m);
			a.onDrawFrame();
			a.onDrawFrame();
			assertEquals(2, r.n);
			size(r, 40, 30);
			// After swapping inputs, the next frame draws at once at the new input's 20x10 size.
			a.removeTarget(m);
			b.addTarget(m);
			b.onDrawFrame();
			assertEquals(3, r.n);
			size(r, 20, 10);
		}
	}

	@Test
	public void groupFeedsInitialsAndEmitsTerminalOnly() {
		BasicFilter a = new BasicFilter(), b = new BasicFilter(), t = new BasicFilter();
		Rec rb = new Rec(), rt = new Rec(), rg = new Rec();
		// The initializer wires a to t, t to both the group and rt, and b to rb; a and b are
		// initial filters and t is terminal.
		GroupFilter g = new GroupFilter() {
			{
				a.addTarget(t);
				t.addTarget(this);
				t.addTarget(rt);
				b.addTarget(rb);
				registerInitialFilter(a);
				registerInitialFilter(b);
				registerTerminalFilter(t);
			}
		};
		g.addTarget(rg);
		ImageResourceInput in = in(40, 30);
		in.addTarget(g);
		in.onDrawFrame();
		// The input reaches every initial filter, so rb gets a frame. The group's own target
		// receives only t's texture, with the group named as source.
		assertEquals(1, rb.n);
		assertEquals(1, rg.n);
		assertSame(g, rg.src);
		assertEquals(rt.tex, rg.tex);
		size(rg, 40, 30);
	}

	@Test
	public void jpgEndpointWritesOnRequest() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		String tmp = new File(dir, "tmp.jpg").getPath(), file = new File(dir, "m.jpg").getPath();
		JPGFileEndpoint out = new JPGFileEndpoint(RuntimeEnvironment.getApplication(), false, tmp, false);
		// Saving before any frame has arrived writes no file.
		out.save2media(file);
		assertFalse(new File(file).exists());
		ImageResourceInput in = in(40, 30);
		in.addTarget(out);
		in.onDrawFrame();
		// After one frame, save2media writes a decodable 40-wide JPEG to the given path and
		// saveTmp writes a 30-high one to the temporary path.
		out.save2media(file);
		assertEquals(40, BitmapFactory.decodeFile(file).getWidth());
		out.saveTmp();
		assertEquals(30, BitmapFactory.decodeFile(tmp).getHeight());
	}

	@Test
	public void orientedImageTurnsByOrientation() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "o.jpg");
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		// Orientation 90 swaps the sides, so 40x30 becomes 30x40, while 180 keeps the width at 40.
		Bitmap b = ImageHelper.getCorrectlyOrientedImage(null, f.getPath(), 90);
		assertEquals(30, b.getWidth());
		assertEquals(40, b.getHeight());
		assertEquals(40, ImageHelper.getCorrectlyOrientedImage(null, f.getPath(), 180).getWidth());
	}
}
