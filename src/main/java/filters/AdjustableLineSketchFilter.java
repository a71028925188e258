/*
 * Builds a three-stage chain: the image is adjusted for brightness and contrast, sharpened by a
 * mono unsharp mask, then mapped through a FourTextureFilter built from the given texture before
 * it leaves the group. Brightness and contrast are forwarded to the adjustment stage, which holds
 * their values.
 */
package filters;

import android.content.Context;

import effects.MyEffect;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.MonoUnsharpMaskFilter;

public class AdjustableLineSketchFilter extends GroupFilter {
BasicAdjustmentsFilter basic = new BasicAdjustmentsFilter();
	public AdjustableLineSketchFilter(Context ctx, int texture) {
		MonoUnsharpMaskFilter sharp = new MonoUnsharpMaskFilter (1,2.0f);
		FourTextureFilter four = new FourTextureFilter(ctx, texture,1);
		
		basic.addTarget(sharp);
		sharp.addTarget(four);
		four.addTarget(this);
		
		registerInitialFilter(basic);
		registerFilter(sharp);
		registerTerminalFilter(four);
	}
public void setParameter (String parameter,float value){
	if (parameter.equals(MyEffect.BRIGHTNESS)) {		
		basic.setParameter(parameter, value);
	}else if (parameter.equals(MyEffect.CONTRAST)) {
		
		basic.setParameter(parameter, value);		
	}
}
public float getParameter (String parameter){
	// Any other parameter name, saturation included, reads back as 0.
	float value = 0;
	if (parameter.equals(MyEffect.BRIGHTNESS)) {		
		 value = basic.getParameter(parameter);	
	}else if (parameter.equals(MyEffect.CONTRAST)) {
		value = basic.getParameter(parameter);
	}
	return value;
}

}
