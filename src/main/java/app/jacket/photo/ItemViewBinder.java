/*
 * Builds the rows of the overlay type list from a raw list of text items. Each row's TypeHolder
 * view shows the item at its position as text. It gets the selected drawable as background when
 * the position equals AppUtils.stickerCount, and an ItemClickListener for that position.
 */
package app.jacket.photo;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.thumbs.GenericAdapter.ViewBinder;
import app.animation.AppUtils;

import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;
import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity.TypeHolder;
import com.brirelin.modi.jacket.photo.editor.photosuit.R;

import java.util.ArrayList;
import java.util.List;

public class ItemViewBinder implements ViewBinder {

    /**
     * Raw list; elements are cast to CharSequence here and to String in ItemClickListener, so they
     * must be strings.
     */
    public final ArrayList items;
    public final ImageEdit_Activity activity;

    public ItemViewBinder(ImageEdit_Activity ac, ArrayList items) {
        this.activity = ac;
        this.items = items;
    }

    @Override
    public Object createView(ViewGroup parent, int viewType, int layoutId) {
        return new TypeHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void bindView(Object holder, final int position, Object item, List<Object> payloads) {
        TypeHolder h = (TypeHolder) holder;
        Drawable d = null;
        if (position == AppUtils.stickerCount) {
            d = ImageEdit_Activity.sActivity.getResources().getDrawable(R.drawable.selected_drawable);

            TypeHolder.getTypeView(h).setBackground(d);
        } else {
            // d is still null here, which clears any highlight left on a recycled view.
            TypeHolder.getTypeView(h).setBackground(d);
        }

        TypeHolder.getTypeView(h).setText((CharSequence) items.get(position));
        TypeHolder.getTypeView(h).setOnClickListener(new ItemClickListener(this, position));
    }
}
