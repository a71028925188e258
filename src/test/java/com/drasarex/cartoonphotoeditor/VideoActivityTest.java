/*
 * Runs VideoActivity on a short MP4 copied from test resources. MediaPlayer is shadowed with a 500
 * ms duration, video metadata comes from ShadowMediaMetadataRetriever, and AsyncTask work runs
 * inline on the calling thread. The tests cover playback through the current filter and the
 * preview size, the effect strip and settings panel, recording with cancel and sound merging,
 * viewing and sharing the last video, and the private buffered write channel. The click, field,
 * frame and started helpers come from CameraActivityTest.
 */
package com.drasarex.cartoonphotoeditor;

import static com.drasarex.cartoonphotoeditor.CameraActivityTest.click;
import static com.drasarex.cartoonphotoeditor.CameraActivityTest.field;
import static com.drasarex.cartoonphotoeditor.CameraActivityTest.frame;
import static com.drasarex.cartoonphotoeditor.CameraActivityTest.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import effects.MyEffect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import output.ScreenEndpoint;
import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.filter.BasicFilter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VideoActivityTest {
	/**
	 * Collects every MediaPlayer the activity creates, through the shadow's create listener, so a
	 * test can check whether one is playing.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	private File clip;

	@Before
	public void setUp() throws Exception {
		FileUtils.createFolders();
		// 0.5 s, 32x32, with a mono AAC sound track (read from source: test resources are filtered)
		clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
		// REPLACE_EXISTING lets setUp copy over a clip left in the cache by an earlier test.
		Files.copy(Paths.get("src/test/resources/clip.mp4"), clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Every media source reports 500 ms, which is shorter than the one second record idles
		// for.
		ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
		// AsyncTask work runs at once on the calling thread, so its results are in place when the
		// call returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private VideoActivity start(String rotation, int w, int h) {
		Uri uri = Uri.fromFile(clip);
		// Registers the rotation and size under both the file URI string and the plain path, so
		// lookups by either form find them.
		for (String s : new String[] {uri.toString(), clip.getPath()}) {
			ShadowMediaMetadataRetriever.addMetadata(s, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation);
			ShadowMediaMetadataRetriever.addMetadata(s, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + w);
			ShadowMediaMetadataRetriever.addMetadata(s, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + h);
		}
		return Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("uri", uri.toString())).setup().get();
	}

	/** The current filter drew at w x h into the screen, and the view is vw x vh. */
	private static void showing(VideoActivity a, int w, int h, int vw, int vh) throws Exception {
		// Draws one frame first, so the filter has a size and has drawn into its target.
		frame(a);
		BasicFilter f = a.currentEffect.getFilter();
		assertEquals(w + "x" + h, f.getWidth() + "x" + f.getHeight());
		Object screen = f.getTargets().get(0);
		assertTrue(screen instanceof ScreenEndpoint);
		// A non-zero programHandle on the screen endpoint shows its renderer was given a GL
		// program.
		assertNotEquals(0, field(GLRenderer.class, "programHandle", screen));
		ViewGroup.LayoutParams lp = a.findViewById(R.id.preview).getLayoutParams();
		// Sizes are compared as "WxH" strings, so a failure shows both dimensions together.
		assertEquals(vw + "x" + vh, lp.width + "x" + lp.height);
	}

	/** Records until the player completes; returns the merged file. */
	private static String record(VideoActivity a) {
		// The first click starts recording, and a frame is drawn. Idling one second runs past the
		// 500 ms media end, and lastMedia then holds the merged file.
		click(a, R.id.video);
		frame(a);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return a.lastMedia;
	}

	@Test
	public void playsThroughFilterInViewOfVideoRatio() throws Exception {
		// The view is 360 wide by the w360dp qualifier. A 32x16 clip at rotation 0 gives a 32x16
		// filter and a view height of 360*16/32 = 180. At rotation "90" the filter becomes 16x32
		// and the view 360*32/16 = 720.
		VideoActivity a = start("0", 32, 16);
		assertTrue(players.get(0).isPlaying());
		showing(a, 32, 16, 360, 180);
		a = start("90", 32, 16);
		showing(a, 16, 32, 360, 720);
	}

	@Test
	public void effectStripAndSettings() throws Exception {
		VideoActivity a = start("0", 32, 16);
		LinearLayout settings = a.findViewById(R.id.viewsettings), menu = a.findViewById(R.id.effects_menu);
		// Before any effect is chosen, the settings button adds no rows.
		click(a, R.id.settings);
		assertEquals(0, settings.getChildCount());
		menu.getChildAt(0).findViewById(R.id.menuImage).performClick();
		assertEquals("lively", a.currentEffect.getName());
		showing(a, 32, 16, 360, 180);
		click(a, R.id.settings);
		assertEquals(View.VISIBLE, settings.getVisibility());
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(3, settings.getChildCount());
		((SeekBar) settings.getChildAt(0).findViewById(R.id.seekbar)).setProgress(15);
		// The first slider writes its progress straight into SATURATION, so 15 becomes 15f.
		assertEquals(15f, a.currentEffect.getFilter().getParameter(MyEffect.SATURATION), 0.01f);
		a.onBackPressed();
		assertEquals(View.GONE, settings.getVisibility());
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertFalse(a.isFinishing());
	}

	@Test
	public void recordUntilEndAddsSourceSoundAndCancelDiscards() throws Exception {
		VideoActivity a = start("0", 32, 32);
		// The first click starts recording. While recording, back is refused with a toast, and a
		// second click asks for confirmation. Confirming deletes the video file and clears the
		// recording flag.
		click(a, R.id.video);
		assertEquals("Recording ... press again to cancel", ShadowToast.getTextOfLatestToast());
		a.onBackPressed();
		assertEquals("Stop recording first", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		click(a, R.id.video);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure?", shadowOf(d).getMessage());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(a.videoFile).exists());
		assertFalse(a.recording);

		String f = record(a);
		// videoFile is the silent recording. After the merge it is deleted, and the saved file is
		// a separate sketch*.mp4 in Cartoon_Photo that holds a video track and then a sound track.
		String silent = a.videoFile;
		assertFalse(new File(silent).exists());
		assertNotEquals(silent, f);
		assertTrue(f, f.matches(".*/Cartoon_Photo/sketch\\d+\\.mp4"));
		List<String> handlers = new ArrayList<>();
		for (Track t : MovieCreator.build(f).getTracks())
			handlers.add(t.getHandler());
		assertEquals(Arrays.asList("vide", "soun"), handlers);
		// The merged file is handed to the media scanner and reported in a toast.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(f));
		assertEquals("Saved video, file:" + f, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void viewAndShareLastVideo() throws Exception {
		VideoActivity a = start("0", 32, 32);
		// Before anything has been recorded, view starts no activity.
		click(a, R.id.viewit);
		assertNull(shadowOf(a).getNextStartedActivity());
		String f = record(a);
		click(a, R.id.viewit);
		Intent i = started(a, Intent.ACTION_VIEW);
		assertEquals("file://" + f, i.getDataString());
		assertEquals("video/*", i.getType());
		click(a, R.id.share);
		i = started(a, Intent.ACTION_SEND);
		assertEquals(Uri.parse("file://" + f), i.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("video/mp4", i.getType());
		assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.drasarex.cartoonphotoeditor"));
	}

	@Test
	public void bufferedChannelFlushesEarlierBytesOnOverflowAndRestOnClose() throws Exception {
		// The channel is a private nested class, so it is found by its binary name and built
		// through its OutputStream constructor.
		Constructor<?> c = Class.forName(VideoActivity.class.getName() + "$BufferedWritableFileByteChannel")
				.getDeclaredConstructor(OutputStream.class);
		c.setAccessible(true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WritableByteChannel ch = (WritableByteChannel) c.newInstance(out);
		// The first 600000 bytes stay buffered and nothing reaches the stream. Adding 500000 more
		// first flushes the earlier 600000, and close writes the remaining 500000, for 1100000 in
		// total.
		assertEquals(600000, ch.write(bytes(600000, 1)));
		assertEquals(0, out.size());
		ch.write(bytes(500000, 2));
		assertEquals(600000, out.size());
		ch.close();
		byte[] b = out.toByteArray();
		assertEquals(1100000, b.length);
		// The bytes on each side of the 600000 mark show the two writes reached the stream in
		// order.
		assertEquals(1, b[599999]);
		assertEquals(2, b[600000]);
		WritableByteChannel ch2 = (WritableByteChannel) c.newInstance(out);
		// A single buffer of 1000001 bytes is refused with BufferOverflowException.
		assertThrows(BufferOverflowException.class, () -> ch2.write(ByteBuffer.allocate(1000001)));
	}

	private static ByteBuffer bytes(int n, int value) {
		// Builds a buffer of n bytes, each set to value.
		byte[] b = new byte[n];
		Arrays.fill(b, (byte) value);
		return ByteBuffer.wrap(b);
	}
}
