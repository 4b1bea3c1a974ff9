/*
 * Binds the thumbnail rows whose clicks fill the couple screen's second image. It works like the
 * first-list binder: a non-empty first string in the StringPairAlt is decoded as base64 data, and
 * an empty one makes Glide load the second string. Each bound row gets a CoupleThumbLoadListener
 * that carries its position.
 */
package app.jacket.photo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.photo.model.StringPairAlt;
import photo.editor.thumbs.GenericAdapter;
import app.animation.AppUtils;

import com.brirelin.modi.jacket.photo.editor.photosuit.CoupleJacket_Activity;

import java.util.ArrayList;
import java.util.List;

public class CoupleThumbLoadAdapter implements GenericAdapter.ViewBinder {
    public final CoupleJacket_Activity activity;
    /**
     * StringPairAlt elements looked up by row position; CoupleThumbLoadListener reads the same
     * list through adapter.items.
     */
    public final ArrayList items;

    public CoupleThumbLoadAdapter(CoupleJacket_Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void bindView(Object holder, int position, Object item, List<Object> payloads) {
        CoupleJacket_Activity.ItemViewHolder itemHolder = (CoupleJacket_Activity.ItemViewHolder) holder;
        RequestBuilder<Drawable> request;
        // For example, an item ("", s) loads s through Glide, while an item (b, s) with non-empty
        // b shows the bitmap decoded from b.
        if (!((StringPairAlt) items.get(position)).first.equals("")) {
            request = Glide.with(activity).load(
                    AppUtils.decodeBase64Bitmap(((StringPairAlt) items.get(position)).first));
        } else {
            request = Glide.with(activity).load(((StringPairAlt) items.get(position)).second);
        }
        request.transition(DrawableTransitionOptions.withCrossFade());
        request.into(CoupleJacket_Activity.ItemViewHolder.getImageView(itemHolder));
        // The listener is replaced on every bind, so a recycled row never keeps the position of
        // the item it showed earlier.
        itemHolder.itemLayout.setOnClickListener(new CoupleThumbLoadListener(this, position));
    }

    @Override
    public Object createView(ViewGroup parent, int viewType, int layout_id) {
        // attachToRoot is false because the list adds the inflated row itself; the parent only
        // supplies layout parameters.
        return new CoupleJacket_Activity.ItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(layout_id, parent, false));
    }
}
