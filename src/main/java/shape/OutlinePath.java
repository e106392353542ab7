/*
 * Thin wrapper over a public android Path; addArc calls arcTo with forceMoveTo false, so each arc
 * is joined to the current point by a straight line.
 */
package shape;

import android.graphics.Path;

// 画边用的路径
public class OutlinePath {
    public final Path path = new Path();

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }

    public void addArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
        path.arcTo(left, top, right, bottom, startAngle, sweepAngle, false);
    }
}
