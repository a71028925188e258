package filters;

import android.content.Context;

/**
 * Four even luminance bands, each a whole-frame quadrant of the atlas (no tiling, no black).
 */
public class FourTextureFilterSimple extends TileTextureFilter {
    public FourTextureFilterSimple(Context context, int texture) {
        super(context, texture, 1);
    }

    @Override
    protected String body() {
        return bands(0.25f, 0.5f, 0.75f, 0f);
    }
}
