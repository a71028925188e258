/*
 * Adjusts and sharpens the input, then applies LuminanceThresholdFilter at 0.4 for a two-tone
 * result. Every parameter key goes to the adjustments filter, so those settings act before the
 * threshold.
 */
package filters;

import android.content.Context;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.LuminanceThresholdFilter;
import project.android.imageprocessing.filter.processing.MonoUnsharpMaskFilter;

public class NoirFilter extends GroupFilter {

    BasicAdjustmentsFilter adjustments;

    public NoirFilter(Context ctx) {
        super();
        adjustments = new BasicAdjustmentsFilter();
        MonoUnsharpMaskFilter sharp = new MonoUnsharpMaskFilter(1, 2.0f);
        // Fixed at 0.4; no parameter key reaches it.
        LuminanceThresholdFilter threshold = new LuminanceThresholdFilter(0.4f);

        adjustments.addTarget(sharp);
        sharp.addTarget(threshold);
        threshold.addTarget(this);
        registerInitialFilter(adjustments);
        registerFilter(sharp);
        registerTerminalFilter(threshold);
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
