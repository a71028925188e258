package project.android.imageprocessing.filter.colour;

import android.content.Context;

import project.android.imageprocessing.filter.blend.TextureFilter;

/**
 * Colour lookup through a 512x512 table image of 8x8 tiles of 64x64 (slot 1): blue picks the tile,
 * red and green the cell; neighbouring blue tiles are mixed.
 */
public class LookupFilter extends TextureFilter {

	public LookupFilter(Context ctx, int drawable) {
		// The half-texel inset maps rg 0 and 1 to the centres of a tile's first and last texels,
		// 0.5/512 and 63.5/512. Blue 0.5 gives 31.5, so tiles 31 and 32 are mixed equally.
		super(ctx, drawable, "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform sampler2D u_Texture1;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "vec2 cell(float tile, vec2 rg) {\n"
				+ "  return vec2(mod(tile, 8.0), floor(tile / 8.0)) * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * rg;\n"
				+ "}\n"
				+ "void main() {\n"
				+ "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  float blue = c.b * 63.0;\n"
				+ "  vec4 lo = texture2D(u_Texture1, cell(floor(blue), c.rg));\n"
				+ "  vec4 hi = texture2D(u_Texture1, cell(ceil(blue), c.rg));\n"
				+ "  gl_FragColor = vec4(mix(lo.rgb, hi.rgb, fract(blue)), c.a);\n"
				+ "}\n");
	}
}
