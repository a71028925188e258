/*
 * Robolectric tests that drive the camera screen through its lifecycle and check preview size,
 * photo capture, camera switching, video recording, and the view, share and adjustments controls.
 * setUp registers a back camera and a front camera with the camera shadow. It also makes every
 * MediaPlayer report a 100 ms clip and records each one, so shutter sounds can be counted. Helpers
 * render a frame by requesting a render and idling the main looper, click views, push a device
 * angle to the application's listeners by reflection, and check which filter draws at what size.
 */
package com.drasarex.cartoonphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import output.ScreenEndpoint;
import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.filter.BasicFilter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CameraActivityTest {
	/**
	 * Every MediaPlayer created during a test, collected by the create listener in setUp.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	/**
	 * Kept so a test can pause, resume or destroy the activity it started last.
	 */
	private ActivityController<CameraActivity> ctl;

	@Before
	public void setUp() {
		FileUtils.createFolders();
		for (int i = 0; i < 2; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			// Facing values 0 and 1 are the back and front constants, so the loop index serves as
			// both camera id and facing.
			info.facing = i; // id 0 back, 1 front
			ShadowCamera.addCameraInfo(i, info);
		}
		ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
	}

	/**
	 * Reads a private field declared on c, bypassing access checks, for members the activity does
	 * not expose.
	 */
	static Object field(Class<?> c, String name, Object o) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * wh holds width and height pairs; for example, sizes(0, 640, 480, 1280, 720) leaves camera 0
	 * offering 640x480 and 1280x720.
	 */
	static void sizes(int id, int... wh) {
		Camera c = Camera.open(id);
		Camera.Parameters p = c.getParameters();
		shadowOf(p).initSupportedPreviewSizes();
		for (int i = 0; i < wh.length; i += 2)
			shadowOf(p).addSupportedPreviewSize(wh[i], wh[i + 1]);
		c.release();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private CameraActivity start() {
		// setup() runs create, start, post-create, resume and visible; the extra frame then lets
		// the preview sizing posted by the camera input run and draw.
		ctl = Robolectric.buildActivity(CameraActivity.class).setup();
		frame(ctl.get());
		return ctl.get();
	}

	static void frame(Activity a) {
		((GLSurfaceView) a.findViewById(R.id.preview)).requestRender();
		// Idling runs everything posted to the main thread, including the camera's deferred
		// preview sizing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void orient(int degrees) throws Exception {
		// mListeners is the application's private listener list; each entry receives the same
		// angle.
		for (Object l : (List<?>) field(CameraApplication.class, "mListeners", RuntimeEnvironment.getApplication()))
			((CameraApplication.OrientationChangeListener) l).onOrientationChanged(degrees);
	}

	/** The effect's current filter drew at w x h and feeds the screen, which drew too. */
	static void showing(CameraActivity a, int w, int h) throws Exception {
		BasicFilter f = a.currentEffect.getFilter();
		assertEquals(w + "x" + h, f.getWidth() + "x" + f.getHeight());
		// The first target of the current filter is taken to be the screen.
		Object screen = f.getTargets().get(0);
		assertTrue(screen instanceof ScreenEndpoint);
		// A program handle other than zero means the screen's shaders were built.
		assertNotEquals(0, field(GLRenderer.class, "programHandle", screen));
	}

	private int shutters() {
		// Counts players loaded with the shutter sound that are still playing; a shutter that
		// never started or has stopped is not counted.
		int n = 0;
		for (MediaPlayer p : players)
			if (shadowOf(p).getSourceResId() == R.raw.shutter && p.isPlaying())
				n++;
		return n;
	}

	static Intent started(Activity a, String action) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// A send may be wrapped in a chooser; the inner intent is the one checked.
		if (Intent.ACTION_CHOOSER.equals(i.getAction()))
			i = i.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, i.getAction());
		return i;
	}

	@Test
	public void previewShowsLivelyEffectAtSizeFromScreenAndHdSetting() throws Exception {
		sizes(0, 640, 480, 1280, 720);
		CameraActivity a = start();
		// The activity has stored the HD setting as false; a missing value would return the
		// default true passed here.
		assertFalse(prefs().getBoolean("hd_video", true));
		assertEquals("lively", a.currentEffect.getName());
		// 640x480 preview, turned for portrait; its ratio is far from the screen's, so the view
		// keeps the preview's shape at the screen's width.
		showing(a, 480, 640);
		ViewGroup.LayoutParams lp = a.findViewById(R.id.preview).getLayoutParams();
		// 360 is the screen width from the qualifiers, and 360 * 640 / 480 = 480 keeps the turned
		// preview's 3:4 shape.
		assertEquals("360x480", lp.width + "x" + lp.height);

		// commit writes synchronously, so the next start reads the new value.
		prefs().edit().putBoolean("hd_video", true).commit();
		a = start();
		// 720x1280 is 9:16, the same shape as the 360x640 screen, so the view takes the parent's
		// full height.
		showing(a, 720, 1280);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, a.findViewById(R.id.preview).getLayoutParams().height);
	}

	@Test
	public void snapSavesNextFrameWithExifOfDeviceOrientation() throws Exception {
		CameraActivity a = start();
		orient(90);
		click(a, R.id.snap);
		String f = a.lastMedia;
		assertTrue(f, f.matches(".*/Pictures/Cartoon_Photo/cartoon\\d+\\.jpg"));
		// The snap only schedules the save; nothing is written until the next frame is drawn.
		assertFalse(new File(f).exists());
		frame(a);
		ExifInterface e = new ExifInterface(f);
		assertEquals(ExifInterface.ORIENTATION_ROTATE_90, e.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
		// 480x640 is the default 640x480 preview turned for portrait.
		assertEquals(480, e.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0));
		assertEquals(640, e.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(f));
		assertEquals("Saved to media Gallery, file:" + f, ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.viewit).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.share).getVisibility());
		assertEquals(1, shutters());

		prefs().edit().putBoolean("play_sounds", false).commit();
		ctl.pause().resume();
		Thread.sleep(5); // names come from the clock
		// Volume down also takes a picture, as the new file after the next frame shows, though the
		// handler returns false.
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
		frame(a);
		assertNotEquals(f, a.lastMedia);
		assertTrue(new File(a.lastMedia).exists());
		// With sounds turned off, the second capture adds no playing shutter.
		assertEquals(1, shutters());
	}

	@Test
	public void turnSwitchesBetweenBackAndFrontCamera() throws Exception {
		// Camera 1 offers 320x240 and 720x480; the front preview then shows 720x480 turned to
		// 480x720.
		sizes(1, 320, 240, 720, 480);
		CameraActivity a = start();
		click(a, R.id.turn);
		frame(a);
		// The shadow reports the id most recently passed to Camera.open.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		showing(a, 480, 720);
		click(a, R.id.turn);
		frame(a);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		showing(a, 480, 640);
	}

	@Test
	public void recordWritesScannedMp4OfFramesDrawnMeanwhile() throws Exception {
		CameraActivity a = start();
		click(a, R.id.video);
		assertEquals("Recording ... press again to stop", ShadowToast.getTextOfLatestToast());
		frame(a);
		Thread.sleep(60); // the screen hands on at most 20 frames a second
		frame(a);
		click(a, R.id.video);
		String v = a.lastMedia;
		assertTrue(v, v.matches(".*/Cartoon_Photo/sketch\\d+\\.mp4"));
		Track t = MovieCreator.build(v).getTracks().get(0);
		assertEquals("vide", t.getHandler());
		// The two frames drawn while recording give two samples.
		assertEquals(2, t.getSamples().size());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(v));
		assertEquals("Saved video, file:" + v, ShadowToast.getTextOfLatestToast());
		click(a, R.id.viewit);
		Intent i = started(a, Intent.ACTION_VIEW);
		assertEquals("file://" + v, i.getDataString());
		assertEquals("video/*", i.getType());

		Thread.sleep(5); // names come from the clock
		click(a, R.id.video);
		frame(a);
		// Tearing down during a second recording must still yield a file with a video track.
		ctl.pause().stop().destroy(); // leaving while recording finishes the file
		assertNotEquals(v, a.lastMedia);
		assertEquals("vide", MovieCreator.build(a.lastMedia).getTracks().get(0).getHandler());
	}

	@Test
	public void viewShareAndAdjustmentsPanel() throws Exception {
		CameraActivity a = start();
		click(a, R.id.snap);
		frame(a);
		String f = a.lastMedia;
		click(a, R.id.viewit);
		Intent i = started(a, Intent.ACTION_VIEW);
		assertEquals("file://" + f, i.getDataString());
		assertEquals("image/*", i.getType());
		click(a, R.id.share);
		i = started(a, Intent.ACTION_SEND);
		// The stream extra is the file Uri of the photo just saved.
		assertEquals(Uri.parse("file://" + f), i.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("image/jpeg", i.getType());

		LinearLayout settings = a.findViewById(R.id.viewsettings), menu = a.findViewById(R.id.effects_menu);
		click(a, R.id.adjustments);
		assertEquals(View.VISIBLE, settings.getVisibility());
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(3, settings.getChildCount());
		// Back closes the panel and restores the effects strip instead of leaving the activity.
		a.onBackPressed();
		assertEquals(View.GONE, settings.getVisibility());
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertFalse(a.isFinishing());
	}
}
