/*
 * Blends the adjusted image (input 0) with a threshold sketch of the same source (input 1) through
 * a colour-burn blend. The result then goes through a FourTextureFilterNoBlack built from the
 * given texture and tiling. The adjustment stage and the sketch are both initial filters, so each
 * receives the group's input.
 */
package filters;

import android.content.Context;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.filter.blend.ColourBurnBlendFilter;
import project.android.imageprocessing.filter.effect.ThresholdSketchFilter;

public class BlackboardFilter extends GroupFilter{
	BasicAdjustmentsFilter adjustments = new BasicAdjustmentsFilter();
	public BlackboardFilter(Context ctx, int texture, int tiling) {
		ThresholdSketchFilter sketch = new ThresholdSketchFilter (0.2f);
		MultiInputFilter blend = new ColourBurnBlendFilter();
		
		adjustments.addTarget(blend);
		sketch.addTarget(blend);
		blend.registerFilterLocation(adjustments, 0);
		blend.registerFilterLocation(sketch, 1);
		
		FourTextureFilterNoBlack four = new FourTextureFilterNoBlack(ctx,texture, tiling);
		
		blend.addTarget(four);
		four.addTarget(this);
		
		registerInitialFilter(adjustments);
		registerInitialFilter(sketch);
		registerFilter(blend);
		registerTerminalFilter(four);
	}
/**
 * Every parameter name goes straight to the adjustment stage, which ignores names it does not
 * handle.
 */
public void setParameter (String parameter,float value){
			adjustments.setParameter(parameter, value);
	
}
public float getParameter (String parameter){
	return adjustments.getParameter(parameter);
}

}
