/*
 * Base class for pipeline stages that draw one full-frame quad with a shader program. onDrawFrame
 * builds the program on its first call, runs handleSizeChange once after each size change, and
 * then drawFrame clears the viewport and draws; all of this needs the GL thread with a current
 * context. Subclasses change the shaders, add uniforms through initShaderHandles and
 * passShaderValues, or override flipped. Rotation picks one of four prebuilt texture-coordinate
 * sets, and width and height are swapped for odd quarter turns. destroy deletes the program, and
 * the next draw builds it again.
 */
package project.android.imageprocessing;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of every rendering stage: compiles its shader program and draws one textured quad at its
 * render size, with the input texture bound to u_Texture0.
 */
public class GLRenderer {
	public static final String ATTRIBUTE_POSITION = "a_Position";
	public static final String ATTRIBUTE_TEXCOORD = "a_TexCoord";
	public static final String VARYING_TEXCOORD = "v_TexCoord";
	protected static final String UNIFORM_TEXTUREBASE = "u_Texture";
	protected static final String UNIFORM_TEXTURE0 = UNIFORM_TEXTUREBASE + 0;

	protected int programHandle;
	protected int positionHandle;
	protected int texCoordHandle;
	protected int textureHandle;
	/**
	 * The texture sampled as input; it must be set before drawFrame runs.
	 */
	protected int texture_in;

	protected FloatBuffer renderVertices;
	/** Texture coordinates for 0 to 3 clockwise quarter turns. */
	protected FloatBuffer[] textureVertices;
	protected int curRotation;

	private int width;
	private int height;
	private boolean initialized;
	private boolean sizeChanged;

	public GLRenderer() {
		// The quad's corners in triangle-strip order: bottom-left, bottom-right, top-left,
		// top-right, in clip space.
		renderVertices = toBuffer(new float[] {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
		// flipped() is called from this constructor, so an override runs before the subclass's own
		// fields are initialised and must not depend on them.
		textureVertices = new FloatBuffer[4];
		// Screen output shows the image upright: texture row 0 (the image's top) goes to the top.
		float[] coords = flipped() ? new float[] {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f}
				: new float[] {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
		// Buffer i holds the coordinates turned i quarter turns. Starting unflipped from
		// (0,0),(1,0),(0,1),(1,1), one turn gives (0,1),(0,0),(1,1),(1,0).
		for (int i = 0; i < 4; i++) {
			textureVertices[i] = toBuffer(coords);
			// Each quarter turn moves every corner's coordinate to the next corner clockwise.
			coords = new float[] {coords[4], coords[5], coords[0], coords[1], coords[6], coords[7], coords[2], coords[3]};
		}
	}

	/** Whether this stage draws to the screen, whose rows run the other way from a texture's. */
	protected boolean flipped() {
		return true;
	}

	private static FloatBuffer toBuffer(float[] values) {
		// glVertexAttribPointer needs a direct buffer in native byte order, at 4 bytes per float.
		// Resetting the position makes GL read from the first value.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	protected String getVertexShader() {
		return "attribute vec4 " + ATTRIBUTE_POSITION + ";\n"
				+ "attribute vec2 " + ATTRIBUTE_TEXCOORD + ";\n"
				+ "varying vec2 " + VARYING_TEXCOORD + ";\n"
				+ "void main() {\n"
				+ "  " + VARYING_TEXCOORD + " = " + ATTRIBUTE_TEXCOORD + ";\n"
				+ "  gl_Position = " + ATTRIBUTE_POSITION + ";\n"
				+ "}\n";
	}

	protected String getFragmentShader() {
		return "precision mediump float;\n"
				+ "uniform sampler2D " + UNIFORM_TEXTURE0 + ";\n"
				+ "varying vec2 " + VARYING_TEXCOORD + ";\n"
				+ "void main() {\n"
				+ "  gl_FragColor = texture2D(" + UNIFORM_TEXTURE0 + ", " + VARYING_TEXCOORD + ");\n"
				+ "}\n";
	}

	protected void initShaderHandles() {
		textureHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_TEXTURE0);
		positionHandle = GLES20.glGetAttribLocation(programHandle, ATTRIBUTE_POSITION);
		texCoordHandle = GLES20.glGetAttribLocation(programHandle, ATTRIBUTE_TEXCOORD);
	}

	protected void passShaderValues() {
		// A stride of 8 bytes means two floats per vertex, for both position and texture
		// coordinates.
		GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, renderVertices);
		GLES20.glEnableVertexAttribArray(positionHandle);
		// curRotation selects the coordinate set, which is how every rotation is applied.
		GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureVertices[curRotation]);
		GLES20.glEnableVertexAttribArray(texCoordHandle);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in);
		// The sampler reads texture unit 0, the unit made active two lines above.
		GLES20.glUniform1i(textureHandle, 0);
	}

	protected void drawFrame() {
		// Uses the render size, so a stage whose size was never set has a 0x0 viewport and draws
		// nothing.
		GLES20.glViewport(0, 0, width, height);
		GLES20.glUseProgram(programHandle);
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		passShaderValues();
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	protected void initWithGLContext() {
		int vertex = compileShader(GLES20.GL_VERTEX_SHADER, getVertexShader());
		int fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, getFragmentShader());
		programHandle = GLES20.glCreateProgram();
		GLES20.glAttachShader(programHandle, vertex);
		GLES20.glAttachShader(programHandle, fragment);
		// Attribute locations take effect only at link time, so they must be bound before
		// glLinkProgram.
		GLES20.glBindAttribLocation(programHandle, 0, ATTRIBUTE_POSITION);
		GLES20.glBindAttribLocation(programHandle, 1, ATTRIBUTE_TEXCOORD);
		GLES20.glLinkProgram(programHandle);
		int[] status = new int[1];
		GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, status, 0);
		// Link failures throw on the GL thread, with the driver's log in the message.
		if (status[0] == 0) {
			String log = GLES20.glGetProgramInfoLog(programHandle);
			GLES20.glDeleteProgram(programHandle);
			throw new RuntimeException("Could not link program: " + log);
		}
		// Once linked, the program keeps its compiled code, so the shader objects are no longer
		// needed.
		GLES20.glDeleteShader(vertex);
		GLES20.glDeleteShader(fragment);
		initShaderHandles();
	}

	private static int compileShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			String log = GLES20.glGetShaderInfoLog(shader);
			GLES20.glDeleteShader(shader);
			throw new RuntimeException("Could not compile shader: " + log);
		}
		return shader;
	}

	/** Called on the GL thread before drawing when the render size has changed. */
	protected void handleSizeChange() {
	}

	public void onDrawFrame() {
		// Initialisation is deferred to here because GL calls need the context that is current
		// only on the render thread during drawing.
		if (!initialized) {
			initWithGLContext();
			initialized = true;
		}
		if (sizeChanged) {
			handleSizeChange();
			sizeChanged = false;
		}
		drawFrame();
	}

	/** Sets the output size; with an odd number of quarter turns the source's sides swap. */
	public void setRenderSize(int width, int height) {
		// The size passed in is the source's; after one quarter turn, a 640x480 source gives a
		// 480x640 output.
		if (curRotation % 2 == 1) {
			int swap = width;
			width = height;
			height = swap;
		}
		// sizeChanged is set only on a real change, so handleSizeChange does not rerun every
		// frame.
		if (this.width != width || this.height != height) {
			this.width = width;
			this.height = height;
			sizeChanged = true;
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void rotateClockwise90Degrees(int numOfTimes) {
		// Turns add up modulo 4: 3 turns followed by 2 leave curRotation at 1. The count must not
		// be negative, or curRotation could become an invalid array index.
		curRotation = (curRotation + numOfTimes) % 4;
		if (numOfTimes % 2 == 1) {
			int swap = width;
			width = height;
			height = swap;
			sizeChanged = true;
		}
	}

	public void rotateCounterClockwise90Degrees(int numOfTimes) {
		// n counterclockwise turns equal 4 - n mod 4 clockwise: 1 becomes 3. An n of 4 becomes 4
		// clockwise, which leaves the rotation and size unchanged.
		rotateClockwise90Degrees(4 - numOfTimes % 4);
	}

	public void destroy() {
		// Clearing the flag means the next onDrawFrame compiles and links the program again.
		if (initialized) {
			GLES20.glDeleteProgram(programHandle);
			initialized = false;
		}
	}
}
