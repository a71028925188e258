/*
 * Runs the input through the adjustment stage, a mono unsharp mask of intensity 1.0, and then a
 * generic filter whose fragment shader is read from the comics raw resource. Every parameter is
 * forwarded to the adjustment stage, the only adjustable state.
 */
package filters;

import android.content.Context;

import com.drasarex.cartoonphotoeditor.R;
import com.drasarex.cartoonphotoeditor.RawResourceReader;

import project.android.imageprocessing.filter.GenericFilter;
import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.MonoUnsharpMaskFilter;

public class ComicsFilter extends GroupFilter {
	BasicAdjustmentsFilter adjustments = new BasicAdjustmentsFilter();
public ComicsFilter(Context ctx) {
	MonoUnsharpMaskFilter sharp = new MonoUnsharpMaskFilter (1,1.0f);
	GenericFilter four = new GenericFilter();
	// The shader source is read from the raw resource inside the constructor, so the Context must
	// be usable at construction.
	four.setFragmentShader(RawResourceReader.readTextFileFromRawResource(ctx, R.raw.comics));
	
	adjustments.addTarget(sharp);
	sharp.addTarget(four);
	four.addTarget(this);
			
	registerInitialFilter(adjustments);
	registerFilter(sharp);
	registerTerminalFilter(four);
	
}
public void setParameter (String parameter,float value){
adjustments.setParameter(parameter,value);
}
public float getParameter (String parameter){
	return adjustments.getParameter(parameter);
}
}
