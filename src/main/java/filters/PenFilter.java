/*
 * Turns an image into pen strokes: a threshold sketch pass at 0.32 finds edges, then a
 * false-colour pass repaints the result in two fixed colours.
 */
package filters;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.FalseColourFilter;
import project.android.imageprocessing.filter.effect.ThresholdSketchFilter;

public class PenFilter extends GroupFilter{

    public PenFilter() {
        ThresholdSketchFilter edges= new ThresholdSketchFilter(0.32f);
        // Blue stroke and light gray fill, each channel on a 0 to 1 scale.
        float strokecolor[]={0.0f,0.0f,0.9f};
        float fillcolor[]={0.9f,0.9f,0.9f};
        FalseColourFilter blueandwhitepen = new FalseColourFilter(strokecolor,fillcolor);
        edges.addTarget(blueandwhitepen);
        blueandwhitepen.addTarget(this);
        registerInitialFilter(edges);
        registerTerminalFilter(blueandwhitepen);
    }
}
