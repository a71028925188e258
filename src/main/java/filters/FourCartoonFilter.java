/*
 * Produces a cartoon look from two routes that meet at the end. The main route sharpens the image,
 * tints it dark grey and posterises it with a smooth toon pass. It then soft-light blends that
 * with an adaptive-threshold outline and maps the result through a FourTextureFilter. A separate
 * saturation pass of the source supplies colour, and a colour blend combines the two routes. The
 * fields hold slider state that setParameter pushes into the live stages.
 */
package filters;

import android.content.Context;

import effects.MyEffect;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.filter.blend.ColourBlendFilter;
import project.android.imageprocessing.filter.blend.SoftLightBlendFilter;
import project.android.imageprocessing.filter.colour.AdaptiveThresholdFilter;
import project.android.imageprocessing.filter.colour.MonochromeFilter;
import project.android.imageprocessing.filter.colour.SaturationFilter;
import project.android.imageprocessing.filter.effect.SmoothToonFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class FourCartoonFilter extends GroupFilter {
	int levels = 5;
	float saturation = 1.3f;
	float dark = 0.35f;
	float sharpness =2.0f;
	/**
	 * Field initialisers run before the constructor, so sharp and mono are built with the
	 * defaults: sharpness 2.0 and dark 0.35.
	 */
	UnsharpMaskFilter sharp = new UnsharpMaskFilter(1, sharpness);
	MonochromeFilter mono = new MonochromeFilter(new float[] { dark,dark,dark}, 1.0f);
	SmoothToonFilter toon;
	SaturationFilter color;
	public FourCartoonFilter(Context ctx, int texture, int tiles) {
		
    	AdaptiveThresholdFilter sketch = new AdaptiveThresholdFilter();
    	
    	toon = new SmoothToonFilter(0.27f, 0.9f, levels);
        SoftLightBlendFilter darken = new SoftLightBlendFilter();
        sharp.addTarget(mono);
        mono.addTarget(toon);
        toon.addTarget(darken);
        sketch.addTarget(darken);
        // The toon output is the base (input 0) of the soft-light blend, and the outline is input
        // 1.
        darken.registerFilterLocation(toon, 0);
        darken.registerFilterLocation(sketch, 1);
        
        FourTextureFilter four = new FourTextureFilter(ctx, texture,tiles);
        
        
        color = new SaturationFilter (saturation);
            
        darken.addTarget(four);
        MultiInputFilter multiInput = new ColourBlendFilter();
        
        four.addTarget(multiInput);
        color.addTarget(multiInput);
        multiInput.addTarget(this);
        
        // The textured cartoon is input 0 of the colour blend, and the saturated source is input
        // 1.
        multiInput.registerFilterLocation(four, 0);
        multiInput.registerFilterLocation(color, 1);
        
   registerInitialFilter(sharp);
   registerInitialFilter(sketch);
   registerFilter(mono);
   registerInitialFilter(color);
   
   registerFilter(darken);
   registerFilter(four);
   registerFilter(toon);

   registerTerminalFilter(multiInput);
}
	
public void setParameter (String parameter,float value){
if (parameter.equals(MyEffect.SATURATION)) {
	saturation = value/10;
	color.setSaturation(saturation);
}else if (parameter.equals(MyEffect.LEVELS)) {
	// The levels slider is offset by three, so 2 gives the default of five levels; the cast
	// truncates a fractional value toward zero.
	levels = (int) (3+value);
	
	
	toon.setLevels(levels);
}else if (parameter.equals(MyEffect.BRIGHTNESS)) {
	
	// Brightness sets the grey tint to 0.2 + v/40, so the default 0.35 corresponds to v=6.
	dark = 0.2f+value/40;
	
	mono.setColour(dark, dark, dark);
}else if (parameter.equals(MyEffect.CONTRAST)) {
	
	// Contrast is passed through unchanged as the unsharp-mask intensity.
	sharpness = value;
	
	sharp.setIntensity(value);
}
}
public float getParameter (String parameter){
	float value = 0;
	if (parameter.equals(MyEffect.SATURATION)) {
		value = saturation*10;
}else if (parameter.equals(MyEffect.LEVELS)) {
	value = levels-3;
}else if (parameter.equals(MyEffect.BRIGHTNESS)) {
	value = (dark-0.2f)*40;
}else if (parameter.equals(MyEffect.CONTRAST)) {
	
	value = sharpness;
}
return value;
}
}
