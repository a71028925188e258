package project.android.imageprocessing.filter;

/**
 * A filter whose fragment shader is handed in as text.
 */
public class GenericFilter extends BasicFilter {
	private String fragmentShader;

	public void setFragmentShader(String shader) {
		// Takes effect only if set before the first draw compiles the program, or after destroy().
		fragmentShader = shader;
	}

	@Override
	protected String getFragmentShader() {
		return fragmentShader;
	}
}
