/*
 * Turns curve points on a 0–255 scale into a 256-entry integer lookup table, and also holds two
 * small HTTP helpers. buildLookupTable gets one quadratic control point per segment from
 * computeControlPoints, which solves one tridiagonal system per axis through solveTridiagonal. It
 * then joins the points into a Path, samples y at each integer x and clamps the result through
 * toIntLookup. requestPath and permitsRequestBody share no state with the curve code.
 */
package app.animation;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.view.animation.PathInterpolator;

import app.curve.CurvePoint;
import okhttp3.HttpUrl;

public class CurveLut {

    /**
     * At least two points are needed. On API 21 and above a PathInterpolator maps x to y; below
     * that, a PathMeasure walks the path. Either way, entries 0 and 255 are forced to the y of the
     * first and last point, whatever their x.
     */
    public static int[] buildLookupTable(CurvePoint[] mCurvesPoints) {

        if (mCurvesPoints == null) {
            throw new NullPointerException("Knots cannot be null");
        }

        if (mCurvesPoints.length - 1 < 1) {
            throw new IllegalArgumentException("Atleast two points are required");
        }

        Path mControlPath;
        Path mLinePath;
        float[] result;
        PathInterpolator interpolator;
        float j;
        CurvePoint[] control;
        int i;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Curve normalised to the unit square and sampled through a PathInterpolator
            control = computeControlPoints(mCurvesPoints);
            mLinePath = new Path();
            mLinePath.moveTo(0.0f, 0.0f);
            // The segments from the origin to the first point and from the last point to (1,1)
            // make the path run from (0,0) to (1,1), which PathInterpolator requires.
            mLinePath.lineTo((float) mCurvesPoints[0].x / 255.0f, (float) mCurvesPoints[0].y / 255.0f);
            mLinePath.moveTo((float) mCurvesPoints[0].x / 255.0f, (float) mCurvesPoints[0].y / 255.0f);

            for (int k = 1; k < mCurvesPoints.length; k++) {
                mLinePath.quadTo((float) control[k - 1].x / 255.0f, (float) control[k - 1].y / 255.0f, (float) mCurvesPoints[k].x / 255.0f, (float) mCurvesPoints[k].y / 255.0f);
                mLinePath.moveTo((float) mCurvesPoints[k].x / 255.0f, (float) mCurvesPoints[k].y / 255.0f);
            }

            mLinePath.lineTo(1.0f, 1.0f);
            mLinePath.moveTo(1.0f, 1.0f);

            result = new float[256];
            interpolator = new PathInterpolator(mLinePath);

            for (i = 0; i < 256; i++) {
                j = (float) i;
                // Input i is scaled into 0..1 and the y it returns is scaled back up; for example,
                // i = 51 samples x = 0.2.
                result[i] = interpolator.getInterpolation(j / 255.0f) * 255.0f;
            }

            result[0] = (float) mCurvesPoints[0].y;
            result[255] = (float) mCurvesPoints[mCurvesPoints.length - 1].y;

            return toIntLookup(result);
        }

        control = computeControlPoints(mCurvesPoints);
        mControlPath = new Path();
        mControlPath.moveTo(0.0f, 0.0f);
        mControlPath.lineTo((float) mCurvesPoints[0].x, (float) mCurvesPoints[0].y);
        mControlPath.moveTo((float) mCurvesPoints[0].x, (float) mCurvesPoints[0].y);

        for (int k = 1; k < mCurvesPoints.length; k++) {
            mControlPath.quadTo((float) control[k - 1].x, (float) control[k - 1].y, (float) mCurvesPoints[k].x, (float) mCurvesPoints[k].y);
            // Each moveTo starts a new contour, which is why the walk below must step through the
            // contours with nextContour.
            mControlPath.moveTo((float) mCurvesPoints[k].x, (float) mCurvesPoints[k].y);
        }
        mControlPath.lineTo(255.0f, 255.0f);
        mControlPath.moveTo(255.0f, 255.0f);

        result = new float[256];
        PathMeasure pathMeasure = new PathMeasure(mControlPath, false);
        // -1 marks entries the path walk does not reach
        for (i = 0; i < 256; i++) {
            result[i] = -1.0f;
        }
        float[] vector = new float[]{0.0f, 0.0f};
        int index = 0;
        do {
            float length = pathMeasure.getLength();
            // Walk each contour in small steps, taking the first y seen past each integer x
            for (float currentLength = 0.0f; currentLength <= length; currentLength += 0.08f) {
                pathMeasure.getPosTan(currentLength, vector, null);
                // An entry is filled once the sampled x passes its index, so entry k takes the
                // first y seen at an x of at least k+1. index carries over between contours and
                // stops at 256.
                if (((int) vector[0]) > index && index < 256) {
                    result[index] = vector[1];
                    index++;
                }
                if (index > 255) {
                    break;
                }
            }
        } while (pathMeasure.nextContour());
        // Entry 0 is set before the gap fill, so copying from i-1 never reads before the start of
        // the array. Each entry the walk did not reach takes the y of the entry before it.
        result[0] = (float) mCurvesPoints[0].y;
        for (i = 0; i < 256; i++) {
            if (result[i] == -1.0f) {
                result[i] = result[i - 1];
            }
        }
        result[255] = (float) mCurvesPoints[mCurvesPoints.length - 1].y;

        return toIntLookup(result);
    }

    // Path plus the query string, if there is one
    public static String requestPath(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.query();
        return query != null ? path + "?" + query : path;
    }

    /**
     * Only the exact uppercase names GET and HEAD give false; any other string, including
     * lowercase get, gives true.
     */
    public static boolean permitsRequestBody(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

    /**
     * Reads the first 256 entries, clamps each to 0..255 and rounds to nearest: -3 gives 0, 127.5
     * gives 128 and 300 gives 255.
     */
    public static int[] toIntLookup(float[] floatLookup) {
        int[] intLookup = new int[256];
        for (int i = 0; i < 256; i++) {
            if (floatLookup[i] > 255.0d) {
                intLookup[i] = 255;
            } else if (floatLookup[i] < 0.0d) {
                intLookup[i] = 0;
            } else {
                intLookup[i] = (int) Math.round(floatLookup[i]);
            }
        }
        return intLookup;
    }

    /**
     * Thomas algorithm for a tridiagonal system whose off-diagonals are all 1 and whose diagonal
     * is 1 in the first row, 4 inside and 3.5 in the last. A forward sweep stores each 1/b in
     * temp2, then back substitution corrects temp in place. For [r0, r1] it returns [r0 - t, t]
     * with t = (r1 - r0) / 2.5; a single element comes back unchanged.
     */
    public static float[] solveTridiagonal(float[] knots) {
        int size = knots.length;
        float[] temp2 = new float[size];
        float[] temp = new float[size];
        float b = 1.0f;
        temp[0] = knots[0];
        int i = 1;
        while (i < size) {
            temp2[i] = 1.0f / b;
            b = i < size - 1 ? 4.0f : 3.5f;
            b -= temp2[i];
            temp[i] = (knots[i] - temp[i - 1]) / b;
            i++;
        }
        for (int i2 = 1; i2 < size; i2++) {
            temp[(size - i2) - 1] = temp[(size - i2) - 1] - (temp2[size - i2] * temp[size - i2]);
        }
        return temp;
    }

    /**
     * Returns one control point per segment, n = knots.length - 1. With two knots, the point lies
     * a third of the way from the first knot to the second: (0,0) and (255,255) give (170,170).
     * Otherwise x and y are solved separately, with right-hand sides p0 + 2p1 in the first row,
     * 4pi + 2pi+1 inside and (8pn-1 + pn)/2 in the last. xs can be reused for y because
     * solveTridiagonal returns a new array.
     */
    public static CurvePoint[] computeControlPoints(CurvePoint[] knots) {
        int n = knots.length - 1;
        CurvePoint[] controlPoints;
        if (n == 1) {
            controlPoints = new CurvePoint[n];
            controlPoints[0] = new CurvePoint(((knots[0].x * 2.0f) + knots[1].x) / 3.0f, ((knots[0].y * 2.0f) + knots[1].y) / 3.0f);
            return controlPoints;
        }
        float[] xs = new float[n];
        for (int i = 1; i < n - 1; i++) {
            xs[i] = (knots[i].x * 4.0f) + (knots[i + 1].x * 2.0f);
        }
        xs[0] = knots[0].x + (knots[1].x * 2.0f);
        xs[n - 1] = ((knots[n - 1].x * 8.0f) + knots[n].x) / 2.0f;
        float[] xControlPoints = solveTridiagonal(xs);
        for (int i2 = 1; i2 < n - 1; i2++) {
            xs[i2] = (knots[i2].y * 4.0f) + (knots[i2 + 1].y * 2.0f);
        }
        xs[0] = knots[0].y + (2.0f * knots[1].y);
        xs[n - 1] = ((knots[n - 1].y * 8.0f) + knots[n].y) / 2.0f;
        float[] yControlPoints = solveTridiagonal(xs);
        controlPoints = new CurvePoint[n];
        for (int i3 = 0; i3 < n; i3++) {
            controlPoints[i3] = new CurvePoint(xControlPoints[i3], yControlPoints[i3]);
        }
        return controlPoints;
    }
}
