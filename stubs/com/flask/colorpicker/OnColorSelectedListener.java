package com.flask.colorpicker;

/**
 * Stand-in for the colour picker library's listener: told of each colour the user picks on the
 * colour wheel, before the dialog's ok.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
