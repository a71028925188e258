/*
 * Builds a sketch pipeline in which the input is adjusted, sharpened and then mapped onto a tile
 * texture by one of three four-texture filters, chosen by type. In black-and-white mode that
 * result is the output. Otherwise a saturation-adjusted copy of the raw input is colour-blended
 * with it, with the sketch in slot 0 and the colour in slot 1. Saturation is handled here, and
 * every other key goes to the adjustments filter.
 */
package filters;

import android.content.Context;

import effects.MyEffect;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.filter.blend.ColourBlendFilter;
import project.android.imageprocessing.filter.colour.SaturationFilter;
import project.android.imageprocessing.filter.processing.MonoUnsharpMaskFilter;

public class GenericSketchFilter extends GroupFilter {
    float con = 1.0f;
    float saturation = 1.0f;
    /**
     * Stays null in black-and-white mode, because that branch never creates it.
     */
    SaturationFilter color;
    BasicAdjustmentsFilter adjustments;

    public GenericSketchFilter(Context ctx, int tex, int tiles, int type, boolean bw) {
        super();
        BasicFilter four = null;
        // Any type other than SPARSE or NOBLACK falls back to the plain FourTextureFilter.
        if (type == MyEffect.SPARSE) {
            four = new FourTextureFilterSparse(ctx, tex, tiles);
        } else if (type == MyEffect.NOBLACK) {
            four = new FourTextureFilterNoBlack(ctx, tex, tiles);
        } else {
            four = new FourTextureFilter(ctx, tex, tiles);
        }
        if (bw) {
            adjustments = new BasicAdjustmentsFilter();
            MonoUnsharpMaskFilter sharp = new MonoUnsharpMaskFilter(1, 2.0f);
            adjustments.addTarget(sharp);
            sharp.addTarget(four);
            four.addTarget(this);
            registerInitialFilter(adjustments);
            registerFilter(sharp);
            registerTerminalFilter(four);
        } else {
            adjustments = new BasicAdjustmentsFilter();
            MonoUnsharpMaskFilter sharp = new MonoUnsharpMaskFilter(1, 2.0f);
            MultiInputFilter blendFilter = new ColourBlendFilter();
            // Registered as a second initial filter, so it reads the unadjusted input and changes
            // made through adjustments reach only the sketch branch.
            color = new SaturationFilter(saturation);
            four.addTarget(blendFilter);
            color.addTarget(blendFilter);
            blendFilter.registerFilterLocation(four, 0);
            blendFilter.registerFilterLocation(color, 1);
            adjustments.addTarget(sharp);
            sharp.addTarget(four);
            blendFilter.addTarget(this);

            registerInitialFilter(adjustments);
            registerInitialFilter(color);
            registerFilter(sharp);
            registerFilter(four);
            registerTerminalFilter(blendFilter);
        }
    }

    @Override
    public void setParameter(final String key, final float value) {
        // The UI value is ten times the saturation factor, so 12 becomes 1.2; in black-and-white
        // mode there is no saturation filter, and the value is only kept.
        if (key.equals(MyEffect.SATURATION)) {
            saturation = value / 10f;
            if (color != null) color.setSaturation(saturation);
        } else { adjustments.setParameter(key, value); }
    }

    @Override
    public float getParameter(final String key) {
        if (key.equals(MyEffect.SATURATION)) {
            // Returns the UI scale, so the default 1.0 reads back as 10.
            return saturation * 10f;
        } else { return adjustments.getParameter(key); }
    }
}
