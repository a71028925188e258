/*
 * Sharpens the input with MonoUnsharpMaskFilter and maps the result onto the tile texture through
 * FourTextureFilter, with no adjustable parameters.
 */
package filters;

import android.content.Context;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.MonoUnsharpMaskFilter;

public class LineSketchFilter extends GroupFilter {

    public LineSketchFilter(Context ctx, int tex, int tiles) {
        super();
        MonoUnsharpMaskFilter sharp = new MonoUnsharpMaskFilter(1, 2.0f);
        FourTextureFilter four = new FourTextureFilter(ctx,tex,tiles);
        sharp.addTarget(four);
        four.addTarget(this);
        registerInitialFilter(sharp);
        registerTerminalFilter(four);
    }
}
