/*
 * Builds a watercolor look from two branches that both take the group input: a mono unsharp mask,
 * a smooth toon pass and a four-texture mix of the water drawable, and a saturation stage. A
 * colour blend joins them, with the texture branch in slot 0 and the saturation branch in slot 1.
 * SATURATION and CONTRAST are mirrored in fields so they can be read back.
 */
package filters;

import android.content.Context;

import com.drasarex.cartoonphotoeditor.R;

import effects.MyEffect;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.ColourBlendFilter;
import project.android.imageprocessing.filter.colour.SaturationFilter;
import project.android.imageprocessing.filter.effect.SmoothToonFilter;
import project.android.imageprocessing.filter.processing.MonoUnsharpMaskFilter;

public class WaterColorFilter extends GroupFilter {

    MonoUnsharpMaskFilter sharp ;
    /**
     * Sharpening intensity, starting at 4, kept so getParameter can return the last CONTRAST value
     * unchanged.
     */
    float intensity=4.0f;
    SaturationFilter color;
    float saturation=1.0f;

    public WaterColorFilter (Context context) {
        sharp=new MonoUnsharpMaskFilter(2, intensity);
        FourTextureFilterNoBlack mix=new FourTextureFilterNoBlack(context,R.drawable.water,1);
        SmoothToonFilter smooth = new SmoothToonFilter (0.01f,1.0f,25.0f);
        color = new SaturationFilter(saturation);
        sharp.addTarget(smooth);
        smooth.addTarget(mix);
        ColourBlendFilter blend=new ColourBlendFilter ();
        mix.addTarget(blend);
        color.addTarget(blend);
        blend.registerFilterLocation(mix,0);
        blend.registerFilterLocation(color,1);
        blend.addTarget(this);
        registerInitialFilter(sharp);
        registerInitialFilter(color);
        registerFilter(smooth);
        registerFilter(mix);
        registerTerminalFilter(blend);
    }
    @Override
    public void setParameter(String name, float value) {
        if (name.equals(MyEffect.SATURATION)) {
            // Incoming values are scaled down by 10, so 10 gives saturation 1.0, the default, and
            // getParameter multiplies back.
            saturation=value/10.0f;
            color.setSaturation(saturation);
        }
        else if (name.equals(MyEffect.CONTRAST))
        {
            intensity=value;
            sharp.setIntensity(value);
        }
    }
    @Override
    public float getParameter(String name) {
        // Unknown names return 0.
        float value=0.0f;
        if (name.equals(MyEffect.SATURATION)) {
            value=saturation*10.0f;
        }
        else if (name.equals(MyEffect.CONTRAST))
        {
            value=intensity;
        }
        return value;
    }
}
