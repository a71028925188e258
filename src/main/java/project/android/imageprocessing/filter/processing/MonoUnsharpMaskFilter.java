package project.android.imageprocessing.filter.processing;

/**
 * Unsharp mask on luminance: grey output of the sharpened luminance.
 */
public class MonoUnsharpMaskFilter extends UnsharpMaskFilter {
	public MonoUnsharpMaskFilter(int blurRadius, float intensity) {
		// o, b and u_Intensity come from the UnsharpMaskFilter shader. Intensity 0 gives plain
		// luminance.
		super(blurRadius, intensity,
				"vec4(vec3(dot(o.rgb + (o.rgb - b) * u_Intensity, vec3(0.2125, 0.7154, 0.0721))), o.a)");
	}
}
