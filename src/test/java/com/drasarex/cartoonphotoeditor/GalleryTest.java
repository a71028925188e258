/*
 * Robolectric tests for picking an image from the media store and opening it in the editor. A
 * small content provider backed by an in-memory SQLite table is registered under the media store's
 * authority, so the activities' queries get real cursors over three known rows. The tests pick
 * through the photo screen and through the editor, browse the image grid, check that pro-only
 * effects stay off the editor's strip, and resolve content and file Uris to paths. Each opening of
 * the editor is checked for the chosen row's path and orientation extras.
 */
package com.drasarex.cartoonphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.LinearLayout;

import effects.AllEffectHolder;
import effects.MyEffect;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/** Media store rows (id, path, orientation, date_added) in SQLite, whose cursors fail once closed; an id Uri gives its row. */
	public static class Media extends ContentProvider {
		/**
		 * Dates run out of id order, so a newest-first sort gives ids 2, 3, 1, the order the grid
		 * test expects.
		 */
		static final Object[][] ROWS = {{1L, "/p/old.jpg", 0, 100L}, {2L, "/p/new.jpg", 90, 300L}, {3L, "/p/mid.jpg", 180, 200L}};
		SQLiteDatabase db;

		@Override
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String sort) {
			// A numeric last segment selects one row by _id and ignores the caller's selection;
			// for example, ending in 2 gives /p/new.jpg with orientation 90. Any other Uri runs
			// the caller's selection over the whole table.
			if (uri.getLastPathSegment().matches("\\d+"))
				return db.query("images", cols, "_id=?", new String[]{uri.getLastPathSegment()}, null, null, sort);
			return db.query("images", cols, sel, args, null, null, sort);
		}

		public boolean onCreate() {
			// A null path gives an in-memory database, built fresh for each provider instance.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE images(_id INTEGER PRIMARY KEY, _data TEXT, orientation INTEGER, date_added INTEGER)");
			for (Object[] r : ROWS)
				db.execSQL("INSERT INTO images VALUES (?, ?, ?, ?)", r);
			return true;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	static Uri row(int id) {
		return Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id);
	}

	@Before
	public void setUp() {
		// Registered before every test, so each test starts from the same three rows.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	static ImageviewActivity editor() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A real 64x48 JPEG is written so the editor has a decodable file to open.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageviewActivity.class)
				.putExtra("path", f.getPath()).putExtra("orientation", 0);
		ImageviewActivity a = Robolectric.buildActivity(ImageviewActivity.class, i).setup().get();
		// Confirms the editor stayed open after loading the file.
		assertFalse(a.isFinishing());
		return a;
	}

	static void assertEditor(Intent i, String path, int orientation) {
		assertEquals(ImageviewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(path, i.getStringExtra("path"));
		assertEquals(orientation, i.getIntExtra("orientation", -1));
	}

	static Intent pick(Activity a, int id) {
		a.findViewById(id).performClick();
		// The click must start an image pick; the returned intent is fed back later as the request
		// being answered.
		Intent p = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, p.getAction());
		assertEquals("image/*", p.getType());
		return p;
	}

	@Test
	public void photoPickOpensEditorWithRowPathAndOrientation() {
		PhotoFilterActivity a = PhotoFilterActivityTest.start();
		Intent p = pick(a, R.id.button_gallery);
		// Row 2 opens the editor with that row's path and orientation.
		shadowOf(a).receiveResult(p, Activity.RESULT_OK, new Intent().setData(row(2)));
		assertEditor(shadowOf(a).getNextStartedActivity(), "/p/new.jpg", 90);
		// An authority with no provider fails the same way as a missing row: no editor is started
		// and a toast is shown.
		shadowOf(a).receiveResult(p, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nobody/1")));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("Could not load image", ShadowToast.getTextOfLatestToast());
		// Cleared so the next toast check cannot pass on the earlier message.
		ShadowToast.reset();
		shadowOf(a).receiveResult(p, Activity.RESULT_OK, new Intent().setData(row(9))); // no such row
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("Could not load image", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editorGalleryReopensEditorWithPickedImage() throws Exception {
		ImageviewActivity a = editor();
		Intent p = pick(a, R.id.gallery);
		shadowOf(a).receiveResult(p, Activity.RESULT_OK, new Intent().setData(row(3)));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEditor(i, "/p/mid.jpg", 180);
		// CLEAR_TOP clears activities above an existing editor in the task instead of stacking a
		// new editor on top.
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		shadowOf(a).receiveResult(p, Activity.RESULT_OK, new Intent().setData(row(9))); // no such row
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("Could not load image", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void proEffectsStayOffStripAndMoreOpensProPrompt() throws Exception {
		ImageviewActivity a = editor();
		// The effect list is private and is read by reflection.
		Field f = AllEffectHolder.class.getDeclaredField("effects");
		f.setAccessible(true);
		List<String> names = new ArrayList<>();
		for (Object e : (List<?>) f.get(a.effectHolder))
			names.add(((MyEffect) e).getName());
		assertFalse(names.contains("usa") || names.contains("b&w plus"));
		LinearLayout strip = a.findViewById(R.id.effects_menu);
		// One strip cell per listed effect, and the last one is more.
		assertEquals(names.size(), strip.getChildCount());
		assertEquals("more", names.get(names.size() - 1));
		// Tapping the more cell's image opens the pro app's store page and applies no effect.
		strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.menuImage).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=com.drasarex.cartoonphotoeditorpro", i.getDataString());
		assertFalse(a.applied);
	}

	@Test
	public void gridShowsImagesNewestFirstAndTapOpensEditor() {
		String[] paths = {"/p/new.jpg", "/p/mid.jpg", "/p/old.jpg"};
		int[] orient = {90, 180, 0};
		SDCardImagesActivity a = Robolectric.buildActivity(SDCardImagesActivity.class).setup().get();
		GridView gv = a.findViewById(R.id.gridView1);
		// All three rows become grid cells.
		assertEquals(3, gv.getChildCount());
		for (int pos = 0; pos < 3; pos++) {
			// Position 0 must be the newest row (date 300), then 200, then 100, matching paths and
			// orient.
			gv.performItemClick(gv.getChildAt(pos), pos, pos);
			assertEditor(shadowOf(a).getNextStartedActivity(), paths[pos], orient[pos]);
			gv.getAdapter().getView(pos, null, gv); // the grid below still binds its cells
		}
	}

	@Test
	public void realPathOfContentAndFileUris() {
		assertEquals("/p/new.jpg", Util.getRealPath(row(2), RuntimeEnvironment.getApplication()));
		// A file Uri resolves to its path part.
		assertEquals("/sdcard/v.mp4", Util.getRealPath(Uri.parse("file:///sdcard/v.mp4"), RuntimeEnvironment.getApplication()));
	}
}
