package filters;

import project.android.imageprocessing.filter.effect.SketchFilter;

/**
 * Sketch whose lines fall into four luminance ranges (white, light, mid and dark strokes) by edge
 * strength.
 */
public class RangeSketchFilter extends SketchFilter {
    @Override
    protected String getFragmentShader() {
        // Edge strength, capped at 1, is inverted and rounded up to quarters. For example, mag 0
        // gives white and mag 0.3 gives 0.75.
        return sobelShader("", "vec4(vec3(ceil((1.0 - min(mag, 1.0)) * 4.0) / 4.0), 1.0)");
    }
}
