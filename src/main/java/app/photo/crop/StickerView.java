/*
 * Transformable sticker view. One matrix maps the bitmap into the view; onDraw draws with it and
 * hit tests use its inverse. A touch-down picks a mode from where it lands (delete handle, turn
 * handle, inside the sticker or outside), and later moves act by that mode until a finger lifts.
 * The owner learns through Callback when this sticker is deleted, raised or made current. listener
 * must be set before a touch lands on the sticker, because it is called without a check.
 */
package app.photo.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over the picture. In edit mode it shows its frame, a delete handle on the top-left
 * corner and a scale-and-turn handle on the bottom-right one. A drag moves it, two fingers or the
 * handle scale and turn it; a touch outside it goes to the views below.
 */
public class StickerView extends View {

    /** Told when a sticker asks to be the one in edit, to come first, or to be removed. */
    public interface Callback {
        void setCurrentSticker(StickerView stickerView);

        void removeSticker();

        void bringToFront(StickerView stickerView);
    }

    /**
     * DRAG moves the sticker with one finger; HANDLE scales and turns it about its centre from the
     * corner handle; PINCH does the same with two fingers.
     */
    public static final int NONE = 0, DRAG = 1, HANDLE = 2, PINCH = 3;

    public Bitmap bitmap;
    public final Matrix matrix = new Matrix();
    /**
     * Set by the owner through setInEdit; it shows the frame and handles and makes the handles
     * respond.
     */
    public boolean inEdit = false;
    /**
     * Records whether the first centring has been done, so later size changes keep the user's
     * placement.
     */
    public boolean placed = false;
    public Callback listener;
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels, e.g. 36 at density 3; it is both the drawn handle radius and the handle's
     * touch radius.
     */
    public final float handleRadius;
    public int touchMode = NONE;
    /**
     * Values from the previous touch event; each move acts on the difference from them and then
     * updates them.
     */
    public float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        handlePaint.setColor(Color.BLUE);
    }

    /**
     * A new bitmap drops any earlier move, scale or turn, and is centred again only when
     * onSizeChanged next runs.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        matrix.reset();
        placed = false;
        invalidate();
    }

    public void setOperationListener(Callback listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** The four corners on the view, clockwise from the top-left one. */
    public float[] corners() {
        // Corners in bitmap space as x, y pairs; mapPoints turns them into view space in place, so
        // after scaling or turning they need not form an axis-aligned box.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    /**
     * Tests the point in bitmap space: the inverse matrix undoes move, scale and turn, so a turned
     * sticker is hit by its real outline rather than a bounding box, with the edges included.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centres only once, the first time the view has a size while a bitmap is set; w > 0 skips
        // a zero-size layout pass.
        if (!placed && bitmap != null && w > 0) {
            matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            // Joins corner i to corner i + 1; the modulo wraps the last corner back to the first,
            // e.g. i = 3 joins indices 6, 7 to 0, 1 and closes the frame.
            for (int i = 0; i < 4; i++) {
                canvas.drawLine(c[2 * i], c[2 * i + 1], c[(2 * i + 2) % 8], c[(2 * i + 3) % 8], framePaint);
            }
            // c[0], c[1] is the top-left corner, where the delete handle sits; c[4], c[5] is the
            // bottom-right corner, where the turn handle sits.
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
        }
    }

    /**
     * True when the two points are at most radius apart, the edge included.
     */
    public static boolean near(float x, float y, float px, float py, float radius) {
        return Math.hypot(x - px, y - py) <= radius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float[] c = corners();
        // Midpoint of the top-left and bottom-right corners, which stays the sticker's centre
        // under any scale and turn.
        float centreX = (c[0] + c[4]) / 2, centreY = (c[1] + c[5]) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is tested first, so it wins where it overlaps the turn handle
                // on a very small sticker; both handles respond only in edit mode.
                if (inEdit && near(x, y, c[0], c[1], handleRadius)) {
                    listener.removeSticker();
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5], handleRadius)) {
                    touchMode = HANDLE;
                    // Start values for turn: the finger's distance and angle from the centre.
                    lastDistance = (float) Math.hypot(x - centreX, y - centreY);
                    lastAngle = angle(centreX, centreY, x, y);
                } else if (contains(x, y)) {
                    // A sticker not yet in edit asks to come forward and become current; touching
                    // it again while in edit only starts the drag.
                    if (!inEdit) {
                        listener.bringToFront(this);
                        listener.setCurrentSticker(this);
                    }
                    touchMode = DRAG;
                } else {
                    // A touch outside the sticker and its handles returns false, which leaves the
                    // whole gesture to the views below.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger during a drag switches to pinch; a gesture that started on the
                // turn handle stays in HANDLE.
                if (touchMode == DRAG && event.getPointerCount() == 2) {
                    touchMode = PINCH;
                    lastDistance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                    // The angle runs from finger 1 to finger 0 and is taken the same way on every
                    // move, so the difference is the turn of the line between the fingers.
                    lastAngle = angle(event.getX(1), event.getY(1), event.getX(0), event.getY(0));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    // Moves by the finger's change since the last event, e.g. going from 100, 100
                    // to 110, 95 shifts the sticker by 10, -5.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (touchMode == HANDLE) {
                    // The centre is worked out again from the current corners on every event, so
                    // scaling and turning always happen about the sticker's present middle.
                    turn((float) Math.hypot(x - centreX, y - centreY), angle(centreX, centreY, x, y), centreX, centreY);
                } else if (touchMode == PINCH && event.getPointerCount() >= 2) {
                    turn((float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)),
                            angle(event.getX(1), event.getY(1), event.getX(0), event.getY(0)), centreX, centreY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the gesture; moves of the finger still down do nothing
                // until a new touch-down.
                touchMode = NONE;
                return true;
        }
        return true;
    }

    /** Scales by the change of distance and turns by the change of angle, about the centre. */
    public void turn(float distance, float angle, float centreX, float centreY) {
        // Skipped when either distance is 0, which would give a zero or infinite scale; e.g. a
        // distance of 150 after 100 scales by 1.5.
        if (lastDistance > 0 && distance > 0) {
            float scale = distance / lastDistance;
            matrix.postScale(scale, scale, centreX, centreY);
        }
        // The difference is in degrees, and positive means clockwise on screen because y grows
        // downward; a jump across 180, e.g. from 179 to -179, gives -358, which is the same turn
        // as 2.
        matrix.postRotate(angle - lastAngle, centreX, centreY);
        lastDistance = distance;
        lastAngle = angle;
    }

    /**
     * Degrees from -180 to 180 of the line from the first point to the second, measured from the x
     * axis.
     */
    public static float angle(float fromX, float fromY, float toX, float toY) {
        return (float) Math.toDegrees(Math.atan2(toY - fromY, toX - fromX));
    }
}
