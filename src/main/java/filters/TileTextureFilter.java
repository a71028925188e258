package filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.drasarex.cartoonphotoeditor.utils.TextureCache;

import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.helper.ImageHelper;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

/**
 * Base of the tile-texture filters: slot 0 is the source, slot 1 this filter's texture from a
 * drawable (usually a 2x2 atlas of four tones), repeated tiles times across the frame. Subclasses
 * give only the shader body.
 */
public abstract class TileTextureFilter extends MultiInputFilter {

    private Bitmap textureBitmap;
    private int textureid;
    private final float tiles;

    protected TileTextureFilter(Context context, int texture, float tiles) {
        super(2);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Unscaled, so the quadrant offsets line up with the artwork; cached by resource id.
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        textureBitmap = TextureCache.getCache().getBitmapFromMemCache(texture);
        if (textureBitmap == null) {
            textureBitmap = BitmapFactory.decodeResource(context.getResources(), texture, options);
            TextureCache.getCache().addBitmapToMemoryCache(texture, textureBitmap);
        }
        this.tiles = tiles;
    }

    /**
     * Shader code setting gl_FragColor from src (source colour), gray (its luminance),
     * tileCoord() (position inside the current tile) and tile(i) (atlas quadrant i, 0 lightest).
     */
    protected abstract String body();

    /** Body picking quadrants by the ascending bands a, b, c; black below black. */
    protected static String bands(float a, float b, float c, float black) {
        return "gl_FragColor = vec4(tile(3.0 - step(" + a + ", gray) - step(" + b + ", gray) - step(" + c
                + ", gray)) * step(" + black + ", gray), 1.0);\n";
    }

    @Override
    protected String getFragmentShader() {
        return "precision mediump float;\n"
                + "uniform sampler2D u_Texture0;\n"
                + "uniform sampler2D u_Texture1;\n"
                + "varying vec2 v_TexCoord;\n"
                + "const float tiles = " + tiles + ";\n"
                + "vec2 tileCoord() {\n"
                + "  return mod(v_TexCoord, 1.0 / tiles) * tiles;\n"
                + "}\n"
                + "vec3 tile(float i) {\n"
                + "  return texture2D(u_Texture1, (tileCoord() + vec2(mod(i, 2.0), floor(i / 2.0))) * 0.5).rgb;\n"
                + "}\n"
                + "void main() {\n"
                + "  vec4 src = texture2D(u_Texture0, v_TexCoord);\n"
                + "  float gray = dot(src.rgb, vec3(0.2125, 0.7154, 0.0721));\n"
                + body()
                + "}\n";
    }

    @Override
    public void destroy() {
        super.destroy();
        if (textureid != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureid}, 0);
            textureid = 0;
        }
    }

    // The source goes to slot 0 and the tile texture, uploaded on first use, to slot 1 before it.
    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean isNew) {
        if ((filterLocations.size() < 2) || (!source.equals(filterLocations.get(0)))) {
            clearRegisteredFilterLocations();
            registerFilterLocation(source, 0);
            registerFilterLocation(this, 1);
        }
        if (textureid == 0) {
            textureid = ImageHelper.bitmapToTexture(textureBitmap);
        }
        super.newTextureReady(textureid, this, isNew);
        super.newTextureReady(texture, source, isNew);
    }
}
