/*
 * Subclasses append one edge's segments to the OutlinePath they are given.
 */
package shape;

// 形状的一条边：从 (0,0) 画到 (length,0)，interpolation 为 0..1
public abstract class EdgeOutline {
    public abstract void drawEdge(float length, float center, float interpolation, OutlinePath path);
}
