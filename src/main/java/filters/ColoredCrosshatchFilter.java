/*
 * Recolours a crosshatch rendering. The adjusted image is crosshatched and sent to a colour blend
 * as input 0, and a saturated copy of the source is input 1; the blend's output leaves the group.
 * Saturation is held here and pushed into the SaturationFilter, while brightness and contrast go
 * to the adjustment stage in front of the crosshatch.
 */
package filters;

import android.content.Context;

import effects.MyEffect;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.filter.blend.ColourBlendFilter;
import project.android.imageprocessing.filter.colour.SaturationFilter;

public class ColoredCrosshatchFilter extends GroupFilter{
	/**
	 * The starting saturation, read when the constructor creates the SaturationFilter;
	 * setParameter keeps it in step with that filter.
	 */
	float saturation = 0.9f;
	BasicAdjustmentsFilter basic = new BasicAdjustmentsFilter();
	SaturationFilter color;
public ColoredCrosshatchFilter(Context ctx, int texture, int tiling) {
	CrosshatchFilter sketch = new  CrosshatchFilter (ctx, texture, tiling);
	color = new  SaturationFilter (saturation);
	MultiInputFilter multiInput = new ColourBlendFilter();
	basic.addTarget(sketch);
	sketch.addTarget(multiInput);
	color.addTarget(multiInput);
	multiInput.addTarget(this);
	multiInput.registerFilterLocation(sketch, 0);
	multiInput.registerFilterLocation(color, 1);
	
	registerInitialFilter(basic);
	registerFilter(sketch);
	
	registerInitialFilter(color);
	registerTerminalFilter(multiInput);
}
public void setParameter (String parameter,float value){
	if (parameter.equals(MyEffect.SATURATION)) {
		// The slider value is divided by ten, so 9 gives the default 0.9; getParameter multiplies
		// by ten to reverse it.
		saturation = value/10;
		color.setSaturation(saturation);
	}else if (parameter.equals(MyEffect.BRIGHTNESS)) {		
		basic.setParameter(parameter, value);
	}else if (parameter.equals(MyEffect.CONTRAST)) {
		
		basic.setParameter(parameter, value);		
	}
	}
/**
 * Unrecognised parameter names read back as 0.
 */
public float getParameter (String parameter){
	float value = 0;
	if (parameter.equals(MyEffect.SATURATION)) {
			value = saturation*10;
	}else if (parameter.equals(MyEffect.BRIGHTNESS)) {		
		 value = basic.getParameter(parameter);	
	}else if (parameter.equals(MyEffect.CONTRAST)) {
		value = basic.getParameter(parameter);
	}
	return value;
}

}
