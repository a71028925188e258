/*
 * Overlay-blends a BurnSketchFilter sketch in slot 1 onto a brightened copy of the input in slot
 * 0. Only the BRIGHTNESS key is handled, stored as a tenth of the UI value.
 */
package filters;

import effects.MyEffect;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.OverlayBlendFilter;
import project.android.imageprocessing.filter.colour.BrightnessFilter;

public class MildColoredPencilFilter extends GroupFilter {

    float br = 0.2f;
    BrightnessFilter lighter;

    public MildColoredPencilFilter() {
        super();
        BurnSketchFilter sketch = new BurnSketchFilter(true);
        lighter = new BrightnessFilter(br);
        final OverlayBlendFilter blendFilter = new OverlayBlendFilter();
        sketch.addTarget(blendFilter);
        lighter.addTarget(blendFilter);
        blendFilter.addTarget(this);
        blendFilter.registerFilterLocation(lighter, 0);
        blendFilter.registerFilterLocation(sketch, 1);
        registerInitialFilter(lighter);
        registerInitialFilter(sketch);
        registerTerminalFilter(blendFilter);
    }

    @Override
    public void setParameter(final String key, final float value) {
        if (key.equals(MyEffect.BRIGHTNESS)) {
            // A UI value of 2 gives the default 0.2; getParameter multiplies by 10 to read it
            // back.
            br = value / 10f;
            lighter.setBrightness(br);
        }
    }

    @Override
    public float getParameter(final String key) {
        // Other keys read back as 0, and setParameter ignores them.
        float result = 0;
        if (key.equals(MyEffect.BRIGHTNESS)) {
            result = br * 10f;
        }
        return result;
    }
}
