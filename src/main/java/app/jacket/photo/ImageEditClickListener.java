/*
 * Selects an overlay in the image editor when its row is tapped. It records the row index in
 * shared static state, applies the overlay and redraws the overlay list.
 */
package app.jacket.photo;

import android.view.View;

import app.animation.AppUtils;

import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;

public class ImageEditClickListener implements View.OnClickListener {

    public final int position;
    public final ImageAdapterDelegate holder;

    public ImageEditClickListener(ImageAdapterDelegate holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // backgroundCount is static and shared, so any other code that reads it sees this
        // selection too.
        AppUtils.backgroundCount = position;
        holder.activity.applyOverlay(AppUtils.backgroundCount);
        // Done after applyOverlay so the list sees the new index.
        ImageEdit_Activity.getOverlayList(holder.activity).getAdapter().notifyDataSetChanged();
    }
}
