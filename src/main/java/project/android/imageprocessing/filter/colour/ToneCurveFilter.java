/*
 * Builds four 256-entry integer curves on the CPU in the constructor and composes them into a
 * 256x1 bitmap. The bitmap is uploaded as a texture once a GL context exists, and the shader looks
 * each channel up in it.
 */
package project.android.imageprocessing.filter.colour;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.helper.ImageHelper;

/**
 * Tone curves through control points (0 to 255), linearly interpolated: the rgb curve first, then
 * each channel's own. Null or empty means identity. The curves go to a 256x1 lookup texture.
 */
public class ToneCurveFilter extends BasicFilter {
	private Bitmap curves;
	private int curveTexture;
	private int curveHandle;

	public ToneCurveFilter(Point[] rgb, Point[] r, Point[] g, Point[] b) {
		// Each channel's curve is applied to the rgb curve's output: with all[100] = 120 and
		// red[120] = 140, red 100 maps to 140. Curve values are used as array indices, so every y
		// must lie in 0 to 255.
		int[] all = curve(rgb), red = curve(r), green = curve(g), blue = curve(b);
		int[] pixels = new int[256];
		for (int i = 0; i < 256; i++) {
			pixels[i] = Color.rgb(red[all[i]], green[all[i]], blue[all[i]]);
		}
		curves = Bitmap.createBitmap(pixels, 256, 1, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Points must be sorted by x. The scan finds the first point with x >= i and interpolates from
	 * the point before it.
	 */
	private static int[] curve(Point[] p) {
		int[] c = new int[256];
		for (int i = 0; i < 256; i++) {
			if (p == null || p.length == 0) {
				c[i] = i;
				continue;
			}
			// Flat before the first and after the last point.
			int j = 0;
			while (j < p.length && p[j].x < i) j++;
			if (j == 0) {
				c[i] = p[0].y;
			} else if (j == p.length) {
				c[i] = p[j - 1].y;
			} else {
				// Integer division truncates: between (0, 0) and (255, 128), i = 100 gives 12800 /
				// 255 = 50.
				c[i] = p[j - 1].y + (p[j].y - p[j - 1].y) * (i - p[j - 1].x) / (p[j].x - p[j - 1].x);
			}
		}
		return c;
	}

	@Override
	protected String getFragmentShader() {
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform sampler2D u_Curve;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "void main() {\n"
				+ "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
				// Centre of texel i for value i / 255.
				+ "  vec3 p = (c.rgb * 255.0 + 0.5) / 256.0;\n"
				+ "  gl_FragColor = vec4(texture2D(u_Curve, vec2(p.r, 0.5)).r, texture2D(u_Curve, vec2(p.g, 0.5)).g,\n"
				+ "      texture2D(u_Curve, vec2(p.b, 0.5)).b, c.a);\n"
				+ "}\n";
	}

	@Override
	protected void initWithGLContext() {
		super.initWithGLContext();
		// The GL upload needs the context, so it waits until here; the constructor only builds the
		// bitmap.
		curveTexture = ImageHelper.bitmapToTexture(curves);
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		curveHandle = GLES20.glGetUniformLocation(programHandle, "u_Curve");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture);
		GLES20.glUniform1i(curveHandle, 1);
	}

	@Override
	public void destroy() {
		super.destroy();
		// Zeroed after deletion so a second destroy does nothing.
		if (curveTexture != 0) {
			GLES20.glDeleteTextures(1, new int[] {curveTexture}, 0);
			curveTexture = 0;
		}
	}
}
