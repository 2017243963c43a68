package hexagon.world;

/**
 * Holds the ringSize chunks that share one chunk x; World fills its slots lazily.
 */
public class ChunkRing
{
	public static final int ringSize = 4;
	protected Chunk[] chunks = new Chunk[ringSize];

	public final int x;
	
    public ChunkRing(int x)
	{
        this.x = x;
    }

	public void onRemove() {

	}
}
