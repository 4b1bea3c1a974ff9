/*
 * Supplies view creation and binding for a GenericAdapter of overlay thumbnails. GenericAdapter
 * calls createView from onCreateViewHolder with its layoutId, and calls bindView from
 * onBindViewHolder. Each bound thumbnail gets an ImageEditClickListener for its position.
 */
package app.jacket.photo;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.animation.AppUtils;
import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;
import app.animation.AppUtils;
import com.brirelin.modi.jacket.photo.editor.photosuit.R;

import java.util.List;

import photo.editor.thumbs.GenericAdapter;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ImageAdapterDelegate implements GenericAdapter.ViewBinder {
    public final ImageEdit_Activity activity;

    @Override
    public void bindView(Object holder_, int position, Object thumbnail, List<Object> items) {
        ImageEdit_Activity.ThumbHolder holder = (ImageEdit_Activity.ThumbHolder) holder_;
        // Only the row whose index equals AppUtils.backgroundCount gets the accent border. It is
        // cleared on other rows because recycled holders keep their earlier background.
        if (position == AppUtils.backgroundCount) {
            ImageEdit_Activity.ThumbHolder.getThumbView(holder).setBackground(ImageEdit_Activity.sActivity.getResources().getDrawable(R.drawable.accent_image_border));
        } else {
            ImageEdit_Activity.ThumbHolder.getThumbView(holder).setBackground(null);
        }
        // The image comes from getOverlayResIds(activity) at the same position, not from the
        // thumbnail argument, so that list must be at least as long as the adapter's items.
        ImageEdit_Activity.ThumbHolder.getThumbView(holder).setImageDrawable(ImageEdit_Activity.sActivity.getResources().getDrawable((Integer) ImageEdit_Activity.getOverlayResIds(activity).get(position)));
        ImageEdit_Activity.ThumbHolder.getThumbView(holder).setOnClickListener(new ImageEditClickListener(this, position));
    }

    public ImageAdapterDelegate(ImageEdit_Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object createView(ViewGroup container, int viewType, int layoutId) {
        return new ImageEdit_Activity.ThumbHolder(LayoutInflater.from(container.getContext()).inflate(layoutId, container, false));
    }
}
