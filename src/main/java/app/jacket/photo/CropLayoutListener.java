/*
 * Runs once after the crop screen's main layout is first measured. It stores the layout's measured
 * height as the erase offset, loads profile.png into the activity's bitmap, and then calls
 * initDensity. The file comes from the directory named in the "cropfile" intent extra, or else
 * from the app's private "imageDir" directory.
 */
package app.jacket.photo;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.brirelin.modi.jacket.photo.editor.photosuit.CropEdit_Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CropLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CropEdit_Activity activity;

    public CropLayoutListener(CropEdit_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int curApiVersion = Build.VERSION.SDK_INT;
        // The listener removes itself first: global layout fires on every later layout pass, and
        // the file load should happen only once.
        CropEdit_Activity.getMainLayout(activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // getMeasuredHeight has a real value here because the layout pass has finished; read
        // earlier it would still be zero.
        CropEdit_Activity.setEraseOffset(activity, CropEdit_Activity.getMainLayout(activity).getMeasuredHeight());
        Log.e("TAG", "relative height view tree:==>" + CropEdit_Activity.getEraseOffset(activity));
        Log.e("TAG", "isAlive baaar");
        if (activity.getIntent().hasExtra("cropfile")) {
            // The extra names a directory, and profile.png is the file read inside it.
            // try-with-resources closes the stream even when decoding fails.
            try (FileInputStream in = new FileInputStream(
                    new File(activity.getIntent().getStringExtra("cropfile"), "profile.png"))) {
                // BitmapFactory.decodeStream returns null when the data is not a decodable image,
                // and that null is stored.
                CropEdit_Activity.setBitmap(activity, BitmapFactory.decodeStream(in));
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            Log.e("TAG", "bitmap height:===>" + CropEdit_Activity.getBitmap(activity).getHeight());
            Log.e("TAG", "bitmap width:===>" + CropEdit_Activity.getBitmap(activity).getWidth());
        } else {
            // getDir with MODE_PRIVATE resolves to the app's own "imageDir" directory, creating it
            // if it does not exist.
            try (FileInputStream in = new FileInputStream(new File(
                    new ContextWrapper(activity.getApplicationContext()).getDir("imageDir", Context.MODE_PRIVATE),
                    "profile.png"))) {
                CropEdit_Activity.setBitmap(activity, BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Called after the bitmap and the erase offset are both set, whichever file was read.
        CropEdit_Activity.initDensity(activity);
    }
}
