/*
 * Checks every effect and filter that all() builds, under Robolectric, in three ways. The first
 * test wires each one behind an image input in a fresh pipeline and draws one frame. It then
 * checks the output texture and size, walks the renderer graph to collect each drawing stage's
 * shaders, and compiles those shaders with the external glslangValidator tool. The second test
 * moves each effect's sliders and rebuilds its settings panel to compare positions. The third sets
 * parameters and reads the resulting fields through dotted reflection paths.
 */
package project.android.imageprocessing;

import static effects.MyEffect.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.drasarex.cartoonphotoeditor.FaceDetails;
import com.drasarex.cartoonphotoeditor.R;

import effects.*;
import filters.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.BasicTimeFilter;
import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.TextureFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.input.ImageResourceInput;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Shared header for the shaders written in this file: it declares the input sampler and the
	 * texture-coordinate varying that their fragment code samples.
	 */
	private static final String HEAD = "precision mediump float;\nuniform sampler2D u_Texture0;\nvarying vec2 v_TexCoord;\n";

	/**
	 * Builds new instances on every call, so tests never share filter state. MyEffect wrappers and
	 * bare BasicFilter subclasses are mixed, and callers tell them apart by instanceof.
	 * CaricatureFilter appears twice, with three faces and with an empty face array.
	 */
	private List<Object> all() {
		BasicTimeFilter time = new BasicTimeFilter();
		// This shader scales the input colour by abs(sin(iGlobalTime)), so drawing it exercises
		// the time uniform that BasicTimeFilter feeds.
		time.setFragmentShader(HEAD + "uniform float iGlobalTime;\nvoid main() {\n"
				+ "  gl_FragColor = texture2D(u_Texture0, v_TexCoord) * abs(sin(iGlobalTime));\n}\n");
		FaceDetails[] faces = {new FaceDetails(0.3f, 0.4f, 0.2f), new FaceDetails(0.7f, 0.5f, 0.1f),
				new FaceDetails(0.5f, 0.8f, 0.3f)};
		return Arrays.asList(new LivelyEffect(ctx), new ColoredSketchEffect(ctx), new CartoonEdgeEffect(ctx),
				new CrosshatchEffect(ctx), new FourCartoonEffect(ctx), new ColoredCrosshatchEffect(ctx),
				new InkEffect(ctx), new BlackboardEffect(ctx), new FourCartoonEffect2(ctx), new OldPaperEffect(ctx),
				new PaintEffect(ctx), new WaterColorEffect(ctx), new CoalEffect(ctx), new ComicsEffect(ctx),
				new CartoonEffect(), new PosterEffect(ctx), new StampEffect(ctx), new GrungeEffect1(ctx),
				new GrungeEffect2(ctx), new CanvasEffect1(ctx), new NoirEffect(ctx), new OilEffect(ctx),
				new PopEffect(), new MoreEffect(ctx), new NoEffect(), new ToonEffect(ctx), new ColPencilEffect(ctx),
				new SubtleSketchEffect(ctx), new CanvasEffect2(ctx), new TintEffect(), new AmericanEffect(ctx),
				new EdgeEffect(), new ThermalEffect(ctx), new CaricatureFilter(faces), new CaricatureFilter(new FaceDetails[0]), new PenFilter(),
				new LineIntensityFilter(), new LuminanceNoBlack(ctx, R.drawable.chalk, 3),
				new FourTextureFilterCoal(ctx, R.drawable.coal),
				new TextureFilter(ctx, R.drawable.paper, HEAD + "uniform sampler2D u_Texture1;\nvoid main() {\n"
						+ "  gl_FragColor = texture2D(u_Texture0, v_TexCoord) * texture2D(u_Texture1, v_TexCoord);\n}\n"),
				time);
	}

	@Test
	public void everyFilterRendersAFrameWithEveryStageDrawingValidShaders() throws Exception {
		Map<String, String> shaders = new HashMap<>();
		for (Object o : all()) {
			// Effects hand out their filter through getFilter; any other entry in the list must
			// itself be a BasicFilter, or this cast throws.
			BasicFilter filter = o instanceof MyEffect ? ((MyEffect) o).getFilter() : (BasicFilter) o;
			String name = o.getClass().getSimpleName();
			// Width and height differ, so a swapped output size fails the "48x32" check below.
			Bitmap bitmap = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
			FastImageProcessingView view = new FastImageProcessingView(ctx);
			FastImageProcessingPipeline pipeline = new FastImageProcessingPipeline();
			view.setPipeline(pipeline);
			ImageResourceInput input = new ImageResourceInput(view, bitmap);
			// Holds the texture id, width and height from the last callback; zeros remain if the
			// filter never emitted a frame.
			int[] got = new int[3];
			filter.addTarget((texture, source, newData) -> {
				got[0] = texture;
				got[1] = source.getWidth();
				got[2] = source.getHeight();
			});
			input.addTarget(filter);
			pipeline.addRootRenderer(input);
			// Rendering must be started first; PipelineTest shows that a frame drawn before
			// startRendering reaches no target.
			pipeline.startRendering();
			pipeline.onDrawFrame(null);
			assertNotEquals(name + ": no texture", 0, got[0]);
			assertEquals(name, "48x32", got[1] + "x" + got[2]);
			// The seen set compares by identity, so a stage reached by two paths is walked once,
			// and distinct stages that compare equal are each still visited.
			walk(input, name, Collections.newSetFromMap(new IdentityHashMap<>()), shaders);
		}
		// Keys are shader sources, so a source shared by many stages is compiled once; the value
		// names the last stage that used it.
		for (Map.Entry<String, String> s : shaders.entrySet()) {
			// Takes "frag" or "vert" from the value's prefix as the file suffix, which
			// glslangValidator uses to choose the shader stage.
			String kind = s.getValue().substring(0, 4);
			File f = File.createTempFile("shader", "." + kind);
			// Prepends the GLSL ES 1.00 version line so the source is validated as ES 100.
			Files.writeString(f.toPath(), "#version 100\n" + s.getKey());
			Process p = new ProcessBuilder("glslangValidator", f.getPath()).redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes());
			// On a nonzero exit code the failure message carries the stage, the full source and
			// the validator's merged output.
			assertEquals(s.getValue() + "\n" + s.getKey() + "\n" + out, 0, p.waitFor());
			f.delete();
		}
	}

	/**
	 * Depth-first walk over the renderer graph. A group filter is expanded through its private
	 * filters list and is not checked itself. Every other stage must have a nonzero program
	 * handle, showing it drew, and adds its two shaders. A renderer already seen returns at once,
	 * which ends loops such as a terminal filter that targets its own group.
	 */
	private void walk(GLRenderer r, String name, Set<Object> seen, Map<String, String> shaders) throws Exception {
		if (!seen.add(r)) {
			return;
		}
		String stage = name + " / " + r.getClass().getName();
		if (r instanceof GroupFilter) {
			Field f = GroupFilter.class.getDeclaredField("filters");
			f.setAccessible(true);
			for (Object member : (List<?>) f.get(r)) {
				walk((GLRenderer) member, name, seen, shaders);
			}
		} else {
			assertNotEquals(stage + " did not draw", 0, r.programHandle);
			shaders.put(r.getFragmentShader(), "frag " + stage);
			shaders.put(r.getVertexShader(), "vert " + stage);
		}
		if (r instanceof GLTextureOutputRenderer) {
			for (Object t : ((GLTextureOutputRenderer) r).getTargets()) {
				// Targets that are not GLRenderer, such as the lambda recorder above, are skipped.
				if (t instanceof GLRenderer) {
					walk((GLRenderer) t, name, seen, shaders);
				}
			}
		}
	}

	/** Moving a slider and reopening the panel shows it where it was left, for each filter class. */
	@Test
	public void slidersKeepTheirValueWhenThePanelReopens() {
		Set<Class<?>> seen = new HashSet<>();
		for (Object o : all()) {
			// Only MyEffect entries are checked, and an effect is skipped when getFilter returns a
			// class already tested.
			if (!(o instanceof MyEffect) || !seen.add(((MyEffect) o).getFilter().getClass())) {
				continue;
			}
			MyEffect e = (MyEffect) o;
			List<SeekBar> bars = bars(e);
			// Tries every value from 0 to 20 inclusive on all bars, then compares each bar against
			// a freshly built panel. Both lists must hold the same bars in the same order; a
			// shorter reopened list throws.
			for (int v = 0; v <= 20; v++) {
				for (SeekBar bar : bars) {
					bar.setProgress(v);
				}
				List<SeekBar> reopened = bars(e);
				for (int i = 0; i < bars.size(); i++) {
					assertEquals(e.getName() + " slider " + i, bars.get(i).getProgress(), reopened.get(i).getProgress());
				}
			}
		}
	}

	/**
	 * Builds a new panel and lets the effect fill it. It keeps the view with id seekbar from each
	 * direct child, and skips children where that view is missing or is not a SeekBar.
	 */
	private List<SeekBar> bars(MyEffect e) {
		LinearLayout panel = new LinearLayout(ctx);
		e.addSettingViews(ctx, panel);
		List<SeekBar> bars = new ArrayList<>();
		for (int i = 0; i < panel.getChildCount(); i++) {
			View bar = panel.getChildAt(i).findViewById(R.id.seekbar);
			if (bar instanceof SeekBar) {
				bars.add((SeekBar) bar);
			}
		}
		return bars;
	}

	/** Slider value -> the value the drawing stage gets, by the rules in the filters' comments. */
	@Test
	public void sliderValuesReachTheStagesByEachFiltersRule() throws Exception {
		BasicAdjustmentsFilter adj = new BasicAdjustmentsFilter();
		MyCartoonFilter cartoon = new MyCartoonFilter(ctx, false);
		GenericSketchFilter sketch = new GenericSketchFilter(ctx, R.drawable.sketch1, 1, NORMAL, false);
		FourCartoonFilter four = new FourCartoonFilter(ctx, R.drawable.chalk, 8);
		PosterFilter poster = new PosterFilter(ctx);
		MildColoredPencilFilter pencil = new MildColoredPencilFilter();
		// Each row holds the filter, the parameter key, the slider value, the dotted field path
		// and the value expected there. For example, in {adj, CONTRAST, 10, "contrast", 2f},
		// slider 10 must leave adj's contrast field at 2.
		Object[][] rows = {
				{adj, BRIGHTNESS, 5, "brightness", 0f}, {adj, SATURATION, 10, "saturation", 1f},
				{adj, CONTRAST, 10, "contrast", 2f},
				{cartoon, LEVELS, 2, "toon.toon.levels", 5f}, {cartoon, BRIGHTNESS, 6, "mono.colour", 0.6f},
				{cartoon, SATURATION, 13, "color.saturation", 1.3f},
				{sketch, SATURATION, 12, "color.saturation", 1.2f}, {sketch, CONTRAST, 10, "adjustments.contrast", 2f},
				{four, BRIGHTNESS, 6, "mono.colour", 0.35f}, {four, CONTRAST, 3, "sharp.combiner.intensity", 3f},
				{poster, CONTRAST, 10, "adjustments.contrast", 2f}, {poster, LEVELS, 3, "blur.blur", 0.003f},
				{new GenericSketchFilter(ctx, R.drawable.sketch1, 1, NORMAL, true), SATURATION, 12, "saturation", 1.2f},
				{new TestCartoonFilter(ctx), SATURATION, 12, "saturation", 1.2f},
				{pencil, BRIGHTNESS, 2, "lighter.brightness", 0.2f}};
		for (Object[] row : rows) {
			BasicFilter f = (BasicFilter) row[0];
			String key = (String) row[1], msg = f.getClass().getSimpleName() + " " + key;
			f.setParameter(key, (Integer) row[2]);
			assertEquals(msg, (Float) row[4], at(f, (String) row[3]), 1e-5);
			// The mapping must also run backwards: getParameter has to turn the stored value back
			// into the slider value, for example 2 back to 10.
			assertEquals(msg, (Integer) row[2], f.getParameter(key), 1e-4);
		}
		// Setting sketch's SATURATION above moved color.saturation to 1.2, but
		// adjustments.saturation must stay at 1.
		assertEquals(1f, at(sketch, "adjustments.saturation"), 0);
		// The pencil filter ignores CONTRAST and reports 0 for it, and adj reports 0 for LEVELS.
		pencil.setParameter(CONTRAST, 5);
		assertEquals(0, pencil.getParameter(CONTRAST), 0);
		assertEquals(0, adj.getParameter(LEVELS), 0);
	}

	/**
	 * Follows the path one field name at a time. For each name it climbs superclasses until a
	 * class declares that field, so private inherited fields are reached too.
	 */
	private static float at(Object o, String path) throws Exception {
		for (String n : path.split("\\.")) {
			Class<?> c = o.getClass();
			while (Arrays.stream(c.getDeclaredFields()).noneMatch(x -> x.getName().equals(n))) {
				c = c.getSuperclass();
			}
			Field f = c.getDeclaredField(n);
			f.setAccessible(true);
			o = f.get(o);
		}
		// An array field yields its first element; any other value must be a Number.
		return o instanceof float[] ? ((float[]) o)[0] : ((Number) o).floatValue();
	}
}
