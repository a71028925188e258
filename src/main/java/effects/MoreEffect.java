/*
 * More entry: a pass-through NoFilter with the more icon; it keeps the base addSettingViews, which
 * adds no controls.
 */
package effects;

import android.content.Context;

import com.drasarex.cartoonphotoeditor.R;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.colour.NoFilter;

public class MoreEffect extends MyEffect {

	public MoreEffect(Context ctx) {
		super();
		name = "more";
		filter = getNewFilter(ctx);
		drawableid = R.drawable.more;
	}

	@Override
	public BasicFilter getNewFilter(Context ctx) {
		filter = new NoFilter();
		return filter;
	}

}
