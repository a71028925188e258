/*
 * Produces an ink look: the adjusted, sharpened input is colour-burn blended with a range sketch
 * of the raw input, and the result is mapped onto the tile texture by FourTextureFilter. All
 * parameters go to the adjustments filter, so they shape the sharpened layer and not the sketch.
 */
package filters;

import android.content.Context;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.filter.blend.ColourBurnBlendFilter;
import project.android.imageprocessing.filter.processing.MonoUnsharpMaskFilter;

public class InkFilter extends GroupFilter {

    BasicAdjustmentsFilter adjustments;

    public InkFilter(Context ctx, int tex, int tiles) {
        super();
        RangeSketchFilter sketch = new RangeSketchFilter();
        adjustments = new BasicAdjustmentsFilter();
        MonoUnsharpMaskFilter sharp = new MonoUnsharpMaskFilter(1, 2.0f);
        final MultiInputFilter blendFilter = new ColourBurnBlendFilter();
        FourTextureFilter four = new FourTextureFilter(ctx, tex, tiles);
        adjustments.addTarget(sharp);
        sharp.addTarget(blendFilter);
        sketch.addTarget(blendFilter);
        blendFilter.addTarget(four);
        // Slot order matters because colour burn is not symmetric; swapping these would change the
        // result.
        blendFilter.registerFilterLocation(sharp, 0);
        blendFilter.registerFilterLocation(sketch, 1);
        four.addTarget(this);

        registerInitialFilter(adjustments);
        registerInitialFilter(sketch);
        registerFilter(sharp);
        registerFilter(blendFilter);
        registerTerminalFilter(four);
    }

    @Override
    public void setParameter(final String key, final float value) {
        adjustments.setParameter(key, value);
    }

    @Override
    public float getParameter(final String key) {
        return adjustments.getParameter(key);
    }
}
