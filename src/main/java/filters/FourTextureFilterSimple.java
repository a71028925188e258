package filters;

import android.content.Context;

/**
 * Four luminance bands, each a whole-frame quadrant of the atlas (no tiling, no black).
 */
public class FourTextureFilterSimple extends FourTextureFilterCoal {
    public FourTextureFilterSimple(Context context, int texture) {
        // All behaviour comes from FourTextureFilterCoal; this class adds only the name.
        super(context, texture);
    }
}
