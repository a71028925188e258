/*
 * Builds a painterly look by chaining basic adjustments, an unsharp mask, a fast Kuwahara
 * smoothing pass and a texture mix, in that order, inside one group filter. Group input enters at
 * the adjustments stage and leaves through the mix stage, which gets the caller's texture and tile
 * count.
 */
package filters;

import android.content.Context;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.effect.FastKuwaharaFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class PaintFilter extends GroupFilter{

    /**
     * Kept as a field because every parameter read and write is forwarded here.
     */
    BasicAdjustmentsFilter adjustments;
    public PaintFilter(Context context,int texture, int tiles) {
        adjustments= new BasicAdjustmentsFilter();
        UnsharpMaskFilter unsharpmask=new UnsharpMaskFilter (1, 6.0f);
        TextureMixFilter mix=new TextureMixFilter(context,texture,tiles);
        FastKuwaharaFilter kuwa=new FastKuwaharaFilter (2);
        adjustments.addTarget(unsharpmask);
        unsharpmask.addTarget(kuwa);
        kuwa.addTarget(mix);
        mix.addTarget(this);
        registerInitialFilter(adjustments);
        registerFilter(kuwa);
        registerFilter(unsharpmask);
        registerTerminalFilter(mix);
    }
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
