/*
 * Offers a three-tone color effect built on ThreeColorFilter, with one color bar each for the
 * light, medium and dark tones. Each bar's listener splits the picked color into red, green and
 * blue values of 0 to 255, hands them to the matching filter setter, then asks for a redraw when
 * the Context is an ImageviewActivity. The listeners read the filter field at each change, so they
 * drive whichever filter getNewFilter stored last.
 */
package effects;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.ImageviewActivity;
import com.drasarex.cartoonphotoeditor.R;
import com.drasarex.cartoonphotoeditor.utils.ColorSeekBar;

import filters.ThreeColorFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class AmericanEffect extends MyEffect {
    public AmericanEffect(Context ctx) {
        name = "usa";
        this.filter = getNewFilter(ctx);
        drawableid = R.drawable.american;
    }

    @Override
    public BasicFilter getNewFilter(Context ctx) {
        // Stored in the field as well as returned, so a later call replaces the filter the bars
        // act on.
        filter = new ThreeColorFilter();
        return filter;
    }

    @Override
    public void addSettingViews(final Context ctx, LinearLayout linearl) {
        ColorSeekBar lightSeekBar = new ColorSeekBar(ctx);
        linearl.addView(lightSeekBar);
        // The light and dark bars use a maximum of 100, the medium bar 50.
        lightSeekBar.setMaxValue(100);
        lightSeekBar.setColors(R.array.material_colors);
        lightSeekBar.setColorBarValue(Color.WHITE);
        lightSeekBar.setBarHeight(10f);
        lightSeekBar.setThumbHeight(30f);
        lightSeekBar.setBarMargin(10f);
        lightSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarValue, int alphaBarValue, int color) {
                // Masks drop the alpha byte; for color 0xFF3366CC this gives R 51, G 102, B 204.
                final int R = (color & 0xff0000) >> 16;
                final int G = (color & 0x00ff00) >> 8;
                final int B = (color & 0x0000ff) >> 0;
                ((ThreeColorFilter) filter).setLight(R, G, B);
                // With any other Context the new color is set but no redraw is requested here.
                if (ctx instanceof ImageviewActivity)
                    ((ImageviewActivity) ctx).requestRender();
            }
        });

        ColorSeekBar mediumSeekBar = new ColorSeekBar(ctx);
        linearl.addView(mediumSeekBar);
        mediumSeekBar.setMaxValue(50);
        mediumSeekBar.setColors(R.array.material_colors);
        mediumSeekBar.setColorBarValue(Color.WHITE);
        mediumSeekBar.setBarHeight(10f);
        mediumSeekBar.setThumbHeight(30f);
        mediumSeekBar.setBarMargin(10f);
        mediumSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarValue, int alphaBarValue, int color) {
                // Same split as the light bar, sent to the medium tone.
                final int R = (color & 0xff0000) >> 16;
                final int G = (color & 0x00ff00) >> 8;
                final int B = (color & 0x0000ff) >> 0;
                ((ThreeColorFilter) filter).setMedium(R, G, B);
                if (ctx instanceof ImageviewActivity)
                    ((ImageviewActivity) ctx).requestRender();
            }
        });

        ColorSeekBar darkSeekBar = new ColorSeekBar(ctx);
        linearl.addView(darkSeekBar);
        darkSeekBar.setMaxValue(100);
        darkSeekBar.setColors(R.array.material_colors);
        darkSeekBar.setColorBarValue(Color.WHITE);
        darkSeekBar.setBarHeight(10f);
        darkSeekBar.setThumbHeight(30f);
        darkSeekBar.setBarMargin(10f);
        darkSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarValue, int alphaBarValue, int color) {
                // Same split again, sent to the dark tone.
                final int R = (color & 0xff0000) >> 16;
                final int G = (color & 0x00ff00) >> 8;
                final int B = (color & 0x0000ff) >> 0;
                ((ThreeColorFilter) filter).setDark(R, G, B);
                if (ctx instanceof ImageviewActivity)
                    ((ImageviewActivity) ctx).requestRender();
            }
        });
    }
}
