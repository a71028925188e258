/*
 * Builds a cartoon look as one chain: an unsharp mask of intensity 5, a smooth toon pass, a fast
 * Kuwahara pass of radius 2, then a sketch texture mix from the sketch1 drawable as the last
 * stage. The parameter methods recognise SATURATION and LEVELS by name but change no stage of this
 * chain.
 */
package filters;

import android.content.Context;

import com.drasarex.cartoonphotoeditor.R;

import effects.MyEffect;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.SaturationFilter;
import project.android.imageprocessing.filter.effect.FastKuwaharaFilter;
import project.android.imageprocessing.filter.effect.SmoothToonFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class TestCartoonFilter extends GroupFilter {

    /**
     * The default 1.0 means getParameter reports 10 for SATURATION before any set call.
     */
    float saturation = 1.0f;
    /**
     * Never assigned here, so it stays null and setParameter's null check skips the call.
     */
    SaturationFilter color ;

    public TestCartoonFilter (Context context) {
        UnsharpMaskFilter sharp=new UnsharpMaskFilter(1, 5.0f);
        GenericSketchFilter mix=new GenericSketchFilter(context,R.drawable.sketch1,2,MyEffect.NORMAL,true);
        SmoothToonFilter smooth = new SmoothToonFilter (0.30f,1.0f,45.0f);
        FastKuwaharaFilter kuwa=new FastKuwaharaFilter(2);
        sharp.addTarget(smooth);
        smooth.addTarget(kuwa);
        kuwa.addTarget(mix);
        mix.addTarget(this);
        registerInitialFilter(sharp);
        registerFilter(kuwa);
        registerFilter(smooth);
        registerTerminalFilter(mix);
    }
    /**
     * SATURATION is stored divided by 10 and passed to the color field when there is one; this
     * chain has none. LEVELS is accepted but has no effect.
     */
    @Override
    public void setParameter(String name, float value) {
        if (name.equals(MyEffect.SATURATION)) {
            saturation=value/10.0f;
            if (color != null) color.setSaturation(saturation);
        }
        else if (name.equals(MyEffect.LEVELS))
        {

        }
    }
    @Override
    public float getParameter(String name) {
        // Any name other than SATURATION, LEVELS included, returns 0.
        float value=0.0f;
        if (name.equals(MyEffect.SATURATION)) {
            value=saturation*10.0f;
        }
        else if (name.equals(MyEffect.LEVELS))
        {

        }
        return value;
    }
}
