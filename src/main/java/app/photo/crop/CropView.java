/*
 * Lets the user trace a free-form outline on a bitmap: each touch event appends its point to the
 * static strokePoints list, and onDraw renders that list as a dashed white curve over
 * sourceBitmap. The outline closes when a touch lands within 3 pixels of the first point once at
 * least 10 points exist, or on a release once more than 12 points exist; after that, touches add
 * no points and do no painting or single-finger panning. A pinch rescales imageMatrix between
 * minZoom and maxZoom, and matrixValues caches the matrix for mapping touches into image
 * coordinates. While painting, commitStroke copies the view around the finger into a small mask
 * bitmap shown in FreeCrop_Activity.previewImage as a magnifier. initDrawing must run before
 * touches arrive, since the listener uses the paints, paths and mask it creates.
 */
package app.photo.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.brirelin.modi.jacket.photo.editor.photosuit.FreeCrop_Activity;

import java.util.ArrayList;
import java.util.List;

public class CropView extends ImageView {
    public Bitmap sourceBitmap;
    public Bitmap sourceCopy;
    public Paint pathPaint;
    /**
     * Static, so it is shared by every instance; each constructor call replaces it with an empty
     * list, which also clears the outline of any earlier view.
     */
    public static List<Point> strokePoints;
    public ScaleGestureDetector scaleDetector;
    public PointF touchPoint = new PointF();
    public Path circlePath;

    public boolean drawing = false;
    public Path cropPath;
    public Path imagePath;
    public Paint outlinePaint;
    public PointF lastPoint = new PointF();
    public Paint brushPaint;

    public int viewWidth;
    public int viewHeight;
    /**
     * Holds the last measured height, yet it is compared against both width and height in
     * onMeasure.
     */
    public int lastMeasuredHeight;

    /**
     * Width and height of the image after the initial fit in onMeasure, at zoom 1; onScale
     * multiplies them by zoom to test whether the image still fits.
     */
    public float scaledImageWidth;
    public float scaledImageHeight;

    public float minZoom = 1.f;
    public float maxZoom = 5.f;

    /**
     * onScaleBegin sets 3 when the mode was 1 or 3 and 2 otherwise; a pointer-up resets 2 to 0. In
     * modes 1 and 3, a move pans instead of painting.
     */
    public int touchMode = 0;
    public boolean sizeInitialized = false;

    public float imageTouchX;
    public float imageTouchY;
    /**
     * Pointer count of the current and the previous event; panning needs one finger in both, so
     * lifting a second finger does not make the image jump.
     */
    public int pointerCount = -1;
    public int lastPointerCount = -1;

    /**
     * Static scale from bitmap pixels to screen pixels, multiplied by zoom; set in
     * updateBrushScale and applied to the brush width, blur radius and cursor circle.
     */
    public static float density;
    public float brushSize = 100.f;
    public BitmapShader brushShader;
    public Bitmap maskBitmap;
    public Canvas maskCanvas;
    public Paint fillPaint;
    public Paint clearPaint;
    public Rect maskRect;
    public float zoom = 1.f;

    public PointF downPoint = new PointF();
    public Matrix imageMatrix;
    /**
     * Cached copy of imageMatrix; the touch listener reads scale and translation from it to
     * convert screen points to image points, so it must be refreshed after the matrix changes.
     */
    public float[] matrixValues;
    /**
     * Cleared once the outline closes; from then on no new points are stored and down and move
     * events do no painting or panning.
     */
    public boolean acceptingPoints = true;

    /**
     * The first touched point of the outline; a later point near it closes the shape, and the
     * anchor is appended again as the final point.
     */
    public Point anchorPoint = null;
    public boolean hasAnchor = false;
    public Point endPoint = null;

    public CropView(Context context, Bitmap image) {
        super(context);
        sourceBitmap = image;

        setFocusable(true);
        setFocusableInTouchMode(true);

        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 10 pixels drawn with 20-pixel gaps give the outline its dotted look.
        pathPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        pathPaint.setStrokeWidth(5);
        pathPaint.setColor(Color.WHITE);
        strokePoints = new ArrayList<>();

        hasAnchor = false;

        setClickable(true);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        imageMatrix = new Matrix();
        matrixValues = new float[9];
        // The matrix is installed and the scale type switched to MATRIX, so ImageView positions
        // its drawable only through imageMatrix.
        setImageMatrix(imageMatrix);
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new TouchListener());

        initialTouch = true;
        // The drawing cache must be enabled so commitStroke can snapshot the rendered view.
        setDrawingCacheEnabled(true);
    }


    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            // Hides the magnifier for the whole pinch; an ACTION_DOWN in a painting mode shows it
            // again.
            FreeCrop_Activity.previewImage.setVisibility(View.INVISIBLE);

            if (touchMode == 1 || touchMode == 3) {
                touchMode = 3;
            } else {
                touchMode = 2;
            }

            // Stops painting so the move events during a pinch are not treated as brush strokes.
            drawing = false;

            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {

            float scaleFactor = scaleGestureDetector.getScaleFactor();
            float originalScale = zoom;
            zoom *= scaleFactor;
            // Clamp at maxZoom and minZoom and shrink the factor to match, so matrix and zoom
            // agree: zoom 4 with factor 1.5 gives 5 and factor 1.25.
            if (zoom > maxZoom) {
                zoom = maxZoom;
                scaleFactor = maxZoom / originalScale;
            } else if (zoom < minZoom) {
                zoom = minZoom;
                scaleFactor = minZoom / originalScale;
            }

            // Scales about the view centre while the zoomed image is no larger than the view in
            // either dimension, and otherwise about the pinch focus. Example: a 1080x540 fit in a
            // 1080x1920 view at zoom 2 is 2160x1080, still no taller than 1920, so the centre is
            // used.
            if (scaledImageWidth * zoom <= viewWidth || scaledImageHeight * zoom <= viewHeight) {
                imageMatrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
            } else {
                imageMatrix.postScale(scaleFactor, scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
            }

            // Refreshes the cache so touch mapping uses the new scale at once.
            imageMatrix.getValues(matrixValues);

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

            // 51 divided by zoom, so zoom 3 gives 17; since updateBrushScale multiplies by a
            // density that already includes zoom, the stroke width in pixels comes out the same at
            // every zoom.
            brushSize = 17.f * 3 / zoom;

            updateBrushScale();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Paints sourceBitmap unscaled at the view origin without calling super, so imageMatrix
        // does not affect this bitmap or the outline drawn over it.
        canvas.drawBitmap(sourceBitmap, 0, 0, null);

        Path path = new Path();
        boolean first = true;
        // Walks only even indices: the first point starts the path, each later even point is a
        // quadratic control point ending at the next odd point, and a final even point with no
        // successor gets a straight line. Example: five points give moveTo p0, quadTo p2 to p3,
        // lineTo p4, with p1 never used.
        for (int i = 0; i < strokePoints.size(); i += 2) {
            Point point = strokePoints.get(i);
            if (first) {
                first = false;
                path.moveTo(point.x, point.y);
            } else if (i < strokePoints.size() - 1) {
                Point next = strokePoints.get(i + 1);
                path.quadTo(point.x, point.y, next.x, next.y);
            } else {
                endPoint = strokePoints.get(i);
                path.lineTo(point.x, point.y);
            }
        }
        canvas.drawPath(path, pathPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The fit is done once; later measure passes keep the current matrix.
        if (sizeInitialized)
            return;

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A zero width or height means the view has not been laid out yet, so the fit is left for
        // a later pass.
        if ((lastMeasuredHeight == viewWidth && lastMeasuredHeight == viewHeight)
                || viewWidth == 0 || viewHeight == 0)
            return;

        lastMeasuredHeight = viewHeight;

        // The fit is skipped when the user has already zoomed.
        if (zoom == 1) {
            Drawable drawable = getDrawable();
            if (drawable == null ||
                    drawable.getIntrinsicWidth() == 0 ||
                    drawable.getIntrinsicHeight() == 0) {

                // With no usable drawable the view is still marked initialized, so the fit never
                // runs and scaledImageWidth and scaledImageHeight stay 0.
                sizeInitialized = true;
                return;
            }

            int bmWidth = drawable.getIntrinsicWidth();
            int bmHeight = drawable.getIntrinsicHeight();

            float scaleX = (float) viewWidth / (float) bmWidth;
            float scaleY = (float) viewHeight / (float) bmHeight;

            // The smaller factor fits the whole image inside the view. Example: a 2000x1000 bitmap
            // in a 1080x1920 view gives factors 0.54 and 1.92, so 0.54 makes it 1080x540, centred
            // with 690 pixels above and below.
            float scale = Math.min(scaleX, scaleY);

            imageMatrix.setScale(scale, scale);

            float redundantYSpace = ((float) viewHeight - (scale * (float) bmHeight));
            float redundantXSpace = ((float) viewWidth - (scale * (float) bmWidth));

            float bottomOffset = (redundantYSpace / (float) 2);
            float rightOffset = (redundantXSpace / (float) 2);

            imageMatrix.postTranslate(rightOffset, bottomOffset);

            // Recovers the fitted image size from the centring offsets; in the example above this
            // gives 1080 by 540.
            scaledImageWidth = viewWidth - 2 * rightOffset;
            scaledImageHeight = viewHeight - 2 * bottomOffset;

            setImageMatrix(imageMatrix);
            imageMatrix.getValues(matrixValues);
            imageMatrix.getValues(matrixValues);

            float y = matrixValues[Matrix.MTRANS_Y];
            float x = matrixValues[Matrix.MTRANS_X];

            // Corrections that would bring the translation back into range; a centred fit is
            // already in range, so both are normally 0.
            float yOffset = clampOffset(y, viewHeight, scaledImageHeight * zoom);
            float xOffset = clampOffset(x, viewWidth, scaledImageWidth * zoom);

            if (xOffset != 0 || yOffset != 0)
                imageMatrix.postTranslate(xOffset, yOffset);

            imageMatrix.getValues(matrixValues);
            updateBrushScale();
        }
        sizeInitialized = true;
    }

    /**
     * Returns the translation delta needed to move offset into the allowed range, or 0 when it
     * already lies inside. Example: window 1000 and image 1500 allow offsets from -500 to 0, so an
     * offset of 100 returns -100 and -600 returns 100.
     */
    public float clampOffset(float offset, float windowSize, float imageSize) {
        float minOffset, maxOffset;
        if (imageSize <= windowSize) {
            minOffset = 0.f;
            maxOffset = windowSize - imageSize;
        } else {
            minOffset = windowSize - imageSize;
            maxOffset = 0.f;
        }

        if (offset < minOffset) {
            offset = -offset + minOffset;
        } else if (offset > maxOffset) {
            offset = -offset + maxOffset;
        } else {
            offset = 0.f;
        }
        return offset;
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);


        updateBrushScale();
    }

    public boolean initialTouch;

    public void initDrawing() {


        // A mutable ARGB_8888 copy of the shared bitmap serves as the brush shader's source.
        sourceCopy = FreeCrop_Activity.sharedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        cropPath = new Path();
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePath = new Path();
        imagePath = new Path();


        outlinePaint.setColor(Color.RED);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(5);

        brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeWidth(brushSize);

        // Software layer, so the BlurMaskFilter on brushPaint is rendered.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        clearPaint = new Paint();
        // SRC_IN keeps source pixels in proportion to the destination's alpha; commitStroke fills
        // the mask opaque first, so drawing through this paint copies the source as it is.
        clearPaint.setXfermode(
                new PorterDuffXfermode(
                        PorterDuff.Mode.SRC_IN));

        // The magnifier mask is a fixed 100x100 bitmap.
        float brushWidth = 100;
        float brushHeight = 100;
        maskBitmap = Bitmap.createBitmap((int) brushWidth, (int) brushHeight,
                Bitmap.Config.ARGB_8888);

        maskCanvas = new Canvas(maskBitmap);

        maskRect = new Rect(0, 0, (int) brushWidth, (int) brushHeight);

        // CLAMP repeats the edge pixels wherever a stroke falls outside the copied bitmap.
        brushShader = new BitmapShader(sourceCopy, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        brushPaint.setShader(brushShader);
        new Paint(brushPaint);
    }

    class TouchListener implements OnTouchListener {

        public boolean onTouch(View view, MotionEvent event) {
            // View coordinates truncated to integers; these are the points stored in the outline.
            Point p = new Point();
            p.x = (int) event.getX();
            p.y = (int) event.getY();

            // Every event while accepting adds a point, down, move and up alike. Once an anchor
            // exists, a point within 3 pixels of it with at least 10 points stored appends the
            // anchor instead and ends input; the first point ever seen becomes the anchor.
            if (acceptingPoints) {
                if (hasAnchor && canCloseShape(CropView.this, anchorPoint, p)) {
                    strokePoints.add(anchorPoint);
                    acceptingPoints = false;
                } else {
                    strokePoints.add(p);
                }
                if (!hasAnchor) {
                    anchorPoint = p;
                    hasAnchor = true;
                }
            }



            invalidate();

            // Every event goes to the scale detector so pinch gestures are recognised alongside
            // drawing.
            scaleDetector.onTouchEvent(event);
            pointerCount = event.getPointerCount();

            // The working touch point sits 30 pixels above the finger.
            touchPoint = new PointF(event.getX(), event.getY() - 30.f);

            // Inverts the cached matrix, ignoring rotation and skew. Example: translation (0, 690)
            // and scale 0.54 map touch point (540, 930) to image point (1000, about 444).
            imageTouchX = (touchPoint.x - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X];
            imageTouchY = (touchPoint.y - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y];

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (acceptingPoints) {
                        // Scales the brush width and blur to screen pixels and aligns the shader
                        // with the displayed image through imageMatrix.
                        brushPaint.setStrokeWidth(brushSize * density);
                        brushPaint.setMaskFilter(new BlurMaskFilter(30.f * density, BlurMaskFilter.Blur.NORMAL));
                        brushPaint.getShader().setLocalMatrix(imageMatrix);

                        lastPoint.set(touchPoint);
                        downPoint.set(lastPoint);

                        // Painting starts only outside modes 1 and 3; in those modes the down
                        // event only records the start point for panning.
                        if (touchMode != 1 && touchMode != 3) {
                            drawing = true;
                            FreeCrop_Activity.previewImage.setVisibility(View.VISIBLE);
                        }

                        circlePath.reset();
                        circlePath.moveTo(touchPoint.x, touchPoint.y);
                        circlePath.addCircle(touchPoint.x, touchPoint.y, density * brushSize / 2.0f, Path.Direction.CW);

                        imagePath.moveTo(imageTouchX, imageTouchY);
                        cropPath.moveTo(touchPoint.x, touchPoint.y);

                        // Refreshes the magnifier at the first touch.
                        commitStroke();
                    }

                    break;

                case MotionEvent.ACTION_MOVE:
                    if (acceptingPoints) {
                        // Pan branch: in modes 1 or 3, or when not painting, a move shifts the
                        // image by the finger's motion instead of painting.
                        if (touchMode == 1 || touchMode == 3 || !drawing) {
                            if (lastPointerCount == 1 && pointerCount == 1) {
                                imageMatrix.postTranslate(touchPoint.x - lastPoint.x,
                                        touchPoint.y - lastPoint.y);
                            }

                            lastPoint.set(touchPoint.x, touchPoint.y);

                        } else {
                            circlePath.reset();
                            circlePath.moveTo(touchPoint.x, touchPoint.y);
                            circlePath.addCircle(touchPoint.x, touchPoint.y, density * brushSize / 2.0f, Path.Direction.CW);

                            imagePath.lineTo(imageTouchX, imageTouchY);
                            cropPath.lineTo(touchPoint.x, touchPoint.y);

                            commitStroke();

                            // The threshold is 1.3 times the magnifier's width; every path through
                            // the branches below leaves initialTouch false.
                            int threshold = (int) ((double) FreeCrop_Activity.previewImage.getWidth() * 1.3);

                            if (touchPoint.x > threshold || touchPoint.y > threshold || !initialTouch) {
                                if (touchPoint.x > threshold || touchPoint.y < viewHeight - threshold || initialTouch) {
                                    initialTouch = false;
                                }
                            } else {
                                initialTouch = false;
                            }


                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // Refreshes the cache after a pan in mode 1 so the next touch maps correctly.
                    if (touchMode == 1)
                        imageMatrix.getValues(matrixValues);

                    // A release within 3 pixels of the press on both axes counts as a click.
                    int xDiff = (int) Math.abs(touchPoint.x - downPoint.x);
                    int yDiff = (int) Math.abs(touchPoint.y - downPoint.y);
                    if (xDiff < 3 && yDiff < 3)
                        performClick();

                    // Restores the brush to its unscaled width, a 30-pixel blur and an identity
                    // shader matrix.
                    if (drawing) {
                        brushPaint.setStrokeWidth(brushSize);
                        brushPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL));
                        brushPaint.getShader().setLocalMatrix(new Matrix());
                    }

                    endPoint = p;
                    // On a release with more than 12 points that is not near the anchor, the
                    // outline is closed by appending the anchor and input stops.
                    if (acceptingPoints && strokePoints.size() > 12) {
                        if (!canCloseShape(CropView.this, anchorPoint, endPoint)) {
                            acceptingPoints = false;
                            strokePoints.add(anchorPoint);
                        }
                    }

                    FreeCrop_Activity.previewImage.setVisibility(View.INVISIBLE);

                    circlePath.reset();
                    imagePath.reset();
                    cropPath.reset();

                    drawing = false;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting a finger after a pinch that began from mode 0 returns to mode 0, so
                    // single-finger moves paint again.
                    if (acceptingPoints && touchMode == 2) {
                        touchMode = 0;
                    }

                    break;

            }

            // Stored for the pan check of the next event.
            lastPointerCount = pointerCount;

            // Applies any pan or zoom from this event to the displayed image.
            setImageMatrix(imageMatrix);
            invalidate();

            return true;
        }
    }

    /**
     * Static entry point that delegates to the given view's isNearStart.
     */
    public static boolean canCloseShape(CropView cropView, Point anchor, Point end) {

        return cropView.isNearStart(anchor, end);

    }

    public final boolean isNearStart(Point anchor, Point end) {
        // True only when the end lies strictly within 3 pixels of the anchor on both axes and at
        // least 10 points are stored. Example: anchor (100,100) with end (102,98) qualifies, but
        // (103,100) does not.
        return (anchor.y - 3 < end.y && end.y < anchor.y + 3 && anchor.x - 3 < end.x && end.x < anchor.x + 3) && (strokePoints.size() >= 10);
    }

    /**
     * Snapshots the view, fills the mask opaque white, then shrinks the 200x200 region centred on
     * touchPoint into the 100x100 mask, a half-scale view of the area under the finger. The region
     * may extend past the view edges.
     */
    public void commitStroke() {
        buildDrawingCache();
        Bitmap image = Bitmap.createBitmap(getDrawingCache());
        maskCanvas.drawRect(maskRect, fillPaint);
        maskCanvas.drawBitmap(image, new Rect((int) touchPoint.x - 100,
                        (int) touchPoint.y - 100, (int) touchPoint.x + 100,
                        (int) touchPoint.y + 100),
                maskRect, clearPaint);

        FreeCrop_Activity.previewImage.setImageBitmap(maskBitmap);
        destroyDrawingCache();
    }

    public void updateStrokeWidth() {
        try {
            // Any exception thrown here is ignored, for example when brushPaint has not yet been
            // created by initDrawing.
            brushPaint.setStrokeWidth(brushSize * density);
        } catch (Exception ignored) {

        }
    }

    public void updateBrushScale() {
        // For a wider-than-tall bitmap, density is screen width over bitmap width; otherwise it is
        // fitted height over bitmap height. Example: a 2000x1000 bitmap on a 1080-wide screen
        // gives 0.54, and at zoom 2 a brush size of 100 strokes 108 pixels wide with a 32.4-pixel
        // blur.
        density = FreeCrop_Activity.sharedBitmap.getWidth() > FreeCrop_Activity.sharedBitmap.getHeight() ?
                (float) FreeCrop_Activity.screenWidth / FreeCrop_Activity.sharedBitmap.getWidth() :
                (float) scaledImageHeight / FreeCrop_Activity.sharedBitmap.getHeight();

        density *= zoom;

        brushPaint.setStrokeWidth(brushSize * density);
        brushPaint.setMaskFilter(new BlurMaskFilter(30 * density, BlurMaskFilter.Blur.NORMAL));
    }
}
