package input;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewInputTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final Camera cam = Camera.open();
	private Camera.Size shown;
	private int changes;

	/** An input whose view's parent is w x h, on the opened camera. */
	private VideoPreviewInput input(int w, int h) {
		FrameLayout parent = new FrameLayout(ctx);
		GLSurfaceView view = new GLSurfaceView(ctx);
		parent.addView(view);
		// Laid out without measuring, so the parent is just w x h.
		parent.layout(0, 0, w, h);
		return new VideoPreviewInput(view, new VideoPreviewInput.ResolutionChangedListener() {
			public void onResolutionChanged() {
				changes++;
			}

			public void setViewSize(Camera.Size size) {
				shown = size;
			}
		}) {
			{
				// Sets the camera field to the camera opened for this test.
				camera = cam;
			}
		};
	}

	/** The preview size chosen among the given supported sizes, "none" when none is. */
	private String pick(VideoPreviewInput in, boolean hd, int... wh) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("hd_video", hd).commit();
		Camera.Parameters p = cam.getParameters();
		shadowOf(p).initSupportedPreviewSizes();
		for (int i = 0; i < wh.length; i += 2)
			shadowOf(p).addSupportedPreviewSize(wh[i], wh[i + 1]);
		// A 1x1 size marks "nothing chosen". If the size is still 1 wide afterwards, no supported
		// size fitted.
		p.setPreviewSize(1, 1);
		shown = null;
		in.setResolutionForVideo();
		Camera.Size s = cam.getParameters().getPreviewSize();
		// The listener gets exactly the chosen size, or nothing when none was chosen.
		assertEquals(s.width == 1 ? null : s, shown);
		return s.width == 1 ? "none" : s.width + "x" + s.height;
	}

	@Test
	public void hdChoiceAndFallbacks() {
		VideoPreviewInput in = input(360, 640);
		// In HD, 1280x720 wins over 960x720 and 1920x1080 for the 360x640 parent.
		assertEquals("1280x720", pick(in, true, 960, 720, 1280, 720, 1920, 1080));
		// no 720-high size near the ratio: closest ratio 720 to 1080 high
		assertEquals("1920x1080", pick(in, true, 960, 720, 1440, 1080, 1920, 1080, 3840, 2160));
		assertEquals("none", pick(in, true, 640, 480, 3840, 2160));
		// the parent's own size, turned, wins over a 720-high one
		assertEquals("1024x600", pick(input(600, 1024), true, 1280, 720, 1024, 600));
	}

	@Test
	public void standardChoiceAndFallbacks() {
		VideoPreviewInput in = input(360, 640);
		assertEquals("1024x576", pick(in, false, 640, 360, 960, 540, 1024, 576, 1280, 720));
		// no 400 to 719 high size near the ratio (640x360 is too low): the 480-high one of closest ratio
		assertEquals("720x480", pick(in, false, 640, 360, 640, 480, 720, 480, 1280, 720));
		assertEquals("none", pick(in, false, 1280, 720, 320, 240));
	}

	@Test
	public void reportsChangedSizeAndCapsFrameRate() {
		VideoPreviewInput in = input(360, 640);
		pick(in, false, 1024, 576);
		// The first chosen size and a repeat of it are not reported as changes. Only the later
		// switch to 960x540 counts, once.
		assertEquals(0, changes);
		int[] fps = new int[2];
		cam.getParameters().getPreviewFpsRange(fps);
		// The frame rate range is 10 to 25 fps, in the camera's units of frames per second times
		// 1000.
		assertArrayEquals(new int[] {10000, 25000}, fps);
		pick(in, false, 1024, 576);
		assertEquals(0, changes);
		pick(in, false, 960, 540);
		assertEquals(1, changes);
	}
}
