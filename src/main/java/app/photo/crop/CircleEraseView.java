/*
 * Undoable eraser view. Each touch-down starts a path recorded with the erase size current at that
 * moment, and each move extends the path while erasing straight into result. Undo, redo and reset
 * only change how many recorded paths count, then rebuild result from original by replaying those
 * paths in order. Touch points become bitmap coordinates by subtracting the centring offsets left
 * and top.
 */
package app.photo.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Eraser over the cut: the bitmap sits centred in the view, and in mode 0 a drag makes a circle
 * of the erase size transparent along its way, the circle sitting the circle space above the
 * finger. Each drag is one step that undo and redo take back and bring again.
 */
public class CircleEraseView extends View {
    /**
     * Never drawn on; redraw copies it every time, so it is the base every replay starts from.
     */
    public final Bitmap original;
    /**
     * The bitmap that is shown and handed out; each redraw replaces it, and a drag draws on it in
     * place.
     */
    public Bitmap result;
    /**
     * Offset of the bitmap inside the view, e.g. a view width of 1080 and a bitmap width of 800
     * give 140; both touch handling and drawing use it.
     */
    public final int left;
    public final int top;
    /**
     * paths and sizes run in parallel: entry i of each belongs to the same step, and they are
     * trimmed and grown together.
     */
    public final List<Path> paths = new ArrayList<Path>();
    public final List<Integer> sizes = new ArrayList<Integer>();
    /** How many of the steps are in effect; those after it are there to redo. */
    public int applied = 0;
    /**
     * Only mode 0 takes touches; any other value lets touches pass to the views below.
     */
    public int mode = 0;
    public int eraseSize = 50;
    public int circleSpace = 0;
    /**
     * The last touch point moved up by circleSpace, in view coordinates, used to draw the outline.
     */
    public float circleX, circleY;
    /**
     * True from touch-down until the finger lifts; the red outline is drawn only while it is true.
     */
    public boolean touching = false;
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleEraseView(Context context, Bitmap bitmap, int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        super(context);
        original = bitmap;
        left = (viewWidth - bitmapWidth) / 2;
        top = (viewHeight - bitmapHeight) / 2;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3);
        outlinePaint.setColor(Color.RED);
        redraw();
    }

    public Bitmap getResultBitmap() {
        return Bitmap.createBitmap(result);
    }

    /**
     * Drops every step, so nothing is left to undo or redo, and shows the original again.
     */
    public void reset() {
        paths.clear();
        sizes.clear();
        applied = 0;
        redraw();
    }

    public boolean canUndo() {
        return applied > 0;
    }

    /**
     * Expects canUndo to be true; the step stays in paths and sizes so that redo can bring it
     * back.
     */
    public void undo() {
        applied--;
        redraw();
    }

    public boolean canRedo() {
        return applied < paths.size();
    }

    /**
     * Expects canRedo to be true, so that the step at index applied exists for redraw to replay.
     */
    public void redo() {
        applied++;
        redraw();
    }

    public int getMode() {
        return mode;
    }

    public void applyMode(int mode) {
        this.mode = mode;
    }

    public void setCircleSpace(int space) {
        circleSpace = space;
    }

    /** Diameter of the erasing circle. */
    public void setEraseOffset(int size) {
        eraseSize = size;
    }

    /** The original with every step in effect erased from it. */
    public void redraw() {
        // Starts again from the untouched original each time, because CLEAR strokes cannot be
        // taken back on result itself.
        result = original.copy(Bitmap.Config.ARGB_8888, true);
        for (int i = 0; i < applied; i++) {
            erase(paths.get(i), sizes.get(i));
        }
        invalidate();
    }

    /**
     * Strokes the path with round caps and joins at the given width in CLEAR mode, which makes the
     * covered pixels of result transparent.
     */
    public void erase(Path path, int size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(size);
        new Canvas(result).drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false outside mode 0 lets the touch stream go to other views.
        if (mode != 0) {
            return false;
        }
        circleX = event.getX();
        circleY = event.getY() - circleSpace;
        // circleX and circleY stay in view coordinates for onDraw; x and y are the same point
        // moved into bitmap coordinates for the path.
        float x = circleX - left;
        float y = circleY - top;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new step drops the steps that were undone
                paths.subList(applied, paths.size()).clear();
                sizes.subList(applied, sizes.size()).clear();
                Path path = new Path();
                path.moveTo(x, y);
                // A tiny second point makes a plain tap erase a dot, since a path holding only a
                // moveTo draws nothing.
                path.lineTo(x + 0.1f, y);
                paths.add(path);
                sizes.add(eraseSize);
                // After the trim the new step is the last one and is in effect, so applied equals
                // the list size.
                applied = paths.size();
                touching = true;
                erase(path, eraseSize);
                break;
            case MotionEvent.ACTION_MOVE:
                // applied - 1 is the step begun at touch-down; the whole path is stroked again on
                // each move, which only clears the same pixels over.
                paths.get(applied - 1).lineTo(x, y);
                erase(paths.get(applied - 1), sizes.get(applied - 1));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both end the step as it stands, and the step stays recorded.
                touching = false;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(result, left, top, null);
        // The outline, eraseSize across, shows where the next erase lands.
        if (touching) {
            canvas.drawCircle(circleX, circleY, eraseSize / 2f, outlinePaint);
        }
    }
}
