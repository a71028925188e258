/*
 * B&w plus effect: a MySketchFilter preset to contrast 6, with contrast and brightness sliders
 * plus a colour bar. Each colour picked on the bar is split into red, green and blue, passed to
 * the filter's setTint and followed by a render request.
 */
package effects;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.ImageviewActivity;
import com.drasarex.cartoonphotoeditor.R;
import com.drasarex.cartoonphotoeditor.utils.ColorSeekBar;

import filters.MySketchFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class TintEffect extends MyEffect {

	public TintEffect() {
		super();
		name = "b&w plus";
		// No context is available here, so null is passed; this getNewFilter does not use it.
		filter = getNewFilter(null);
		drawableid = R.drawable.bw;
	}

	@Override
	public BasicFilter getNewFilter(Context ctx) {
		filter = new MySketchFilter();
		filter.setParameter(CONTRAST, 6);
		return filter;
	}

	@Override
	public void addSettingViews(final Context ctx, LinearLayout linearl) {
		addContrastHandle(ctx, linearl, filter);
		addBrightnessHandle(ctx, linearl, filter);
		// Unlike the slider rows this bar is built in code, added to the layout first and
		// configured afterwards.
		final ColorSeekBar lightSeekBar = new ColorSeekBar(ctx);
		linearl.addView(lightSeekBar);
		lightSeekBar.setMaxValue(100);
		lightSeekBar.setColors(R.array.material_colors);
		// Starts the bar at white.
		lightSeekBar.setColorBarValue(Color.WHITE);
		lightSeekBar.setBarHeight(10);
		lightSeekBar.setThumbHeight(30);
		lightSeekBar.setBarMargin(10);
		lightSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
			@Override
			public void onColorChangeListener(int colorBarValue,
					int alphaBarValue, int hex) {
				// split the packed colour into its red, green and blue channels
				int r = (0xff0000 & hex) >> 16;
				// For a hex of 0x3366CC this yields r 51, g 102 and b 204; bits above the low 24
				// are dropped by the masks.
				int g = (0xff00 & hex) >> 8;
				int b = (0xff & hex);
				((MySketchFilter) filter).setTint(r, g, b);
				if (ctx instanceof ImageviewActivity) {
					((ImageviewActivity) ctx).requestRender();
				}
			}
		});
	}

}
