/*
 * Draws one straight edge of an outline with a circular cradle cut into it around a floating
 * circle of fabDiameter. The cradle's radius adds fabCradleMargin to that circle's radius, and
 * rounded corners join the cradle to the edge. drawEdge appends lines and arcs to the given
 * OutlinePath along y = 0 and ends at the x passed as leftEdgeHeightBetween. interpolation grows
 * the cradle from flat at 0 to full depth at 1. The setters change the state that later drawEdge
 * calls read.
 */
package ui.shape;

import shape.EdgeOutline;
import shape.OutlinePath;

public class CradleEdgeShape extends EdgeOutline implements Cloneable {
    public float fabCradleMargin;

    public float fabCradleRoundedCornerRadius;

    public float cradleVerticalOffset;

    /**
     * Stays 0 until set, and while it is 0 drawEdge draws a flat edge.
     */
    public float fabDiameter;
    public float horizontalOffset;

    /**
     * cornerSize becomes the cradle margin and offset becomes the corner radius, and a negative
     * cradleVerticalOffset throws.
     */
    public CradleEdgeShape(float cornerSize, float offset, float cradleVerticalOffset) {
        this.fabCradleMargin = cornerSize;
        this.fabCradleRoundedCornerRadius = offset;
        setCradleVerticalOffset(cradleVerticalOffset);
        this.horizontalOffset = 0.0f;
    }

    @Override
    public void drawEdge(float leftEdgeHeightBetween, float horizontalOffset, float interpolation,
                         OutlinePath bottomEdge) {
        if (fabDiameter == 0) {
            bottomEdge.lineTo(leftEdgeHeightBetween, 0);
            return;
        }

        // Radius of the cradle circle: a diameter of 56 with a margin of 8 gives (56 + 16) / 2 =
        // 36.
        float cradleShapeSize = (fabDiameter + (fabCradleMargin * 2)) / 2;

        float roundedCornerRadius = fabCradleRoundedCornerRadius * interpolation;
        float cradleVerticalOffset = interpolation * this.cradleVerticalOffset;
        // Shifts the cradle centre by the stored offset.
        horizontalOffset += this.horizontalOffset;
        // At interpolation 0 this equals the cradle radius, so the check below draws a straight
        // edge. At 1 it is the full cradleVerticalOffset.
        float verticalOffset = (1 - interpolation) * cradleShapeSize + cradleVerticalOffset;
        // The cradle sits fully below the edge, so the edge stays straight.
        if (verticalOffset / cradleShapeSize >= 1) {
            bottomEdge.lineTo(leftEdgeHeightBetween, 0);
            return;
        }

        // Horizontal distance from the cradle centre to each corner arc's centre. With radius 36,
        // corner radius 4 and offset 0, it is sqrt(40² - 4²), about 39.8.
        float distanceToVerticalOffset = (float)
                Math.sqrt(
                        (cradleShapeSize + roundedCornerRadius) * (cradleShapeSize + roundedCornerRadius)
                                - (verticalOffset + roundedCornerRadius) * (verticalOffset + roundedCornerRadius));

        float leftCradleShapeStart = horizontalOffset - distanceToVerticalOffset;
        float rightCradleShapeEnd = horizontalOffset + distanceToVerticalOffset;

        // Sweep of each corner arc, about atan(39.8 / 4), or 84.3°, in the example above.
        float angle = (float)
                Math.toDegrees(
                        Math.atan(distanceToVerticalOffset / (verticalOffset + roundedCornerRadius)));

        // In the example this is 5.7°, so the cradle arc starts at 174.3° and sweeps 2 × 5.7 - 180
        // = -168.6°.
        float midRightAngle = 90 - angle;

        bottomEdge.lineTo(leftCradleShapeStart, 0);

        // Draw the rounded corner from the bottom edge to the cradle left shape.
        bottomEdge.addArc(
                leftCradleShapeStart - roundedCornerRadius,
                0,
                leftCradleShapeStart + roundedCornerRadius,
                2 * roundedCornerRadius,
                270,
                angle);

        // Draw the cradle shape.
        bottomEdge.addArc(
                horizontalOffset - cradleShapeSize,
                -cradleShapeSize - verticalOffset,
                horizontalOffset + cradleShapeSize,
                cradleShapeSize - verticalOffset,
                180 - midRightAngle,
                2 * midRightAngle - 180);

        // Mirrors the left corner by starting at 270 - angle and sweeping angle back to 270.
        bottomEdge.addArc(
                rightCradleShapeEnd - roundedCornerRadius,
                0,
                rightCradleShapeEnd + roundedCornerRadius,
                2 * roundedCornerRadius,
                270 - angle,
                angle);

        // Draws the straight run from the right corner to the end x.
        bottomEdge.lineTo(leftEdgeHeightBetween, 0);
    }

    public float getHorizontalOffset() {
        return horizontalOffset;
    }

    public float getCradleVerticalOffset() {
        return cradleVerticalOffset;
    }

    public void setCradleVerticalOffset(float cradleVerticalOffset) {
        // Zero is accepted, and only negative values throw.
        if (cradleVerticalOffset < 0) {
            throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
        }
        this.cradleVerticalOffset = cradleVerticalOffset;
    }

    public float getFabDiameter() {
        return fabDiameter;
    }

    public void setFabDiameter(float fabDiameter) {
        this.fabDiameter = fabDiameter;
    }

    public float getFabCradleMargin() {
        return fabCradleMargin;
    }

    public void setFabCradleMargin(float fabCradleMargin) {
        this.fabCradleMargin = fabCradleMargin;
    }

    public float getFabCradleRoundedCornerRadius() {
        return fabCradleRoundedCornerRadius;
    }

    public void setFabCradleRoundedCornerRadius(float fabCradleRoundedCornerRadius) {
        this.fabCradleRoundedCornerRadius = fabCradleRoundedCornerRadius;
    }

    public void setHorizontalOffset(float horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }
}
