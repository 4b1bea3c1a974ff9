/*
 * Shows the editor's picture at a given brightness. applyFilter copies the activity's working
 * bitmap into a mutable ARGB_8888 bitmap and runs the copy through a one-element filter list
 * holding a BrightnessFilter. It then puts the result in the main image view. Each call starts
 * again from the same working bitmap, so repeated slider moves do not stack.
 */
package app.jacket.photo;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import app.imagefilter.ImageFilter;
import app.imagefilter.filters.BrightnessFilter;
import app.photo.contract.PhotoContract;

import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;

import java.util.ArrayList;
import java.util.List;

public class BrightnessFilterTask implements PhotoContract {
    public final ImageEdit_Activity activity;

    public void applyFilter(int progress) {
        List<ImageFilter> filters = new ArrayList<>();
        filters.add(new BrightnessFilter(progress));

        ImageView imageView = ImageEdit_Activity.getMainImage(activity);
        // The filters are given this mutable copy, not the working bitmap itself.
        Bitmap bitmap = ImageEdit_Activity.getWorkingBitmap(activity).copy(Bitmap.Config.ARGB_8888, true);

        Bitmap d = bitmap;
        if (d != null) {
            for (ImageFilter f : filters) {
                try {
                    d = f.apply(d);
                } catch (OutOfMemoryError e) {
                    // On an out-of-memory error a collection is requested and the same filter is
                    // tried once more; if that also fails, d keeps its last value, so the view
                    // shows the unfiltered copy.
                    System.gc();

                    try {
                        d = f.apply(d);
                    } catch (OutOfMemoryError error) {}

                }
            }
        }
        imageView.setImageBitmap(d);
        Log.e("onBrightnessChanged", "LLLLLLLLLL");
    }


    public BrightnessFilterTask(ImageEdit_Activity ac) {
        this.activity = ac;
    }

    @Override
    public void reset() {

    }
}
