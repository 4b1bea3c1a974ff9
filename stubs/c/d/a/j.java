package c.d.a;

import com.brirelin.modi.jacket.photo.editor.photosuit.R;

/**
 * Stand-in for the colour picker library's layouts, kept in the app's resources.
 */
public final class j {
    public static final int picker_edit = R.layout.picker_edit;
    public static final int color_preview = R.layout.color_preview;
    public static final int color_selector = R.layout.color_selector;
}
