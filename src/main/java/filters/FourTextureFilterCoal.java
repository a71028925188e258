/*
 * A two-input filter that replaces each pixel of the incoming image with a sample from one
 * quadrant of a bitmap, chosen by the pixel's luminance. The constructor decodes the bitmap, or
 * reuses it from TextureCache when present. The first newTextureReady uploads it to a GL texture
 * and registers the source as input 0 and this filter as input 1. destroy deletes that texture.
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

public class FourTextureFilterCoal extends MultiInputFilter {

    private Bitmap textureBitmap;
    private int textureid;
    String shader;

    public FourTextureFilterCoal(Context context, int id) {
        super(2);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        // Decoding without scaling keeps the resource at its stored pixel size. RGB_565 drops
        // alpha, and the shader reads only the bitmap's RGB.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // A cached bitmap for the same resource id is reused; otherwise the decoded one is stored
        // so later instances skip decoding.
        textureBitmap = TextureCache.getCache().getBitmapFromMemCache(id);
        if(textureBitmap == null){
        textureBitmap = BitmapFactory.decodeResource(context.getResources(), id, options);
        TextureCache.getCache().addBitmapToMemoryCache(id, textureBitmap);}
    }

    @Override
    public void destroy() {
        super.destroy();

        // A texture id of 0 means none was created, so only a real id is deleted. It is then reset
        // to 0, so a second destroy does nothing.
        if(this.textureid != 0)
        {
            int[] textures = new int[]{this.textureid};
            GLES20.glDeleteTextures(1, textures, 0);
            this.textureid = 0;
        }
    }

    /**
     * Luminance picks the quadrant, sampled at half-size coordinates. Above 0.60 it samples offset
     * (0,0), above 0.40 offset (0.5,0), above 0.20 offset (0,0.5), and otherwise (0.5,0.5). For
     * example, gray 0.5 samples at (x/2+0.5, y/2). Gray above 1.0 gives white, and output alpha is
     * always 1.
     */
    @Override
    protected String getFragmentShader() {
        return "precision mediump float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "uniform sampler2D u_Texture2;\n" +
                "varying vec2 v_TexCoord;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "vec3 color;\n" +
                "vec3 sample4 = texture2D(u_Texture0, vec2(v_TexCoord.x, v_TexCoord.y)).rgb;\n" +
                "float gray = dot(sample4, W);\n" +
                "if(gray > 1.0)\n"+
                "color = vec3(1.0);\n"+
                "else if (gray > 0.60)\n"+
                "color= texture2D(u_Texture1, vec2(v_TexCoord.x/2.0, v_TexCoord.y/2.0)).rgb;\n"+ 
                "else if (gray > 0.40)\n"+
                "color= texture2D(u_Texture1, vec2(v_TexCoord.x/2.0 + 0.5, v_TexCoord.y/2.0)).rgb;\n"+
                "else if (gray > 0.20)\n"+
                "color= texture2D(u_Texture1, vec2(v_TexCoord.x/2.0, v_TexCoord.y/2.0 + 0.5)).rgb;\n"+
                "else\n"+
                "color= texture2D(u_Texture1, vec2(v_TexCoord.x/2.0 + 0.5, v_TexCoord.y/2.0  + 0.5)).rgb;\n"+
                "gl_FragColor = vec4(color, 1.0);\n" +
                "}\n";

    }
    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source,
    		boolean newData) {

    	// Locations are reset when fewer than two are registered or a different source arrives,
    	// which keeps the incoming image at slot 0 and this filter's bitmap texture at slot 1.
    	if(filterLocations.size() < 2 || !source.equals(this.filterLocations.get(0))) {
    		clearRegisteredFilterLocations();

    		registerFilterLocation(source, 0);
    		registerFilterLocation(this, 1);
    	}
    	// The bitmap is uploaded on first use and only once; later frames reuse the stored id.
    	if(textureid == 0) {
    	    textureid = ImageHelper.bitmapToTexture(textureBitmap);
    	}

    	// Delivers the bitmap texture as coming from this filter (slot 1), then the incoming frame
    	// from its source (slot 0).
    	super.newTextureReady(textureid, this, newData);
    	super.newTextureReady(texture, source, newData);
    }


}
