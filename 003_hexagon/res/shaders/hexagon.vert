#version 150

in vec3 positions;
in vec2 texCoords;

out vec2 passTexCoords;

uniform mat4 transformationMatrix;
uniform mat4 viewMatrix;
uniform mat4 projectionMatrix;

void main(void) {
	gl_Position = projectionMatrix * viewMatrix * transformationMatrix * vec4(positions, 1.0);
	passTexCoords = texCoords;
}
