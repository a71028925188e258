package filters;

import android.content.Context;

/**
 * Four luminance bands map to the four tiled atlas quadrants; the darkest shadows stay black.
 */
public class FourTextureFilter extends TileTextureFilter {
    public FourTextureFilter(Context context, int texture, int plakes) {
        super(context, texture, plakes);
    }

    @Override
    protected String body() {
        return bands(0.4f, 0.6f, 0.8f, 0.2f);
    }
}
