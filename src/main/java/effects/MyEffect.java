/*
 * Base for the effects: each subclass sets a name, an icon id and a BasicFilter, and may override
 * addSettingViews to add slider rows. getSeekbarView builds each row and starts it at the filter's
 * current value for a string key. On every change the row writes the progress back under that key
 * and asks the hosting activity to re-render.
 */
package effects;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.drasarex.cartoonphotoeditor.ImageviewActivity;
import com.drasarex.cartoonphotoeditor.R;
import com.drasarex.cartoonphotoeditor.VideoActivity;

import project.android.imageprocessing.filter.BasicFilter;

public abstract class MyEffect {
	protected String name;
	protected BasicFilter filter;
	/**
	 * Keys passed to the filter's getParameter and setParameter by the slider rows.
	 */
	public static String SATURATION = "SATURATION";
	public static String CONTRAST = "CONTRAST";
	public static String BRIGHTNESS = "BRIGHTNESS";
	public static String GAMMA = "GAMMA";
	public static String LEVELS = "LEVELS";
	
	
	/**
	 * Int constants handed to filter constructors, as LivelyEffect passes NORMAL to
	 * GenericSketchFilter.
	 */
	public static int SPARSE=1; 
	public static int NOBLACK=2;
	public static int NORMAL=3;
	
	
	
	
	protected int drawableid;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BasicFilter getFilter() {
		return filter;
	}

	public void setFilter(BasicFilter filter) {
		this.filter = filter;
	}

	public int getDrawableid() {
		return drawableid;
	}

	public void setDrawableid(int drawableid) {
		this.drawableid = drawableid;
	}

	public MyEffect() {
		super();
	}
	/**
	 * Returns null here; subclasses override it to build a filter and also store it in filter.
	 */
	public BasicFilter getNewFilter(Context ctx){
		return null;
	}
	/**
	 * Adds nothing by default, so effects that do not override it show no controls.
	 */
	public void addSettingViews(final Context ctx, LinearLayout linearl) {
		
	}
	protected void addContrastHandle(final Context ctx, LinearLayout linear,
			final BasicFilter filter) {
		View view = getSeekbarView(ctx, filter, 10,R.drawable.contrast,CONTRAST);
		
		linear.addView(view);
	}
	protected void addBrightnessHandle(final Context ctx, LinearLayout linear,
			final BasicFilter filter) {
		View view = getSeekbarView(ctx, filter, 10,R.drawable.brightness,BRIGHTNESS);
		linear.addView(view);
	}
	protected void addGammaHandle(final Context ctx, LinearLayout linear,
			final BasicFilter filter) {
		View view = getSeekbarView(ctx, filter, 10,R.drawable.brightness,BRIGHTNESS);
		linear.addView(view);
	}
	protected void addLevelsHandle(final Context ctx, LinearLayout linear,
			final BasicFilter filter) {
		View view = getSeekbarView(ctx, filter, 10,R.drawable.levels,LEVELS);
		linear.addView(view);
	}
	protected void addSaturationHandle(final Context ctx, LinearLayout linear,
			final BasicFilter filter) {
		View view = getSeekbarView(ctx, filter, 20,R.drawable.saturation,SATURATION);
		linear.addView(view);
	}
	/**
	 * Builds one row for the caller to add; the listener captures the filter argument, so the row
	 * stays tied to that filter even if the effect later replaces its own.
	 */
	protected View getSeekbarView(final Context ctx,final BasicFilter filter,int max,int drawable,final String parameter){
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout settings_line = (LinearLayout) inflater.inflate(
				R.layout.settingsbar, null,false);
		final SeekBar seekbar = (SeekBar) settings_line
				.findViewById(R.id.seekbar);
		ImageView icon = (ImageView) settings_line
				.findViewById(R.id.icon);
		icon.setImageResource(drawable);

		// Progress is set before setMax, so a starting value above the default max of 100 gets
		// clamped until setMax runs; the value is rounded to an int.
		seekbar.setProgress(Math.round(filter.getParameter(parameter)));
		seekbar.getProgressDrawable().setColorFilter(
				Color.WHITE, PorterDuff.Mode.SRC_IN);
		seekbar.getThumb().setColorFilter(Color.WHITE,
				PorterDuff.Mode.SRC_IN);
		seekbar.setMax(max);
		// Attached only after progress and max are set, so setup does not write back into the
		// filter; for example a saturation of 8 shows as 8 on a 0 to 20 bar.
		seekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(
							SeekBar seekBar, int progress,
							boolean fromUser) {
						filter.setParameter(parameter, progress);
						// A re-render is requested only for these two activity types; any other
						// context just updates the filter.
						if (ctx instanceof ImageviewActivity) {
							((ImageviewActivity)ctx).requestRender();
						}
						if (ctx instanceof VideoActivity) {
							((VideoActivity) ctx).requestRender();
						}

					}

					@Override
					public void onStartTrackingTouch(
							SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(
							SeekBar seekBar) {

					}
				});
		return settings_line;
		
	}
	

}
