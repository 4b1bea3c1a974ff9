/*
 * Builds the crop screen's CircleEraseView from the loaded bitmap and the measured layout height
 * that CropLayoutListener stores. It scales the bitmap to the screen width, keeping the aspect
 * ratio, and caps its height at the layout height. It then adds the view to the main layout and
 * gives it its starting mode, erase offset and circle spacing. Because it reads the bitmap and the
 * erase offset, both must already be set when it runs.
 */
package app.jacket.photo;

import android.content.res.Resources;
import android.graphics.Bitmap;

import app.photo.crop.CircleEraseView;
import app.animation.AppUtils;

import com.brirelin.modi.jacket.photo.editor.photosuit.CropEdit_Activity;

public class CropSetupRunnable implements Runnable {
    public final CropEdit_Activity activity;

    public CropSetupRunnable(CropEdit_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The activity's display width and the stored layout height become the view's width and
        // height, passed both to CircleEraseView and to its layout parameters.
        CropEdit_Activity.setOffsetProgress(activity, activity.getResources().getDisplayMetrics().widthPixels);
        CropEdit_Activity.setRadiusProgress(activity, CropEdit_Activity.getEraseOffset(activity));
        int maxEraseOffset = CropEdit_Activity.getEraseOffset(activity);
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // This is the height the bitmap would have at full screen width. For example, a 1000×2000
        // bitmap on a 1080-pixel-wide screen gives 2000*1080/1000 = 2160.
        int screenHeight = (CropEdit_Activity.getBitmap(activity).getHeight() * screenWidth) / CropEdit_Activity.getBitmap(activity)
                .getWidth();
        // The picture's height is the smaller of that height and the layout height. With a layout
        // height of 1500, the 2160 above is capped to 1500. The result goes into the shared static
        // AppUtils.frameIndex.
        if (screenHeight <= maxEraseOffset) {
            AppUtils.frameIndex = screenHeight;
        } else {
            AppUtils.frameIndex = maxEraseOffset;
        }
        // The width follows the bitmap's aspect ratio from the capped height, rounded up:
        // ceil(1500*1000/2000) = 750, so the bitmap is scaled to 750×1500.
        CropEdit_Activity.setEraseRadius(activity,
                (int) Math.ceil((double) ((((float) AppUtils.frameIndex) * ((float) CropEdit_Activity.getBitmap(activity).getWidth())) / ((float) CropEdit_Activity.getBitmap(activity).getHeight()))));
        // The scaled copy replaces the activity's bitmap, so code that reads it later gets the
        // scaled size.
        CropEdit_Activity.setBitmap(activity, Bitmap.createScaledBitmap(CropEdit_Activity.getBitmap(activity), CropEdit_Activity.getEraseRadius(activity),
                AppUtils.frameIndex, false));
        CropEdit_Activity.setCropView(activity, new CircleEraseView(activity, CropEdit_Activity.getBitmap(activity),
                CropEdit_Activity.getEraseRadius(activity), AppUtils.frameIndex, CropEdit_Activity.getOffsetProgress(activity),
                CropEdit_Activity.getRadiusProgress(activity)));
        // The view fills the display width and the measured layout height; the scaled bitmap may
        // be smaller than that area.
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                CropEdit_Activity.getOffsetProgress(activity), CropEdit_Activity.getRadiusProgress(activity));
        CropEdit_Activity.getCropView(activity).setLayoutParams(params);
        CropEdit_Activity.getMainLayout(activity).addView(CropEdit_Activity.getCropView(activity));
        // Starts the view in mode 0, the mode in which CropCircleSeekListener applies its spacing.
        // The erase offset starts at 50 and the spacing at 0.
        CropEdit_Activity.getCropView(activity).applyMode(0);
        CropEdit_Activity.getCropView(activity).setEraseOffset(50);
        CropEdit_Activity.getCropView(activity).setCircleSpace(0);
    }
}
