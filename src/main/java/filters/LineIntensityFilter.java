/*
 * Overlay-blends a BurnSketchFilter sketch in slot 1 onto the input darkened by 0.1 in slot 0;
 * both branches read the raw input, and no parameters are exposed.
 */
package filters;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.OverlayBlendFilter;
import project.android.imageprocessing.filter.colour.BrightnessFilter;

public class LineIntensityFilter extends GroupFilter {

    public LineIntensityFilter() {
        super();
        BurnSketchFilter sketch = new BurnSketchFilter(true);

        // The negative value darkens the base layer.
        BrightnessFilter darker = new BrightnessFilter(-0.1f);
        final OverlayBlendFilter blendFilter = new OverlayBlendFilter();
        sketch.addTarget(blendFilter);
        darker.addTarget(blendFilter);
        blendFilter.addTarget(this);
        blendFilter.registerFilterLocation(darker, 0);
        blendFilter.registerFilterLocation(sketch, 1);
        registerInitialFilter(darker);
        registerInitialFilter(sketch);
        registerTerminalFilter(blendFilter);
    }
}
