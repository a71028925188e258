/*
 * Creates an external OES texture and a SurfaceTexture around it on the GL thread, then lets the
 * subclass connect its producer through onSurfaceTextureCreated. When the producer signals a
 * frame, the input is marked dirty and a render is requested. The draw then latches the newest
 * image, fetches the SurfaceTexture's transform, and samples the external texture through
 * coordinates passed through that matrix. destroy releases both the SurfaceTexture and its
 * texture, so a later initWithGLContext builds them afresh.
 */
package project.android.imageprocessing.input;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

/**
 * Input drawing an external OES texture that a producer (camera, video decoder) fills through a
 * SurfaceTexture; each new frame requests a render.
 */
public abstract class SurfaceTextureInput extends GLTextureOutputRenderer implements SurfaceTexture.OnFrameAvailableListener {
	private static final String UNIFORM_MATRIX = "u_Matrix";

	/**
	 * Used to request renders from the frame callback.
	 */
	protected GLSurfaceView view;
	protected SurfaceTexture surfaceTexture;
	/**
	 * Refilled from the SurfaceTexture at every draw and uploaded untransposed, as
	 * getTransformMatrix gives it column-major.
	 */
	private final float[] matrix = new float[16];
	private int matrixHandle;

	public SurfaceTextureInput(GLSurfaceView view) {
		this.view = view;
	}

	/** Called on the GL thread once the SurfaceTexture exists, to connect the producer to it. */
	protected abstract void onSurfaceTextureCreated();

	/**
	 * Worked: a quad corner with texture coordinates (0, 0) enters the matrix as (0, 1), and (1,
	 * 1) enters it as (1, 0).
	 */
	@Override
	protected String getVertexShader() {
		// The SurfaceTexture's matrix expects texture coordinates with the image's bottom at 0.
		return "uniform mat4 " + UNIFORM_MATRIX + ";\n"
				+ "attribute vec4 " + ATTRIBUTE_POSITION + ";\n"
				+ "attribute vec2 " + ATTRIBUTE_TEXCOORD + ";\n"
				+ "varying vec2 " + VARYING_TEXCOORD + ";\n"
				+ "void main() {\n"
				+ "  " + VARYING_TEXCOORD + " = (" + UNIFORM_MATRIX + " * vec4(" + ATTRIBUTE_TEXCOORD + ".x, 1.0 - " + ATTRIBUTE_TEXCOORD + ".y, 0.0, 1.0)).xy;\n"
				+ "  gl_Position = " + ATTRIBUTE_POSITION + ";\n"
				+ "}\n";
	}

	@Override
	protected String getFragmentShader() {
		// The extension directive precedes every other line, and only a samplerExternalOES can
		// sample an external texture.
		return "#extension GL_OES_EGL_image_external : require\n"
				+ "precision mediump float;\n"
				+ "uniform samplerExternalOES " + UNIFORM_TEXTURE0 + ";\n"
				+ "varying vec2 " + VARYING_TEXCOORD + ";\n"
				+ "void main() {\n"
				+ "  gl_FragColor = texture2D(" + UNIFORM_TEXTURE0 + ", " + VARYING_TEXCOORD + ");\n"
				+ "}\n";
	}

	@Override
	protected void initWithGLContext() {
		super.initWithGLContext();
		// Later calls keep the existing SurfaceTexture and texture instead of making a second
		// pair.
		if (surfaceTexture != null)
			return;
		int[] tex = new int[1];
		GLES20.glGenTextures(1, tex, 0);
		texture_in = tex[0];
		// External textures bind to GL_TEXTURE_EXTERNAL_OES, not GL_TEXTURE_2D, and accept only
		// non-mipmapped filtering with clamp-to-edge wrapping.
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture_in);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		surfaceTexture = new SurfaceTexture(texture_in);
		surfaceTexture.setOnFrameAvailableListener(this);
		// Called last, once surfaceTexture is set, because the subclass hands it to its producer.
		onSurfaceTextureCreated();
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		matrixHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_MATRIX);
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		// Binds texture_in to the external target that the samplerExternalOES uniform reads.
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture_in);
		GLES20.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0);
	}

	@Override
	protected void drawFrame() {
		// Latches the newest producer frame into texture_in; this must run on the thread that owns
		// the GL context. The matrix fetched next belongs to that same frame.
		surfaceTexture.updateTexImage();
		surfaceTexture.getTransformMatrix(matrix);
		super.drawFrame();
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		// May arrive on another thread; it only flags the frame and requests a render, leaving the
		// latch to drawFrame on the GL thread.
		markAsDirty();
		view.requestRender();
	}

	@Override
	public void destroy() {
		super.destroy();
		if (surfaceTexture != null) {
			surfaceTexture.release();
			surfaceTexture = null;
			// Deleted only together with the SurfaceTexture, since both were created as a pair.
			GLES20.glDeleteTextures(1, new int[] {texture_in}, 0);
		}
	}
}
