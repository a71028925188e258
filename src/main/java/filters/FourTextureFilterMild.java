package filters;

import android.content.Context;

/**
 * Milder four-texture filter: no black, and neighbouring tiles fade into each other by luminance.
 */
public class FourTextureFilterMild extends TileTextureFilter {
    public FourTextureFilterMild(Context context, int texture, int plakes) {
        super(context, texture, plakes);
    }

    @Override
    protected String body() {
        return "float q = clamp((1.0 - gray) * 3.0, 0.0, 3.0);\n"
                + "float i = floor(q);\n"
                + "gl_FragColor = vec4(mix(tile(i), tile(min(i + 1.0, 3.0)), q - i), 1.0);\n";
    }
}
