/*
 * Makes a stamp look from two parallel paths that both receive the group input: an unsharp mask
 * followed by a simple four-texture mix of the sketch1 drawable, and an adaptive threshold. A
 * darken blend joins them and produces the group output.
 */
package filters;

import android.content.Context;

import com.drasarex.cartoonphotoeditor.R;

import effects.MyEffect;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.DarkenBlendFilter;
import project.android.imageprocessing.filter.colour.AdaptiveThresholdFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class StampFilter extends GroupFilter{
    UnsharpMaskFilter sharp;
    float sharpness=8.0f;

    public StampFilter (Context context) {
        sharp=new UnsharpMaskFilter(1, sharpness);
        AdaptiveThresholdFilter edges =new AdaptiveThresholdFilter();
        FourTextureFilterSimple mix=new FourTextureFilterSimple(context,R.drawable.sketch1);
        DarkenBlendFilter blend= new DarkenBlendFilter();
        sharp.addTarget(mix);
        edges.addTarget(blend);
        mix.addTarget(blend);
        // Fixes which blend input each branch fills: the texture path goes to slot 0 and the
        // threshold path to slot 1.
        blend.registerFilterLocation(mix,0);
        blend.registerFilterLocation(edges,1);
        blend.addTarget(this);
        registerInitialFilter(sharp);
        registerInitialFilter(edges);
        registerFilter(mix);
        registerTerminalFilter(blend);
    }
    @Override
    public void setParameter(String name, float value) {
        if (name.equals(MyEffect.CONTRAST)) {
            // CONTRAST sets the unsharp intensity directly with no scaling, so getParameter
            // returns 8 until it is first set.
            sharpness=value;
            sharp.setIntensity(sharpness);
        }
    }
    @Override
    public float getParameter(String name) {
        float value=0.0f;
        if(name.equals(MyEffect.CONTRAST))
            value=sharpness;
        return value;
    }
}
