package c.d.a;

import com.brirelin.modi.jacket.photo.editor.photosuit.R;

/**
 * Stand-in for the colour picker library's dimension resources, kept in the app's resources.
 */
public final class h {
    public static final int default_slider_height = R.dimen.default_slider_height;
}
