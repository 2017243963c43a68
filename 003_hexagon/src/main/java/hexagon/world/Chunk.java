/*
 * Stores a 16×16 block of hexagons in a flat row-major array indexed x + y·16, filled once by the
 * generator passed to the constructor.
 */
package hexagon.world;

import hexagon.world.entity.Hexagon;

import java.util.function.Consumer;

public class Chunk
{
	public static final int chunkSize = 16;
	protected final Hexagon[] hexagons = new Hexagon[chunkSize * chunkSize];

	public final int x, y;
	
    public Chunk(int x, int y, Consumer<Hexagon[]> generator)
	{
        this.x = x;
        this.y = y;

		generator.accept(hexagons);
    }
	
	public Hexagon getHexagon(int x, int y) {
		return hexagons[x + y * chunkSize];
	}
	
    /**
     * The old hexagon gets onRemove before it is replaced, so every slot must already hold one,
     * and x and y must lie in 0–15.
     */
    public void setHexagon(int x, int y, Hexagon hexagon) {
    	hexagons[x + y * chunkSize].onRemove();
    	hexagons[x + y * chunkSize] = hexagon;
    }
    
    public void updateHexagon(int x, int y) {
    	hexagons[x + y * chunkSize].onUpdate();
    }
    
    public void onRemove() {
    	
    }
}
