/*
 * Builds a sepia sketch look: basic adjustments feed a mono unsharp mask, then a mild four-texture
 * mix, then a sepia tone as the last stage. Only BRIGHTNESS and CONTRAST are handled, and both go
 * to the adjustments stage.
 */
package filters;

import android.content.Context;

import effects.MyEffect;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.SepiaFilter;
import project.android.imageprocessing.filter.processing.MonoUnsharpMaskFilter;

//Note: no levels
public class SepiaSketchFilter extends GroupFilter {

    /**
     * Created at field initialization, so it already exists when the constructor wires it in as
     * the initial stage.
     */
    BasicAdjustmentsFilter basic= new BasicAdjustmentsFilter();
    SepiaFilter sepia;

    /**
     * The texture resource id and its tiling are passed unchanged to the texture mix stage.
     */
    public SepiaSketchFilter(Context context,int texture, int tiles) {
        MonoUnsharpMaskFilter sharp=new MonoUnsharpMaskFilter(1, 1.0f);
        FourTextureFilterMild mix=new FourTextureFilterMild (context,texture, tiles);
        sepia = new SepiaFilter();
        basic.addTarget(sharp);
        sharp.addTarget(mix);
        mix.addTarget(sepia);
        sepia.addTarget(this);
        registerInitialFilter(basic);
        registerFilter(sharp);
        registerFilter(mix);
        registerTerminalFilter(sepia);
    }
    @Override
    public void setParameter(String name, float value) {
        // Any other name is ignored here, and getParameter returns 0 for it.
        if(name.equals(MyEffect.BRIGHTNESS))
            basic.setParameter(name, value);
        else if (name.equals(MyEffect.CONTRAST))
            basic.setParameter(name, value);
    }
    @Override
    public float getParameter(String name)
    {
        float value=0.0f;
        if(name.equals(MyEffect.BRIGHTNESS))
            value= basic.getParameter(name);
        else if (name.equals(MyEffect.CONTRAST))
            value= basic.getParameter(name);
        return value;
    }
}
