/*
 * Gives a pop-art look by running basic adjustments, then a smooth toon pass, then an emboss of
 * strength 2.0. Input enters at the adjustments stage and leaves from the emboss.
 */
package filters;

import android.content.Context;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.effect.EmbossFilter;
import project.android.imageprocessing.filter.effect.SmoothToonFilter;

public class PopFilter extends GroupFilter {

    BasicAdjustmentsFilter adjustments;

    public PopFilter(Context context) {
        adjustments= new BasicAdjustmentsFilter();
        SmoothToonFilter smoothtoon = new SmoothToonFilter(0.35f,0.5f,4.0f);
        EmbossFilter embossfilter= new EmbossFilter(2.0f);
        adjustments.addTarget(smoothtoon);
        smoothtoon.addTarget(embossfilter);
        embossfilter.addTarget(this);
        registerInitialFilter(adjustments);
        registerFilter(smoothtoon);
        registerTerminalFilter(embossfilter);
    }
    /**
     * Every parameter name goes to the adjustments stage unchanged, so the toon and emboss
     * settings stay fixed after construction.
     */
    @Override
    public void setParameter(String name, float value) {
        adjustments.setParameter(name, value);
    }
    @Override
    public float getParameter(String name)
    {
        return adjustments.getParameter(name);
    }
}
