package c.d.a;

import com.brirelin.modi.jacket.photo.editor.photosuit.R;

/**
 * Stand-in for the colour picker library's view ids, kept in the app's resources.
 */
public final class i {
    public static final int image_preview = R.id.image_preview;
}
