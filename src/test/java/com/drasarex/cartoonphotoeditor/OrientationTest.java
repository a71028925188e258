/*
 * Checks how the editor, camera and video activities turn device tilt into quarter turns. One test
 * covers the static roundOrientation rounding of each class. The other sends accelerometer
 * readings through the shadow SensorManager and checks each activity's exifOrientation, plus the
 * mTargetDegree of its RotateImageView buttons and effect icons, which are read by reflection. The
 * application's onCreate is run again after an accelerometer is registered.
 */
package com.drasarex.cartoonphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.Surface;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class OrientationTest {

	/**
	 * Reads a private int field declared on RotateImageView, so v has to be a RotateImageView.
	 */
	static int field(View v, String name) throws Exception {
		Field f = RotateImageView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(v);
	}

	/** Turns of the given buttons and of every effect icon of the strip. */
	static void assertTurn(int degree, LinearLayout strip, View... buttons) throws Exception {
		for (View b : buttons)
			assertEquals(degree, field(b, "mTargetDegree"));
		for (int i = 0; i < strip.getChildCount(); i++)
			assertEquals(degree, field(strip.getChildAt(i).findViewById(R.id.menuImage), "mTargetDegree"));
	}

	/** An accelerometer reading of a device turned by this many degrees. */
	static void feed(SensorManager sm, int degrees) {
		// Builds a gravity vector for a device tilted by this many degrees, x = -9.8 sin r and y =
		// 9.8 cos r. For example, 0 degrees gives (0, 9.8) and 90 degrees gives about (-9.8, 0).
		double r = Math.toRadians(degrees);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[]{(float) (-9.8 * Math.sin(r)), (float) (9.8 * Math.cos(r)), 0}).build());
	}

	@Test
	public void roundOrientationSnapsToQuarterTurns() {
		// The pairs mark the rounding edges: 44 rounds to 0 and 46 to 90, so the split is at 45.
		// 350 wraps round to 0, 200 rounds to 180 and 300 to 270.
		int[][] cases = {{44, 0}, {46, 90}, {350, 0}, {200, 180}, {300, 270}};
		for (int[] c : cases) {
			assertEquals(c[1], ImageviewActivity.roundOrientation(c[0]));
			assertEquals(c[1], CameraActivity.roundOrientation(c[0]));
			assertEquals(c[1], VideoActivity.roundOrientation(c[0]));
		}
	}

	@Test
	public void deviceTurnSetsExifCodesAndIconTurns() throws Exception {
		CameraApplication app = (CameraApplication) RuntimeEnvironment.getApplication();
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before onCreate runs again, so the application and feed both find an
		// accelerometer through getDefaultSensor.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		app.onCreate();

		ImageviewActivity im = GalleryTest.editor();
		// The editor exists before this reading, but the camera and video activities are built
		// after it, so they start out at 270 degrees, which is EXIF code 8.
		feed(sm, 270); // the camera and the video open turned
		// Registers a camera with id 0 so CameraActivity has a camera to open.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		CameraActivity cam = Robolectric.buildActivity(CameraActivity.class).setup().get();
		Uri uri = Uri.parse("file:///sdcard/v.mp4");
		// The same video metadata and media info are registered under both the content URI form
		// and the plain path.
		for (DataSource ds : new DataSource[]{DataSource.toDataSource(app, uri), DataSource.toDataSource("/sdcard/v.mp4")}) {
			ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
			ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
			ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
			ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		VideoActivity vid = Robolectric.buildActivity(VideoActivity.class,
				new Intent(app, VideoActivity.class).putExtra("uri", uri.toString())).setup().get();
		assertEquals(8, cam.exifOrientation);
		assertTurn(270, cam.effect_layout, cam.saveBtn);
		assertEquals(8, vid.exifOrientation);
		assertTurn(270, vid.effect_layout, vid.shareBtn, vid.playBtn);

		// device degrees; EXIF code and turn of editor, of camera and video
		int[][] steps = {{90, 6, 90, 6, 90}, {180, 3, 180, 3, 180}, {265, 8, 270, 8, 270}, {40, 8, 270, 1, 0}, {350, 1, 0, 1, 0}};
		// At 265 degrees all three activities show code 8 and 270. At 40 degrees the editor keeps
		// its earlier 8 and 270, while the camera and video drop back to 1 and 0. At 350 degrees
		// every activity returns to 1 and 0.
		for (int[] s : steps) {
			feed(sm, s[0]);
			assertEquals(s[1], im.exifOrientation);
			assertTurn(s[2], im.effect_layout, im.shareBtn, im.saveBtn, im.galleryBtn);
			assertEquals(s[3], cam.exifOrientation);
			assertTurn(s[4], cam.effect_layout, cam.saveBtn);
			assertEquals(s[3], vid.exifOrientation);
			assertTurn(s[4], vid.effect_layout, vid.shareBtn, vid.playBtn);
		}
		// With the display turned to ROTATION_90, a reading at 0 degrees gives code 6 in all three
		// activities, the same code a 90 degree device turn gives above.
		shadowOf(im.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		feed(sm, 0);
		assertEquals(6, im.exifOrientation);
		assertEquals(6, cam.exifOrientation);
		assertEquals(6, vid.exifOrientation);
	}
}
