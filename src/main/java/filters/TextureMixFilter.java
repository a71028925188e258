package filters;

import android.content.Context;

/**
 * Multiplies the source with the whole texture, tiled across the frame (e.g. a canvas grain).
 */
public class TextureMixFilter extends TileTextureFilter {
    public TextureMixFilter(Context context, int texture, int tiles) {
        super(context, texture, tiles);
    }

    @Override
    protected String body() {
        return "gl_FragColor = vec4(src.rgb * texture2D(u_Texture1, tileCoord()).rgb, src.a);\n";
    }
}
