/*
 * Immutable x, y pair; CurveFilter turns arrays of these knots into lookup tables.
 */
package app.curve;

/**
 * A knot of a tone curve, both coordinates in 0..255.
 */
public class CurvePoint {
    public final float x;
    public final float y;

    public CurvePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
