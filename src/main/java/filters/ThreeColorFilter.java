/*
 * Posterizes an image into three flat colours chosen by luminance in a fragment shader. The
 * colours are held as three-element arrays, their uniform locations are looked up in
 * initShaderHandles, and passShaderValues uploads the current arrays each time it runs, so a
 * setter call shows up at the next upload.
 */
package filters;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

public class ThreeColorFilter extends BasicFilter {

    /**
     * Each array holds red, green and blue in that order on a 0 to 255 scale; the shader divides
     * by 255.
     */
    private float[] lightColour, mediumColour, darkColour;
    private static final String UNIFORM_LIGHT_COLOUR="u_LightColour";
    private static final String UNIFORM_MEDIUM_COLOUR ="u_MediumColour";
    private static final String UNIFORM_DARK_COLOUR ="u_DarkColour";
    private int lightColourHandle, mediumColourHandle,darkColourHandle;

    public ThreeColorFilter()
    {
        super();
        // Defaults: light is white (255, 255, 255), medium is (215, 26, 33), dark is (1, 48, 76).
        lightColour=new float[3];
        lightColour[0]=255;
        lightColour[1]=255;
        lightColour[2]=255;
        mediumColour=new float[3];
        mediumColour[0]=215;
        mediumColour[1]=26;
        mediumColour[2]=33;
        darkColour=new float[3];
        darkColour[0]=1;
        darkColour[1]=48;
        darkColour[2]=76;
    }

    /**
     * Stores the given arrays as they are, so each needs at least three elements, and the setters
     * later write into these same arrays.
     */
    public ThreeColorFilter(float[] light, float[] medium, float[] dark) {
        super();
        lightColour=light;
        mediumColour=medium;
        darkColour=dark;
    }

    protected String getFragmentShader() {
        // Luminance below 0.25 picks the dark colour, 0.25 up to 0.4 the medium, and 0.4 or more
        // the light; pure red has luminance 0.2125 and becomes dark, pure green 0.7154 and becomes
        // light. Alpha is always 1.
        final String shader=""
                + "precision mediump float;\n"
                + "uniform sampler2D u_Texture0;\n"
                + "varying vec2 v_TexCoord;\n"
                + "uniform vec3 u_LightColour;\n"
                + "uniform vec3 u_MediumColour;\n"
                + "uniform vec3 u_DarkColour;\n"
                + "vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"
                + "void main(){\n"
                + "   vec3 color = texture2D(u_Texture0,v_TexCoord).rgb;\n"
                + "   float gray = dot(color, luminanceWeighting);\n"
                + "   vec3 light = u_LightColour;\n"
                + "   vec3 medium = u_MediumColour;\n"
                + "   vec3 dark = u_DarkColour;\n"
                + "if(gray < 0.25)\n"
                + "color = vec3(dark[0]/255., dark[1]/255., dark[2]/255.);\n"
                + "else if(gray >= 0.25 && gray < 0.4)\n"
                + "color = vec3(medium[0]/255., medium[1]/255., medium[2]/255.);\n"
                + "else \n"
                + "color = vec3(light[0]/255., light[1]/255., light[2]/255.);\n"
                + "gl_FragColor = vec4(color, 1.0);\n"
                + "}\n";
        return shader;
    }
    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        lightColourHandle= GLES20.glGetUniformLocation(programHandle, UNIFORM_LIGHT_COLOUR);
        mediumColourHandle= GLES20.glGetUniformLocation(programHandle, UNIFORM_MEDIUM_COLOUR);
        darkColourHandle= GLES20.glGetUniformLocation(programHandle, UNIFORM_DARK_COLOUR);
    }
    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform3f(lightColourHandle, lightColour[0], lightColour[1], lightColour[2]);
        GLES20.glUniform3f(mediumColourHandle, mediumColour[0], mediumColour[1], mediumColour[2]);
        GLES20.glUniform3f(darkColourHandle, darkColour[0], darkColour[1], darkColour[2]);
    }
    /**
     * Takes integer channels on a 0 to 255 scale and overwrites the medium array in place; the
     * light and dark setters below work the same way.
     */
    public void setMedium(int r,int g,int b) {
        mediumColour[0] = r;
        mediumColour[1] = g;
        mediumColour[2] = b;
    }
    public void setLight(int r,int g,int b) {
        lightColour[0] = r;
        lightColour[1] = g;
        lightColour[2] = b;
    }
    public void setDark(int r,int g,int b) {
        darkColour[0] = r;
        darkColour[1] = g;
        darkColour[2] = b;
    }
    /**
     * Returns the stored array itself, so changes made to it reach the next shader upload.
     */
    public float[] getLightColour()
    {
        return lightColour;
    }
    public float[] getMediumColour()
    {
        return mediumColour;
    }
    public float[] getDarkColour()
    {
        return darkColour;
    }
}
