/*
 * Gives a painted look by running the adjusted input through KuwaharaFilter with radius 5. Every
 * parameter key is passed to the adjustments filter, which is the first stage.
 */
package filters;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.effect.KuwaharaFilter;

public class OilFilter extends GroupFilter {

    BasicAdjustmentsFilter adjustments;
    public OilFilter() {
        super();
        adjustments = new BasicAdjustmentsFilter();
        KuwaharaFilter kuwahara = new KuwaharaFilter(5);
        adjustments.addTarget(kuwahara);
        kuwahara.addTarget(this);
        registerInitialFilter(adjustments);
        registerTerminalFilter(kuwahara);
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
