/*
 * Provides the edge effect: a Sobel edge detection filter that needs no Context or texture, so the
 * constructor passes null; addSettingViews is not overridden.
 */
package effects;

import android.content.Context;

import com.drasarex.cartoonphotoeditor.R;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.processing.SobelEdgeDetectionFilter;

public class EdgeEffect extends MyEffect {
    public EdgeEffect() {
        name = "edges";
        this.filter = getNewFilter(null);
        drawableid = R.drawable.edges;
    }

    @Override
    public BasicFilter getNewFilter(Context ctx) {
        filter = new SobelEdgeDetectionFilter();
        return filter;
    }
}
