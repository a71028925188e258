package filters;

import android.content.Context;

/**
 * Like the four-texture filter, but more of the range gets the lightest tile and less is black.
 */
public class FourTextureFilterSparse extends FourTextureFilter {
    public FourTextureFilterSparse(Context context, int texture, int tiles) {
        super(context, texture, tiles);
    }

    @Override
    protected String getFragmentShader() {
        // Black only below 0.1; the lightest tile covers 0.55 and up.
        return bandShader(0.1f, 0.25f, 0.4f, 0.55f);
    }
}
