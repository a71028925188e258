/*
 * Adjusts the input, sharpens it with MonoUnsharpMaskFilter and tints it with MonochromeFilter at
 * intensity 0.4. Parameter keys go to the adjustments filter, and setTint changes the tint colour.
 */
package filters;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.MonochromeFilter;
import project.android.imageprocessing.filter.processing.MonoUnsharpMaskFilter;

public class MySketchFilter extends GroupFilter {

    BasicAdjustmentsFilter adjustments;
    MonochromeFilter tint;

    public MySketchFilter() {
        super();
        adjustments = new BasicAdjustmentsFilter();
        tint = new MonochromeFilter(new float[]{0.5f, 0.5f, 0.5f}, 0.4f);
        MonoUnsharpMaskFilter sharp = new MonoUnsharpMaskFilter(1, 1.0f);
        adjustments.addTarget(sharp);
        sharp.addTarget(tint);
        tint.addTarget(this);
        registerInitialFilter(adjustments);
        registerFilter(sharp);
        registerTerminalFilter(tint);
    }

    @Override
    public void setParameter(final String key, final float value) {
        adjustments.setParameter(key, value);
    }

    @Override
    public float getParameter(final String key) {
        return adjustments.getParameter(key);
    }

    public void setTint(float r, float g, float b) {
        // Takes channels from 0 to 255 and scales them to 0 to 1, so (255, 128, 0) becomes (1.0,
        // about 0.502, 0).
        tint.setColour(r / 255f, g / 255f, b / 255f);
    }
}
