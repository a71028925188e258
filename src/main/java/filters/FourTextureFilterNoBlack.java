/*
 * Renders the source image as a mosaic of tile quadrants, where each fragment's luminance picks
 * one quarter of a tile bitmap and that quarter repeats across the image. The constructor takes
 * the bitmap from the shared TextureCache, or decodes it and caches it. newTextureReady uploads
 * the bitmap as a GL texture on the first frame and feeds it in beside the source. destroy deletes
 * that texture, so the next frame uploads it again.
 */
package filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.drasarex.cartoonphotoeditor.utils.TextureCache;

import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.helper.ImageHelper;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class FourTextureFilterNoBlack extends MultiInputFilter {

    String shader;
    private Bitmap textureBitmap;
    private int textureid;
    /**
     * Kept as a float so that the shader text gets a literal such as 4.0, because GLSL ES does not
     * accept an int for a const float.
     */
    float tiles;

    public FourTextureFilterNoBlack(Context context, int texture,  int tiles) {

        super(2);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // These options apply only on a cache miss; a cached bitmap is reused in whatever config
        // it was decoded with.
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        textureBitmap = TextureCache.getCache().getBitmapFromMemCache(texture);
        if (textureBitmap == null) {
            textureBitmap = BitmapFactory.decodeResource(context.getResources(), texture, options);
            TextureCache.getCache().addBitmapToMemoryCache(texture, textureBitmap);
        }
        this.tiles = tiles;
    }

    public void destroy() {
        super.destroy();
        if (textureid != 0) {
            int[] textures = new int[1];
            textures[0] = textureid;
            // Only the GL texture is freed; the bitmap stays in the shared cache for other
            // filters.
            GLES20.glDeleteTextures(1, textures, 0);
            textureid = 0;
        }
    }

    @Override
    protected String getFragmentShader() {
        // modi folds each of the scaling tiles per axis into [0, 0.5), which is one quadrant of
        // the bitmap; with scaling 4 and x 0.3, mod gives 0.05 and times 4/2 gives 0.1. Gray above
        // 0.75 reads the quadrant at (0,0), above 0.5 at (0.5,0), above 0.25 at (0,0.5), and
        // anything darker at (0.5,0.5), so gray 0.6 samples x 0.6.
        return "precision highp float;\n"
                + "uniform sampler2D u_Texture0;\n"
                + "uniform sampler2D u_Texture1;\n"
                + "uniform sampler2D u_Texture2;\n"
                + "varying vec2 v_TexCoord;\n"
                + "const float scaling =" + tiles + ";\n"
                + "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
                + "void main()\n"
                + "{\n"
                + "vec3 color;\n"
                + "vec3 sample4 = texture2D(u_Texture0, vec2(v_TexCoord.x, v_TexCoord.y)).rgb;\n"
                + "float gray = dot(sample4, W);\n"
                + "vec2 modi = mod(vec2(v_TexCoord.x, v_TexCoord.y), vec2(1.0/scaling))*scaling/2.0;\n"
                + "if(gray > 0.75)\n"
                + "color= texture2D(u_Texture1, modi).rgb;\n"
                + "else if (gray > 0.50)\n"
                + "color= texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n"
                + "else if (gray > 0.25)\n"
                + "color= texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n"
                + "else\n"
                + "color= texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n"
                + "gl_FragColor = vec4(color, 1.0);\n"
                + "}\n";
    }

    // The source goes to slot 0 and the tile bitmap, uploaded on first use, to slot 1.
    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean isNew) {
        // Slots are rebuilt whenever the upstream source changes, so a new input is always bound
        // to slot 0.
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
