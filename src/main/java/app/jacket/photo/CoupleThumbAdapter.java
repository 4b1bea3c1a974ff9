/*
 * Binds the thumbnail rows whose clicks fill the couple screen's first image. Each row is built
 * from a StringPairAlt in items: an embedded base64 picture if there is one, otherwise the pair's
 * second string, loaded by Glide with a cross-fade. createView makes an ItemViewHolder, and
 * bindView fills it and gives it a CoupleThumbClickListener for its position.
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

public class CoupleThumbAdapter implements GenericAdapter.ViewBinder {
    public final CoupleJacket_Activity activity;
    /**
     * StringPairAlt elements read by row position; CoupleThumbClickListener reads the same list
     * through adapter.items.
     */
    public final ArrayList items;

    public CoupleThumbAdapter(CoupleJacket_Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }


    @Override
    public void bindView(Object holder, int position, Object item, List<Object> payloads) {
        CoupleJacket_Activity.ItemViewHolder itemHolder = (CoupleJacket_Activity.ItemViewHolder) holder;
        RequestBuilder<Drawable> request;
        // A non-empty first string is taken as base64 image data and decoded to a bitmap here. An
        // empty one falls back to second, which Glide loads as a string source.
        if (!((StringPairAlt) items.get(position)).first.equals("")) {
            request = Glide.with(activity).load(
                    AppUtils.decodeBase64Bitmap(((StringPairAlt) items.get(position)).first));
        } else {
            request = Glide.with(activity).load(
                    ((StringPairAlt) items.get(position)).second);
        }
        request.transition(DrawableTransitionOptions.withCrossFade());
        request.into(CoupleJacket_Activity.ItemViewHolder.getImageView(itemHolder));
        // A new listener is made on each bind, so a recycled holder always carries the position of
        // the row it now shows.
        itemHolder.itemLayout.setOnClickListener(new CoupleThumbClickListener(this, position));
    }

    @Override
    public Object createView(ViewGroup parent, int viewType, int layout_id) {
        // Passing attachToRoot as false uses the parent only for layout parameters; the list
        // attaches the row itself.
        return new CoupleJacket_Activity.ItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(layout_id, parent, false));
    }
}
