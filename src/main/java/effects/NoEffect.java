/*
 * None entry: a pass-through NoFilter with the nofilter icon and no setting controls.
 */
package effects;

import android.content.Context;

import com.drasarex.cartoonphotoeditor.R;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.colour.NoFilter;

public class NoEffect extends MyEffect {

	public NoEffect() {
		super();
		name = "none";
		// No context is taken here, so null is passed; this getNewFilter ignores it.
		filter = getNewFilter(null);
		drawableid = R.drawable.nofilter;
	}

	@Override
	public BasicFilter getNewFilter(Context ctx) {
		filter = new NoFilter();
		return filter;
	}

}
