#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;

// Draws the texture inside the circle inscribed in its texture coordinates.
void main() {
	vec4 color = v_color * texture2D(u_texture, v_texCoords);
	if (distance(v_texCoords, vec2(0.5, 0.5)) > 0.5) {
		color.a = 0.0;
	}
	gl_FragColor = color;
}
