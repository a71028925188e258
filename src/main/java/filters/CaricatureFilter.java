/*
 * Sketches the input, then runs it through two distortion passes for each face, chained in array
 * order. For each face a random draw picks bulge or pinch for both of its passes, and each pass
 * uses that face's centre, strength and radius. The terminal filter is the last distortion, or the
 * sketch when no faces are given.
 */
package filters;

import com.drasarex.cartoonphotoeditor.FaceDetails;

import java.util.Random;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.effect.BulgeDistortionFilter;
import project.android.imageprocessing.filter.effect.PinchDistortionFilter;
import project.android.imageprocessing.filter.effect.SketchFilter;

public class CaricatureFilter extends GroupFilter {

public CaricatureFilter(FaceDetails[] faces) {
	SketchFilter sketch = new SketchFilter();
	// An empty faces array leaves this array empty, and the sketch alone ends the chain.
	BulgeDistortionFilter[] distortions = new BulgeDistortionFilter[faces.length*2];
	int t;
	Random rand = new Random();
	for( int i = 0; i < faces.length; i++ ) {

		// nextInt(2) returns 0 or 1, so each face has an even chance of bulge or pinch.
		t =rand.nextInt(2);
		if (t==0) {
		distortions[i*2] = new BulgeDistortionFilter(faces[i].getCenter(),faces[i].getStrength(),faces[i].getRadius(),1);
		distortions[i*2+1] = new BulgeDistortionFilter(faces[i].getCenter(),faces[i].getStrength(),faces[i].getRadius(),1);
		}else {
		distortions[i*2] = new PinchDistortionFilter(faces[i].getCenter(),faces[i].getStrength(),faces[i].getRadius(),1);
		distortions[i*2+1] = new PinchDistortionFilter(faces[i].getCenter(),faces[i].getStrength(),faces[i].getRadius(),1);	
		}
		// The first face hangs off the sketch. Each later face's first pass follows the previous
		// face's second pass; for example, face 1 links distortions[1] to [2] and [2] to [3].
		if (i==0) {
			sketch.addTarget(distortions[0]);
			distortions[0].addTarget(distortions[1]);
		}else{
		distortions[i*2-1].addTarget(distortions[i*2]);
		distortions[i*2].addTarget(distortions[i*2+1]);
		}
	}
	BasicFilter last = distortions.length == 0 ? sketch : distortions[distortions.length-1];
	last.addTarget(this);
	
	registerInitialFilter(sketch);
	registerTerminalFilter(last);
	}
}
