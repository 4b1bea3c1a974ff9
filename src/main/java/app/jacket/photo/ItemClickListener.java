/*
 * Handles a tap on an overlay type row. It passes the row's text to the activity, stores the
 * position in AppUtils.stickerCount and derives the overlay mode from it. It then reapplies the
 * overlay for AppUtils.backgroundCount and refreshes the type list.
 */
package app.jacket.photo;

import android.view.View;

import app.animation.AppUtils;

import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;

public class ItemClickListener implements View.OnClickListener {

    public final ItemViewBinder parent;
    public final int position;

    @Override
    public void onClick(View view) {
        ImageEdit_Activity.passThrough(parent.activity, (String) parent.items.get(position));
        AppUtils.stickerCount = position;

        // stickerCount is set first because the mode is computed from it, and ItemViewBinder
        // highlights the row equal to it.
        ImageEdit_Activity.overlayMode = ImageEdit_Activity.toOverlayMode(parent.activity, AppUtils.stickerCount);
        parent.activity.applyOverlay(AppUtils.backgroundCount);
        ImageEdit_Activity.getOverlayTypeList(parent.activity).getAdapter().notifyDataSetChanged();
    }

    public ItemClickListener(ItemViewBinder binder, int position) {
        this.parent = binder;
        this.position = position;
    }
}
