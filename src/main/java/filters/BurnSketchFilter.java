/*
 * Combines a sketch of the input with a copy saturated to 1.4 through one burn blend: colour burn
 * when burn is true, linear burn otherwise. The sketch is blend input 0 and the saturated copy is
 * input 1. Both are initial filters fed by the group's source, and the blend's output leaves the
 * group.
 */
package filters;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.filter.blend.ColourBurnBlendFilter;
import project.android.imageprocessing.filter.blend.LinearBurnBlendFilter;
import project.android.imageprocessing.filter.colour.SaturationFilter;
import project.android.imageprocessing.filter.effect.SketchFilter;

public class BurnSketchFilter extends GroupFilter {	
	public BurnSketchFilter(boolean burn) {
		SketchFilter sketch = new SketchFilter();
		SaturationFilter saturated = new SaturationFilter (1.4f);
		MultiInputFilter multiInput;
		
		if (burn) {
		multiInput = new ColourBurnBlendFilter();
		}else {
		multiInput = new LinearBurnBlendFilter();	
		}
		sketch.addTarget(multiInput);
		saturated.addTarget(multiInput);
		multiInput.addTarget(this);		
		
		multiInput.registerFilterLocation(sketch, 0);
		multiInput.registerFilterLocation(saturated, 1);
				
		registerInitialFilter(sketch);
		registerInitialFilter(saturated);
		registerTerminalFilter(multiInput);		
	}
}
