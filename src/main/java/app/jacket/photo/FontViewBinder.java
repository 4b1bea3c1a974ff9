/*
 * Builds and fills the rows of the font list for the text editor. createView inflates the given
 * layout into a FontHolder. bindView colours the row by whether its position equals the selected
 * index in AppUtils.frameWidth, and sets the row's text in the font at that position. It also
 * attaches a FontClickListener bound to that position.
 */
package app.jacket.photo;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import photo.editor.thumbs.GenericAdapter.ViewBinder;
import app.animation.AppUtils;
import app.support.AppSupport;

import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;
import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity.FontHolder;
import com.brirelin.modi.jacket.photo.editor.photosuit.R;

import java.util.List;

public class FontViewBinder implements ViewBinder {
    public final ImageEdit_Activity activity;

    public FontViewBinder(ImageEdit_Activity ac) {
        this.activity = ac;
    }

    @Override
    public Object createView(ViewGroup parent, int viewType, int layoutId) {
        return new FontHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void bindView(Object holder, int position, Object item, List<Object> list) {
        RelativeLayout rv;
        FontHolder h = (FontHolder) holder;

        // Both branches set a colour, so a recycled row does not keep the highlight of the
        // position it showed before.
        if (AppUtils.frameWidth == position) {
            rv = FontHolder.getFontBackground(h);
            rv.setBackgroundColor(ImageEdit_Activity.sActivity.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            rv = FontHolder.getFontBackground(h);
            rv.setBackgroundColor(ImageEdit_Activity.sActivity.getResources().getColor(R.color.colorText));
        }
        // A typeface is created from the asset on every bind; the name at this position becomes
        // fonts/ followed by that name.
        Typeface typeface = Typeface.createFromAsset(ImageEdit_Activity.sActivity.getAssets(), AppSupport
                .newBuilder("fonts/")
                .append(ImageEdit_Activity.getFontNames(activity).get(position))
                .toString());
        TextView text = FontHolder.getFontView(h);
        text.setTypeface(typeface);

        // A new listener is attached on each bind, so the captured position matches the row's
        // current position.
        FontHolder.getFontBackground(h).setOnClickListener(new FontClickListener(this, position));
    }
}
