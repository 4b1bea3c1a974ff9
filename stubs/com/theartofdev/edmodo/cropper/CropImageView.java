package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the image cropper library's CropImageView, which is not served. It shows the image
 * fitted to the view with a crop frame held at the aspect ratio: a drag inside the frame moves
 * it, a drag of its bottom-right corner resizes it, and getCroppedImage returns the part of the
 * image under the frame.
 */
public class CropImageView extends View {

    /**
     * The library's enum also has ON_TOUCH.
     */
    public enum Guidelines {
        OFF,
        ON
    }

    public Bitmap bitmap;
    /**
     * 1 : 1 and always held here; the library's frame is free until setAspectRatio fixes a ratio.
     */
    public int ratioX = 1, ratioY = 1;
    public Guidelines guidelines = Guidelines.OFF;
    /** The frame, in image pixels. */
    public final RectF frame = new RectF();
    public boolean resizing;
    public float lastX, lastY;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
        linePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x88000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitFrame();
    }

    /** Holds the frame at ratioX : ratioY. */
    public void setAspectRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        fitFrame();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public Bitmap getCroppedImage() {
        Rect r = new Rect();
        frame.round(r);
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** The largest frame of the ratio, centred on the image. */
    public void fitFrame() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float fw = Math.min(w, h * ratioX / ratioY), fh = fw * ratioY / ratioX;
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        invalidate();
    }

    public float scale() {
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    public float offsetX() {
        return (getWidth() - bitmap.getWidth() * scale()) / 2;
    }

    public float offsetY() {
        return (getHeight() - bitmap.getHeight() * scale()) / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        float s = scale(), ox = offsetX(), oy = offsetY();
        RectF image = new RectF(ox, oy, ox + bitmap.getWidth() * s, oy + bitmap.getHeight() * s);
        canvas.drawBitmap(bitmap, null, image, null);
        RectF f = new RectF(ox + frame.left * s, oy + frame.top * s, ox + frame.right * s, oy + frame.bottom * s);
        canvas.drawRect(image.left, image.top, image.right, f.top, shadePaint);
        canvas.drawRect(image.left, f.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, f.top, f.left, f.bottom, shadePaint);
        canvas.drawRect(f.right, f.top, image.right, f.bottom, shadePaint);
        canvas.drawRect(f, linePaint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(f.left + f.width() * i / 3, f.top, f.left + f.width() * i / 3, f.bottom, linePaint);
                canvas.drawLine(f.left, f.top + f.height() * i / 3, f.right, f.top + f.height() * i / 3, linePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0) {
            return false;
        }
        float s = scale();
        float x = (event.getX() - offsetX()) / s, y = (event.getY() - offsetY()) / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the bottom-right corner resizes here; the library's frame can be resized by
                // any corner or edge.
                resizing = Math.hypot(x - frame.right, y - frame.bottom) * s <= 24 * getResources().getDisplayMetrics().density;
                if (!resizing && !frame.contains(x, y)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    float fw = Math.max(16, Math.min(x - frame.left, bitmap.getWidth() - frame.left));
                    float fh = fw * ratioY / ratioX;
                    if (frame.top + fh > bitmap.getHeight()) {
                        fh = bitmap.getHeight() - frame.top;
                        fw = fh * ratioX / ratioY;
                    }
                    frame.right = frame.left + fw;
                    frame.bottom = frame.top + fh;
                } else {
                    float dx = Math.max(-frame.left, Math.min(x - lastX, bitmap.getWidth() - frame.right));
                    float dy = Math.max(-frame.top, Math.min(y - lastY, bitmap.getHeight() - frame.bottom));
                    frame.offset(dx, dy);
                }
                invalidate();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
