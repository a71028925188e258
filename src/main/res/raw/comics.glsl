// Comic-book halftone: white paper in the lights, black ink in the shadows and a 45-degree grid
// of ink dots in between, bigger where darker.
precision mediump float;
uniform sampler2D u_Texture0;
varying vec2 v_TexCoord;
const float dots = 90.0;
void main() {
    vec3 c = texture2D(u_Texture0, v_TexCoord).rgb;
    float l = dot(c, vec3(0.2125, 0.7154, 0.0721));
    vec2 p = mat2(0.7071, 0.7071, -0.7071, 0.7071) * v_TexCoord * dots;
    float r = sqrt(1.0 - l) * 0.6;
    float paper = smoothstep(r - 0.1, r + 0.1, length(fract(p) - 0.5));
    float tone = l > 0.8 ? 1.0 : (l < 0.15 ? 0.0 : paper);
    gl_FragColor = vec4(vec3(tone), 1.0);
}
