/*
 * Checks the colour seek bars that AmericanEffect and TintEffect add to their settings. drag lays
 * a bar out 400 px wide, touches its right end and slides to its left end. The filter's colour is
 * checked at the right end through a callback and again after the drag. ThreeColorFilter colours
 * are read through its getters, and the tint's colour through reflection with get.
 */
package effects;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.utils.ColorSeekBar;

import filters.ThreeColorFilter;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorBarTest {
	/**
	 * These are 0 to 255 channel values: LAST is the colour at the right end of the bar and WHITE
	 * the colour at the left. The tint holds the same values scaled to 0..1, so 87 becomes 87/255.
	 */
	static final float[] LAST = {255, 87, 34}, WHITE = {255, 255, 255};

	/** Lays the bar out 400 px wide and drags its thumb: down at the right end, then to the left end. */
	static void drag(View bar, Runnable atRight) {
		// The width is fixed at exactly 400, while the height is unspecified, so the bar chooses
		// its own.
		bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		bar.layout(0, 0, 400, bar.getMeasuredHeight());
		long t = SystemClock.uptimeMillis();
		// x = 400 is the bar's right edge; the callback checks the colour before the move to x =
		// 0.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 5, 0));
		atRight.run();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 5, 0));
	}

	static LinearLayout settings(MyEffect e) {
		Context c = RuntimeEnvironment.getApplication();
		LinearLayout l = new LinearLayout(c);
		e.addSettingViews(c, l);
		return l;
	}

	@Test
	public void americanBarsSetLightMediumDarkColours() {
		AmericanEffect e = new AmericanEffect(RuntimeEnvironment.getApplication());
		ThreeColorFilter f = (ThreeColorFilter) e.getFilter();
		LinearLayout l = settings(e);
		assertEquals(3, l.getChildCount());
		// The arrays are taken once, before dragging, and checked afterwards, so the test expects
		// each bar to write into these same arrays.
		float[][] colours = {f.getLightColour(), f.getMediumColour(), f.getDarkColour()};
		for (int i = 0; i < 3; i++) {
			assertTrue(l.getChildAt(i) instanceof ColorSeekBar);
			float[] c = colours[i];
			// Bar i drives colour i, in the order light, medium, dark.
			drag(l.getChildAt(i), () -> assertArrayEquals(LAST, c, 0));
			assertArrayEquals(WHITE, c, 0);
		}
	}

	@Test
	public void tintBarSetsSketchTint() throws Exception {
		TintEffect e = new TintEffect();
		LinearLayout l = settings(e);
		assertEquals(3, l.getChildCount());
		// The tint object and its colour array are private and read by reflection; the colour bar
		// is the third settings row, at index 2.
		Object tint = get(e.getFilter(), "tint");
		drag(l.getChildAt(2), () -> assertArrayEquals(new float[]{1, 87 / 255f, 34 / 255f}, get(tint, "colour"), 1e-6f));
		assertArrayEquals(new float[]{1, 1, 1}, get(tint, "colour"), 1e-6f);
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException ex) {
			// A missing field turns into a test failure that keeps the reflection error as its
			// cause.
			throw new AssertionError(ex);
		}
	}
}
