/*
 * Passes every seek bar position unchanged to the crop view as its erase offset; the touch start
 * and stop callbacks do nothing.
 */
package app.jacket.photo;

import android.widget.SeekBar;

import com.brirelin.modi.jacket.photo.editor.photosuit.CropEdit_Activity;

public class CropEraseSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CropEdit_Activity activity;

    public CropEraseSeekListener(CropEdit_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The crop view is looked up on each change, so it must be set on the activity before the
        // bar moves.
        CropEdit_Activity.getCropView(activity).setEraseOffset(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
