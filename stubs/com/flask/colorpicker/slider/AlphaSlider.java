package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Color;

/**
 * Stand-in for the colour picker library's alpha slider: a bar from clear to the opaque colour, a
 * touch at a point sets the wheel's alpha to that fraction of the bar.
 */
public class AlphaSlider extends LightnessSlider {
    public AlphaSlider(Context context) {
        super(context);
    }

    @Override
    public int[] ends() {
        return new int[]{color & 0x00FFFFFF, color | 0xFF000000};
    }

    @Override
    public float value() {
        return Color.alpha(color) / 255f;
    }

    @Override
    public void apply(float value) {
        wheel.setAlphaValue(value);
    }
}
