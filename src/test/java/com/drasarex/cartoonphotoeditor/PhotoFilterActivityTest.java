/*
 * Tests the launch activity: its three menu buttons and the "Go Pro" promo, the picture folder and
 * "first" preference written on start, the launch count kept for the app rater, the video picker
 * flow, the camera button, and the network check before opening the store page. Every test builds
 * the activity fresh with start. click presses a view and returns the next activity the press
 * started, or null when it started none. The rating dialog test calls AppRater.app_launched
 * directly after editing its preferences.
 */
package com.drasarex.cartoonphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoFilterActivityTest {

	static PhotoFilterActivity start() {
		return Robolectric.buildActivity(PhotoFilterActivity.class).setup().get();
	}

	static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Returns null when the click started no activity.
		return shadowOf(a).getNextStartedActivity();
	}

	static View promo(Activity a) {
		ArrayList<View> out = new ArrayList<>();
		// The promo view is found by its content description; get(0) throws if no view carries the
		// text "Go Pro".
		a.getWindow().getDecorView().findViewsWithText(out, "Go Pro", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		return out.get(0);
	}

	@Test
	public void startShowsMenuCreatesFolderAndStoresFirstLaunch() {
		PhotoFilterActivity a = start();
		String[] texts = {"Camera", "Photo", "Video"};
		int[] ids = {R.id.button_camera, R.id.button_gallery, R.id.button_video};
		for (int i = 0; i < 3; i++) {
			Button b = a.findViewById(ids[i]);
			assertEquals(texts[i], b.getText().toString());
			assertTrue(b.isShown());
		}
		assertTrue(promo(a).isShown());
		// Starting the activity creates a Cartoon_Photo folder inside the public Pictures
		// directory.
		assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cartoon_Photo").isDirectory());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
		// The default of true means this check passes only if a start stored false. A second start
		// leaves it false.
		assertFalse(prefs.getBoolean("first", true));
		start();
		assertFalse(prefs.getBoolean("first", true));
		// Both starts in this test are counted, so launch_count reaches 2.
		assertEquals(2, a.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
	}

	@Test
	public void videoPickOpensVideoActivityOnlyForVideoUri() {
		PhotoFilterActivity a = start();
		Intent pick = click(a, R.id.button_video);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("video/*", pick.getType());
		// A picked item under an images URI starts nothing. Only the video URI opens
		// VideoActivity, and that URI is passed along as a string extra.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
		assertNull(shadowOf(a).getNextStartedActivity());
		String uri = "content://media/external/video/media/7";
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
		Intent v = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), v.getComponent().getClassName());
		assertEquals(uri, v.getStringExtra("uri"));
	}

	@Test
	public void cameraButtonOpensCamera() {
		Intent i = click(start(), R.id.button_camera);
		assertEquals(CameraActivity.class.getName(), i.getComponent().getClassName());
	}

	@Test
	public void promoOpensProStoreOnlyWithNetwork() {
		PhotoFilterActivity a = start();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a connected Wi-Fi network, the promo opens the pro app's market page. With no
		// active network, it only shows a toast.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		promo(a).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=com.drasarex.cartoonphotoeditorpro", i.getDataString());
		shadowOf(cm).setActiveNetworkInfo(null);
		promo(a).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("Please connect to the internet", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appRaterAsksOnceAfterLaunchesAndDays() {
		PhotoFilterActivity a = start();
		SharedPreferences p = a.getSharedPreferences("apprater", 0);
		long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
		// Five launches with a first launch four days back show no dialog on this first call. The
		// third call below uses the same date and does show one, after two more app_launched calls
		// in between.
		p.edit().putLong("launch_count", 5).putLong("date_firstlaunch", now - 4 * day).commit();
		AppRater.app_launched(a);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		p.edit().putLong("date_firstlaunch", now - 2 * day).commit();
		AppRater.app_launched(a);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		p.edit().putLong("date_firstlaunch", now - 4 * day).commit();
		AppRater.app_launched(a);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		// After the negative button, and with the shadow's dialog record cleared, another launch
		// shows no dialog, so the user is asked only once.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.reset();
		AppRater.app_launched(a);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
