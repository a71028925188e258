/*
 * Turns a photo into a cartoon. A gray-tinted, toon-shaded copy from SmoothToonFilter is
 * soft-light blended with a pencil sketch, and the result is colour-blended with a
 * saturation-boosted copy of the input. Three initial filters take the input in parallel.
 * setParameter and getParameter map the SATURATION, LEVELS and BRIGHTNESS keys to scaled filter
 * values and back.
 */
package filters;

import effects.MyEffect;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.ColourBlendFilter;
import project.android.imageprocessing.filter.blend.SoftLightBlendFilter;
import project.android.imageprocessing.filter.colour.MonochromeFilter;
import project.android.imageprocessing.filter.colour.SaturationFilter;
import project.android.imageprocessing.filter.effect.SmoothToonFilter;

public class GlamourCartoonFilter extends GroupFilter {
    float saturation = 1.2f;
    int levels = 6;
    float gray = 0.4f;
    SaturationFilter color;
    /**
     * Built during field initialisation, so gray must be declared above it; if it were declared
     * below, the tint would be created with 0 instead of 0.4.
     */
    MonochromeFilter mono = new MonochromeFilter(new float[]{gray, gray, gray}, 1.f);
    SmoothToonFilter toon;

    public GlamourCartoonFilter() {
        super();
        MildColoredPencilFilter sketch = new MildColoredPencilFilter();
        toon = new SmoothToonFilter(0.27f,1f,levels);

        final SoftLightBlendFilter darken = new SoftLightBlendFilter();
        mono.addTarget(toon);
        toon.addTarget(darken);
        sketch.addTarget(darken);
        darken.registerFilterLocation(toon, 0);
        darken.registerFilterLocation(sketch, 1);
        color = new SaturationFilter(saturation);
        final ColourBlendFilter blendFilter = new ColourBlendFilter();
        darken.addTarget(blendFilter);
        color.addTarget(blendFilter);
        blendFilter.addTarget(this);
        blendFilter.registerFilterLocation(darken, 0);
        blendFilter.registerFilterLocation(color, 1);
        registerInitialFilter(sketch);
        registerInitialFilter(mono);
        registerInitialFilter(color);
        registerFilter(toon);
        registerFilter(darken);
        registerTerminalFilter(blendFilter);
    }

    @Override
    public void setParameter(final String key, final float value) {
        if (key.equals(MyEffect.SATURATION)) {
            saturation = value / 10f;
            color.setSaturation(saturation);
        } else if (key.equals(MyEffect.LEVELS)) {
            // The UI value is an offset from 3 and the cast truncates, so 3 gives the default 6
            // levels and 2.7 gives 5.
            levels = (int) (3 + value);
            toon.setLevels(levels);
        }else if (key.equals(MyEffect.BRIGHTNESS)) {
            gray = value / 10f;
            mono.setColour(gray, gray, gray);
        }
    }

    @Override
    public float getParameter(final String key) {
        // Keys not handled here read back as 0, just as setParameter ignores them.
        float result = 0;
        if (key.equals(MyEffect.SATURATION)) {
            result = saturation * 10f;
        } else if (key.equals(MyEffect.LEVELS)) {
            result = levels - 3;
        }else if (key.equals(MyEffect.BRIGHTNESS)) {
            result = gray * 10f;
        }
        return result;
    }
}
