/*
 * Blends the drawable ol over a bitmap. apply draws into the input when it is mutable and
 * otherwise into an ARGB_8888 copy. The overlay is decoded anew on every call.
 */
package app.filter.adjust;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.imagefilter.ImageFilter;

import com.brirelin.modi.jacket.photo.editor.photosuit.R;

/**
 * Lays the app's overlay image (drawable ol) over the whole picture with the given alpha, 0 to
 * 255.
 */
public class OverlayFilter implements ImageFilter {
    public final Context context;
    public final int alpha;

    public OverlayFilter(Context context, int alpha) {
        this.context = context;
        this.alpha = alpha;
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap overlay = BitmapFactory.decodeResource(context.getResources(), R.drawable.ol);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.min(255, alpha));
        // A null source rect takes the whole overlay and the destination rect covers the whole
        // output, so the overlay is stretched and its own aspect ratio is not kept.
        new Canvas(out).drawBitmap(overlay, null, new Rect(0, 0, out.getWidth(), out.getHeight()), paint);
        return out;
    }
}
