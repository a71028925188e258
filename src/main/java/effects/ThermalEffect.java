/*
 * Thermal effect: a LookupFilter driven by the lookup_thermal drawable, with no setting controls
 * since addSettingViews is not overridden.
 */
package effects;

import android.content.Context;

import com.drasarex.cartoonphotoeditor.R;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.colour.LookupFilter;

public class ThermalEffect extends MyEffect {

	public ThermalEffect(Context ctx) {
		super();
		name = "thermal";
		filter = getNewFilter(ctx);
		drawableid = R.drawable.thermal;
	}

	@Override
	public BasicFilter getNewFilter(Context ctx) {
		filter = new LookupFilter(ctx, R.drawable.lookup_thermal);
		return filter;
	}

}
