package project.android.imageprocessing.filter.blend;

import project.android.imageprocessing.filter.MultiInputFilter;

/**
 * Two-input blend: slot 0 (u_Texture0) is the base b, slot 1 (u_Texture1) the blend layer s, mixed
 * in by the layer's alpha. Subclasses give the blend as a GLSL vec3 expression of b and s.
 */
public abstract class BlendFilter extends MultiInputFilter {
	private final String functions;
	private final String blend;

	protected BlendFilter(String functions, String blend) {
		// Always two inputs: the base and the blend layer.
		super(2);
		this.functions = functions;
		this.blend = blend;
	}

	@Override
	protected String getFragmentShader() {
		// functions goes before main so the blend expression can call it. A layer alpha of 0
		// leaves the base, and the output always keeps the base alpha.
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform sampler2D u_Texture1;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ functions
				+ "void main() {\n"
				+ "  vec4 base = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  vec4 layer = texture2D(u_Texture1, v_TexCoord);\n"
				+ "  vec3 b = base.rgb;\n"
				+ "  vec3 s = layer.rgb;\n"
				+ "  gl_FragColor = vec4(mix(b, " + blend + ", layer.a), base.a);\n"
				+ "}\n";
	}
}
