/*
 * Recolours a line sketch. The adjusted image is sketched by LineSketchFilter and sent to a colour
 * blend as input 0, and a saturated copy of the source is input 1; the blend's output leaves the
 * group. Saturation lives in this class and its SaturationFilter, while brightness and contrast
 * live in the adjustment stage ahead of the sketch.
 */
package filters;

import android.content.Context;

import effects.MyEffect;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.filter.blend.ColourBlendFilter;
import project.android.imageprocessing.filter.colour.SaturationFilter;

public class ColoredSketchFilter extends GroupFilter {
	/**
	 * The default saturation, handed to the SaturationFilter in the constructor; under the
	 * divide-by-ten mapping below it corresponds to slider value 12.
	 */
	float saturation = 1.2f;
	BasicAdjustmentsFilter basic = new BasicAdjustmentsFilter();
	SaturationFilter color;
	public ColoredSketchFilter(Context ctx, int texture, int tiles) {	
		LineSketchFilter sketch = new LineSketchFilter(ctx,texture,tiles);
		color = new SaturationFilter (saturation);
		MultiInputFilter multiInput = new ColourBlendFilter();		
		basic.addTarget(sketch);
		sketch.addTarget(multiInput);
		color.addTarget(multiInput);		
		multiInput.addTarget(this);		
		multiInput.registerFilterLocation(sketch, 0);
		multiInput.registerFilterLocation(color, 1);
		
		registerInitialFilter(basic);
		registerInitialFilter(color);
		registerFilter(sketch);
		registerTerminalFilter(multiInput);			
	}
/**
 * Saturation is stored as value/10 and pushed to the colour stage. Brightness and contrast go to
 * the adjustment stage, which applies its own linear mapping. Other names are ignored.
 */
public void setParameter (String parameter,float value){
		if (parameter.equals(MyEffect.SATURATION)) {
			saturation = value/10;
			color.setSaturation(saturation);
		}else if (parameter.equals(MyEffect.BRIGHTNESS)) {		
			basic.setParameter(parameter, value);
		}else if (parameter.equals(MyEffect.CONTRAST)) {
			
			basic.setParameter(parameter, value);		
		}
		}
/**
 * Reverses each mapping, so saturation 1.2 reads back as 12; unrecognised names give 0.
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
