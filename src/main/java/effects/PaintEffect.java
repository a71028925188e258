/*
 * Paint effect: a PaintFilter built from the paint1 drawable, with saturation, contrast and
 * brightness sliders in that order.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.PaintFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class PaintEffect extends MyEffect {

	public PaintEffect(Context ctx) {
		super();
		name = "paint";
		filter = getNewFilter(ctx);
		drawableid = R.drawable.paint_brush;
	}

	@Override
	public BasicFilter getNewFilter(Context ctx) {
		filter = new PaintFilter(ctx, R.drawable.paint1,1);
		return filter;
	}

	@Override
	public void addSettingViews(final Context ctx, LinearLayout linearl) {
		// Row order on screen follows call order; saturation ranges 0 to 20, the other two 0 to
		// 10.
		addSaturationHandle(ctx, linearl, filter);
		addContrastHandle(ctx, linearl, filter);
		addBrightnessHandle(ctx, linearl, filter);
	}

}
