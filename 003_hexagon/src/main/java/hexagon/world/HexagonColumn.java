/*
 * Holds the hexagons stacked at one (x, z) spot of a chunk, keyed by height y. Rendering walks
 * them from the highest y down. Replacing a height or removing the whole column calls onRemove on
 * each hexagon that is displaced.
 */
package hexagon.world;

import hexagon.Camera;
import hexagon.graphics.Renderer;
import hexagon.world.entity.Hexagon;

import java.util.Comparator;
import java.util.TreeMap;

public class HexagonColumn {

    private int x, z, yTop;

    private TreeMap<Integer, Hexagon> hexagons;
    private Chunk chunk;

    public HexagonColumn(int x, int z, Chunk chunk) {
        this.x = x;
        this.z = z;
        this.chunk = chunk;
        this.yTop = 0;

        // Reverse ordering makes values() iterate from the largest y to the smallest, e.g. 5, 2,
        // 0.
        hexagons = new TreeMap<Integer, Hexagon>(Comparator.<Integer>reverseOrder());
    }

    public void render(Renderer renderer, Camera camera) {
        for (Hexagon h : hexagons.values()) {
            // setHexagon(null, y) can store null at a height, so skip it.
            if (h != null) {
                h.render(renderer, camera);
            }
        }
    }

    public void setHexagon(Hexagon hex, int y) {
        // put returns the hexagon previously at y, or null if that height was empty.
        Hexagon prev = hexagons.put(y, hex);
        if (prev != null) {
            prev.onRemove();
        }
    }

    public Hexagon getHexagon(int y) {
        return hexagons.get(y);
    }

    public void onRemove() {
        for (Hexagon h : hexagons.values()) {
            h.onRemove();
        }
    }
}
