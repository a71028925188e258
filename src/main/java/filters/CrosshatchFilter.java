/*
 * Blends a sharpened, adjusted image (input 0) with a range sketch of the source (input 1) using
 * colour burn. The result is mapped through a FourTextureFilterSparse made from the given texture
 * and tiling. The adjustment stage and the sketch are both initial filters and read the same
 * source, and all parameters go to the adjustment stage.
 */
package filters;

import android.content.Context;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.filter.blend.ColourBurnBlendFilter;
import project.android.imageprocessing.filter.processing.MonoUnsharpMaskFilter;

public class CrosshatchFilter extends GroupFilter {
BasicAdjustmentsFilter adjustments = new BasicAdjustmentsFilter();
public CrosshatchFilter(Context ctx, int texture, int tiling) {
		RangeSketchFilter sketch = new RangeSketchFilter ();
		MonoUnsharpMaskFilter sharp = new MonoUnsharpMaskFilter (1,2.0f);	
		MultiInputFilter multiInput = new ColourBurnBlendFilter();
		FourTextureFilterSparse four = new FourTextureFilterSparse(ctx, texture, tiling);
			
		adjustments.addTarget(sharp);
		sharp.addTarget(multiInput);
		sketch.addTarget(multiInput);
		multiInput.addTarget(four);		
		// The sharpened branch is registered as input 0 rather than the adjustment stage, because
		// the sharpened branch is what feeds the blend.
		multiInput.registerFilterLocation(sharp, 0);
		multiInput.registerFilterLocation(sketch, 1);
				
		four.addTarget(this);
		
		registerInitialFilter(adjustments);
		registerInitialFilter(sketch);
		registerFilter(sharp);
		registerFilter(multiInput);
		registerTerminalFilter(four);	
}
public void setParameter (String parameter,float value){
adjustments.setParameter(parameter,value);
}
public float getParameter (String parameter){
	return adjustments.getParameter(parameter);
	}
}
