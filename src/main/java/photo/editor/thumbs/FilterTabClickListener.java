/*
 * Handles a tap on one filter thumbnail from ThumbnailAdapter. A newly chosen filter has its
 * payload delivered to the adapter's listener and is marked selected. The filter panel is
 * collapsed for position 0 and expanded for any other position only when it is GONE.
 */
package photo.editor.thumbs;

import android.view.View;

import app.animation.AppUtils;
import app.cybenia.BitmapEntry;
import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;

public class FilterTabClickListener implements View.OnClickListener {
    public final ThumbnailAdapter adapter;
    public final int position;
    public final BitmapEntry filter;

    public FilterTabClickListener(ThumbnailAdapter adapter, int position, BitmapEntry filter) {
        this.adapter = adapter;
        this.position = position;
        this.filter = filter;
    }

    @Override
    public void onClick(View view) {
        if (ThumbnailAdapter.selectedPosition != position) {
            adapter.listener.deliver(filter.payload);
            // Both statics get the same index, and ThumbnailAdapter highlights by
            // AppUtils.frameHeight, so notifyDataSetChanged moves the border to the new position.
            AppUtils.frameHeight = ThumbnailAdapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
        if ( position== 0) {
            if (ImageEdit_Activity.filterPanel.getVisibility() == View.VISIBLE) {
                AppUtils.collapseView(ImageEdit_Activity.filterPanel);
            }
        } else if (ImageEdit_Activity.filterPanel.getVisibility() == View.GONE) {
            AppUtils.expandView(ImageEdit_Activity.filterPanel);
        }
    }
}
