package project.android.imageprocessing.filter.effect;

/**
 * Cheaper Kuwahara: a fixed 3x3 grid of samples spread over the radius, four per quadrant.
 */
public class FastKuwaharaFilter extends KuwaharaFilter {
	public FastKuwaharaFilter(int radius) {
		// One tap each way, radius pixels apart, so there are always 9 samples.
		super(1, radius);
	}
}
