/*
 * Builds one of two cartoon pipelines, chosen by coloredPencil. Each tints the input gray with
 * MonochromeFilter, toon-shades it at 5 levels, blends that in slot 0 with a sketch in slot 1, and
 * colour-blends the result with a saturation-1.3 copy of the input. The plain variant uses
 * AdaptiveThresholdFilter, a soft-light blend and a 0.35 tint. The colored-pencil variant uses
 * MildColoredPencilFilter, a darken blend, a 0.6 tint, and toon settings of 0.17 and 0.7 instead
 * of 0.27 and 0.9.
 */
package filters;

import android.content.Context;

import effects.MyEffect;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.ColourBlendFilter;
import project.android.imageprocessing.filter.blend.DarkenBlendFilter;
import project.android.imageprocessing.filter.blend.SoftLightBlendFilter;
import project.android.imageprocessing.filter.colour.AdaptiveThresholdFilter;
import project.android.imageprocessing.filter.colour.MonochromeFilter;
import project.android.imageprocessing.filter.colour.SaturationFilter;
import project.android.imageprocessing.filter.effect.SmoothToonFilter;

public class MyCartoonFilter extends GroupFilter {
    float saturation = 1.3f;
    int levels = 5;
    /**
     * Set in each branch before mono is created, because mono's colour is built from it.
     */
    float br;
    SaturationFilter color;
    MonochromeFilter mono;
    SmoothToonFilter toon;

    public MyCartoonFilter(Context ctx, boolean coloredPencil) {
        super();
        if (!coloredPencil) {
            br = 0.35f;
            mono = new MonochromeFilter(new float[]{br, br, br}, 1.f);
            AdaptiveThresholdFilter sketch = new AdaptiveThresholdFilter();
            toon = new SmoothToonFilter(0.27f,0.9f,levels);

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
            // sketch, mono and color each receive the raw input; toon and darken are fed only from
            // inside the group.
            registerInitialFilter(sketch);
            registerInitialFilter(mono);
            registerInitialFilter(color);
            registerFilter(toon);
            registerFilter(darken);
            registerTerminalFilter(blendFilter);
        } else {
            br = 0.6f;
            mono = new MonochromeFilter(new float[]{br, br, br}, 1.f);
            MildColoredPencilFilter sketch = new MildColoredPencilFilter();
            toon = new SmoothToonFilter(0.17f,0.7f,levels);
            // A darken blend keeps the darker of toon and sketch in each channel, so sketch lines
            // show as the darker value.
            final DarkenBlendFilter darken = new DarkenBlendFilter();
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
    }

    @Override
    public void setParameter(final String key, final float value) {
        if (key.equals(MyEffect.SATURATION)) {
            saturation = value / 10f;
            color.setSaturation(saturation);
        } else if (key.equals(MyEffect.LEVELS)) {
            // Computed as 3 plus the UI value and truncated, so a UI value of 2 gives the default
            // 5 levels.
            levels = (int) (3 + value);
            toon.setLevels(levels);
        } else if (key.equals(MyEffect.LEVELS)) {
            levels = (int) (3 + value);
            toon.setLevels(levels);
        } else if (key.equals(MyEffect.BRIGHTNESS)) {
            // A UI value of 3.5 gives 0.35, the plain variant's default tint.
            br = value / 10f;
            mono.setColour(br, br, br);
        }
    }

    @Override
    public float getParameter(final String key) {
        // Unhandled keys read back as 0.
        float result = 0;
        if (key.equals(MyEffect.SATURATION)) {
            result = saturation * 10f;
        } else if (key.equals(MyEffect.LEVELS)) {
            result = levels - 3;
        } else if (key.equals(MyEffect.BRIGHTNESS)) {
            result = br * 10f;
        }
        return result;
    }
}
