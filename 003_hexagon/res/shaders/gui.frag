#version 150

in vec2 textureCoords;

out vec4 outColor;

uniform sampler2D guiTexture;

void main(void) {
	outColor = texture(guiTexture, textureCoords);
}
