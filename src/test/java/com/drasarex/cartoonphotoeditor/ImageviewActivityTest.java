/*
 * Drives the image editor activity under Robolectric with a small blank JPEG written to the app
 * cache, and checks loading, the effect strip, the settings panel, rotation, saving and sharing.
 * Each test opens the editor through start, passing the picture's path and an orientation in the
 * intent. The helpers click a view and then drain the main looper, so work posted by the click has
 * run before anything is asserted. A saved file's path is read back from the latest toast by
 * saved, and assertJpeg checks that file's pixel size and EXIF orientation.
 */
package com.drasarex.cartoonphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;


import effects.MyEffect;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageviewActivityTest {
	String path;

	@Before
	public void setUp() throws Exception {
		// The folders must exist before each test: saveWritesOnlyWithEffect calls list() on
		// FileUtils.GALLERY_FOLDER, and File.list returns null when the directory is missing.
		FileUtils.createFolders();
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// The source is 40 wide by 30 high, and the tests depend on these numbers: a 90 degree
			// open gives 30x40, while effects and normal saves keep 40x30.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		path = f.getAbsolutePath();
	}

	ImageviewActivity start(String p, int orientation) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageviewActivity.class)
				.putExtra("path", p).putExtra("orientation", orientation);
		// setup() takes the activity through create, start and resume, so its views and fields are
		// ready when it is returned.
		return Robolectric.buildActivity(ImageviewActivity.class, i).setup().get();
	}

	static void idle() {
		// Runs every task queued on the main looper, so UI work posted by a click has finished
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Bitmap shown(ImageviewActivity a) {
		// Casts to FastBitmapDrawable; if the view holds any other drawable, this throws
		// ClassCastException instead of failing an assertion.
		return ((FastBitmapDrawable) a.imageView.getDrawable()).getBitmap();
	}

	static void tapEffect(ImageviewActivity a, int i) {
		// The index i counts items of the effect strip; the clickable part of each item is its
		// menuImage child.
		a.effect_layout.getChildAt(i).findViewById(R.id.menuImage).performClick();
		idle();
	}

	static void click(ImageviewActivity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void assertJpeg(String file, int w, int h, int exif) throws Exception {
		Bitmap b = BitmapFactory.decodeFile(file);
		assertEquals(w, b.getWidth());
		assertEquals(h, b.getHeight());
		// The default of -1 means a file with no orientation tag fails against every expected EXIF
		// code.
		assertEquals(exif, new ExifInterface(file).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1));
	}

	static String saved() {
		String t = ShadowToast.getTextOfLatestToast().toString();
		assertTrue(t, t.startsWith("Saved to file:"));
		// The path is everything after the prefix; the assertion above fails with the toast text
		// if the prefix is missing.
		return t.substring("Saved to file:".length());
	}

	@Test
	public void opensImageTurnedAndSizesView() {
		ImageviewActivity a = start(path, 90);
		// Opening with orientation 90 turns the 40x30 source into a 30x40 bitmap, and the
		// preview's layout params take that same turned size.
		assertEquals(30, shown(a).getWidth());
		assertEquals(40, shown(a).getHeight());
		ViewGroup.LayoutParams lp = a.findViewById(R.id.preview).getLayoutParams();
		assertEquals(30, lp.width);
		assertEquals(40, lp.height);
		// A path that cannot be read shows a toast and finishes the activity instead of showing an
		// image.
		a = start("/no/such.jpg", 0);
		assertEquals("Problem loading image", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void effectStripRebuildsChainAndTogglesBackToNone() throws Exception {
		ImageviewActivity a = start(path, 0);
		// The effect list is private, so it is read by reflection; the strip must hold exactly one
		// child for each effect in it.
		java.lang.reflect.Field f = a.effectHolder.getClass().getDeclaredField("effects");
		f.setAccessible(true);
		assertEquals(((List<?>) f.get(a.effectHolder)).size(), a.effect_layout.getChildCount());
		Bitmap original = shown(a);
		tapEffect(a, 0);
		// The first tap on item 0 selects "lively" and shows a new bitmap at the source's 40x30.
		// Tapping the same item again switches back to "none" and replaces the frame once more.
		assertEquals("lively", a.currentEffect.getName());
		Bitmap frame = shown(a);
		assertNotSame(original, frame);
		assertEquals(40, frame.getWidth());
		assertEquals(30, frame.getHeight());
		tapEffect(a, 0);
		assertEquals("none", a.currentEffect.getName());
		assertNotSame(frame, shown(a));
	}

	@Test
	public void settingsPanelSlidersAndBack() {
		ImageviewActivity a = start(path, 0);
		// With no effect chosen yet, the settings button leaves the panel hidden and empty.
		click(a, R.id.settings);
		assertEquals(View.GONE, a.settings_layout.getVisibility());
		assertEquals(0, a.settings_layout.getChildCount());
		tapEffect(a, 0);
		click(a, R.id.settings);
		assertEquals(View.VISIBLE, a.settings_layout.getVisibility());
		assertEquals(View.GONE, a.effect_layout.getVisibility());
		// The "lively" effect gives three setting rows. Its first slider sets SATURATION directly,
		// so a progress of 15 becomes the float 15.
		assertEquals(3, a.settings_layout.getChildCount());
		SeekBar bar = a.settings_layout.getChildAt(0).findViewById(R.id.seekbar);
		bar.setProgress(15);
		assertEquals(15f, a.currentEffect.getFilter().getParameter(MyEffect.SATURATION), 0.001f);
		// Back first closes an open settings panel and shows the strip again; only a second back
		// finishes the activity.
		a.onBackPressed();
		assertEquals(View.GONE, a.settings_layout.getVisibility());
		assertEquals(View.VISIBLE, a.effect_layout.getVisibility());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void rotateTogglesImageAndSavedExif() throws Exception {
		ImageviewActivity a = start(path, 0);
		tapEffect(a, 0);
		// One rotate makes the saved file 30x40 with EXIF ROTATE_270; a second rotate returns it
		// to 40x30 with NORMAL.
		click(a, R.id.rotate);
		click(a, R.id.save);
		assertJpeg(saved(), 30, 40, ExifInterface.ORIENTATION_ROTATE_270);
		click(a, R.id.rotate);
		// Moves the emulated clock forward between the two saves, so the second save does not
		// happen at the same clock reading as the first.
		ShadowSystemClock.advanceBy(Duration.ofMillis(5));
		click(a, R.id.save);
		assertJpeg(saved(), 40, 30, ExifInterface.ORIENTATION_NORMAL);
	}

	@Test
	public void saveWritesOnlyWithEffect() throws Exception {
		ImageviewActivity a = start(path, 0);
		// With no effect chosen, save writes nothing to the gallery folder and shows no toast.
		click(a, R.id.save);
		assertEquals(0, FileUtils.GALLERY_FOLDER.list().length);
		assertNull(ShadowToast.getTextOfLatestToast());
		tapEffect(a, 1);
		click(a, R.id.save);
		String file = saved();
		assertEquals(FileUtils.GALLERY_FOLDER, new File(file).getParentFile());
		// The saved file goes straight into the gallery folder, named "cartoon" plus digits with a
		// .jpg extension.
		assertTrue(new File(file).getName().matches("cartoon\\d+\\.jpg"));
		assertJpeg(file, 40, 30, ExifInterface.ORIENTATION_NORMAL);
	}

	static Intent shared(ImageviewActivity a) {
		click(a, R.id.share);
		// Share starts a chooser that wraps an ACTION_SEND intent; the inner send intent is
		// returned so its stream extra can be checked.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	@Test
	public void shareSendsOriginalOrFilteredTmp() throws Exception {
		ImageviewActivity a = start(path, 0);
		// With no effect chosen, the source file itself is shared. After an effect is chosen, the
		// shared file is a.filePath, a 40x30 JPEG with NORMAL orientation.
		assertEquals(Uri.parse("file://" + path), shared(a).getParcelableExtra(Intent.EXTRA_STREAM));
		tapEffect(a, 0);
		assertEquals(Uri.parse("file://" + a.filePath), shared(a).getParcelableExtra(Intent.EXTRA_STREAM));
		assertJpeg(a.filePath, 40, 30, ExifInterface.ORIENTATION_NORMAL);
	}
}
