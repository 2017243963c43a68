#version 150

in vec2 passTexCoords;

out vec4 outColor;

uniform sampler2D textureSampler;
uniform vec3 colorTint;
// Hexagon.render sets 1.5 for the selected hexagon and 1 after it; nothing sets it before.
uniform float glow = 1.0;

void main(void) {
	outColor = texture(textureSampler, passTexCoords) * vec4(colorTint * glow, 1.0);
}
