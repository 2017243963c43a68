package hexagon.model;

public class RawModel {

	private int vaoID;

	/**
	 * The number of indices, which Renderer draws with glDrawElements.
	 */
	private int vertexCount;

	public RawModel(int vaoID, int vertexCount) {
		this.vaoID = vaoID;
		this.vertexCount = vertexCount;
	}

	public int getVaoID() {
		return vaoID;
	}

	public int getVertexCount() {
		return vertexCount;
	}

}
