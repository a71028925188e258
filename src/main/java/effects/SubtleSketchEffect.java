/*
 * Subtle effect: a TestCartoonFilter with the mild icon; the base addSettingViews is kept, so no
 * controls are shown.
 */
package effects;

import android.content.Context;

import com.drasarex.cartoonphotoeditor.R;

import filters.TestCartoonFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class SubtleSketchEffect extends MyEffect {

	public SubtleSketchEffect(Context ctx) {
		super();
		name = "subtle";
		filter = getNewFilter(ctx);
		drawableid = R.drawable.mild;
	}

	@Override
	public BasicFilter getNewFilter(Context ctx) {
		filter = new TestCartoonFilter(ctx);
		return filter;
	}

}
