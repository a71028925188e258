/*
 * Produces a poster look by passing basic adjustments through a wide blur, a per-channel tone
 * curve and a saturation stage. Parameters are routed by name: LEVELS sets the blur size,
 * SATURATION the saturation stage, and CONTRAST and BRIGHTNESS go to the adjustments. Blur size
 * and saturation are also kept in fields so getParameter reports them in the units setParameter
 * receives.
 */
package filters;

import android.content.Context;
import android.graphics.Point;

import effects.MyEffect;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.SaturationFilter;
import project.android.imageprocessing.filter.colour.ToneCurveFilter;
import project.android.imageprocessing.filter.processing.WideBluFilter;

public class PosterFilter extends GroupFilter {

    BasicAdjustmentsFilter adjustments;
    float blursize = 0.003f;
    /**
     * Built in the field initializer, so it starts with the default 0.003 before the constructor
     * body runs.
     */
    WideBluFilter blur = new WideBluFilter (blursize);
    SaturationFilter color;
    float saturation=0.8f;

    public PosterFilter(Context context) {
        // The curve jumps from 0 to 255 between inputs 122 and 123, pushing each channel toward
        // off or full; the same points serve all four curve arguments.
        Point[] value={
                new Point( 122,0),
                new Point(123,255),
                new Point(255,255)
        };
        ToneCurveFilter tone= new ToneCurveFilter(value,value,value,value);
        adjustments= new BasicAdjustmentsFilter();
        color = new SaturationFilter(saturation);
        adjustments.addTarget(blur);
        blur.addTarget(tone);
        tone.addTarget(color);
        color.addTarget(this);
        registerInitialFilter(adjustments);
        registerFilter(blur);
        registerFilter(tone);
        registerTerminalFilter(color);
    }
    @Override
    public void setParameter(String name, float value) {
        if(name.equals(MyEffect.LEVELS))
        {
            // LEVELS arrives scaled by 1000, so a value of 3 gives a blur size of 0.003, the
            // default.
            blursize=value/1000.0f;
            blur.setBlur(blursize);
        }
        else if (name.equals(MyEffect.CONTRAST))
            adjustments.setParameter(MyEffect.CONTRAST, value);
        else if (name.equals(MyEffect.BRIGHTNESS))
            adjustments.setParameter(MyEffect.BRIGHTNESS, value);
        else if (name.equals(MyEffect.SATURATION)) {
            saturation=value/10.0f;
            color.setSaturation(saturation);
        }
    }
    @Override
    public float getParameter(String name)
    {
        // Names that match no branch return 0.
        float value=0.0f;
        if(name.equals(MyEffect.LEVELS))
        {
            value=blursize*1000.0f;
        }
        else if (name.equals(MyEffect.CONTRAST))
            value=adjustments.getParameter(MyEffect.CONTRAST);
        else if (name.equals(MyEffect.BRIGHTNESS))
            value= adjustments.getParameter(MyEffect.BRIGHTNESS);
        else if (name.equals(MyEffect.SATURATION)) {
            value=saturation*10.0f;
        }
        return value;
    }
}
