/*
 * Applies a tapped font to the text preview and records it as the selected font. The row position
 * is stored in AppUtils.frameWidth, which FontViewBinder compares with each row's position when
 * binding. The typeface is loaded from the asset path fonts/ followed by the name at that
 * position.
 */
package app.jacket.photo;

import android.graphics.Typeface;
import android.view.View;

import app.animation.AppUtils;
import app.support.AppSupport;

import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;

public class FontClickListener implements View.OnClickListener {
    public final FontViewBinder holder;
    public final int position;

    public FontClickListener(FontViewBinder binder, int position) {
        this.holder = binder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AppUtils.frameWidth = position;
        ImageEdit_Activity.getTextPreview(holder.activity).setTypeface(
                Typeface.createFromAsset(ImageEdit_Activity.sActivity.getAssets(), AppSupport
                        .newBuilder("fonts/")
                        .append(ImageEdit_Activity.getFontNames(holder.activity).get(position))
                        .toString()));

        // Rebinding every row moves the highlight from the old selection to the new one.
        ImageEdit_Activity.getFontList(holder.activity).getAdapter().notifyDataSetChanged();
    }
}
