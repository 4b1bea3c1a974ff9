/*
 * Turns seek bar movement into the circle spacing of the crop view, but only while that view is in
 * mode 0. Other modes ignore the bar.
 */
package app.jacket.photo;

import android.widget.SeekBar;

import com.brirelin.modi.jacket.photo.editor.photosuit.CropEdit_Activity;

import app.photo.crop.CircleEraseView;

public class CropCircleSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CropEdit_Activity activity;

    public CropCircleSeekListener(CropEdit_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The crop view's mode is read on every change, so moves made in another mode are dropped,
        // not stored for later.
        if (CropEdit_Activity.getCropView(activity).getMode() == 0) {
            CircleEraseView cropView = CropEdit_Activity.getCropView(activity);
            if (progress == 0) {
                progress = 0;
            } else {
                // The spacing is twice the bar position: progress 0 gives 0 and progress 15 gives
                // 30.
                progress *= 2;
            }
            cropView.setCircleSpace(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
