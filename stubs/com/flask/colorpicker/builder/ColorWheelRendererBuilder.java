package com.flask.colorpicker.builder;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.renderer.ColorWheelRenderer;

/**
 * Stand-in for the colour picker library's renderer factory: the wheel's renderer for its type.
 */
public final class ColorWheelRendererBuilder {
    private ColorWheelRendererBuilder() {
    }

    /**
     * Same class whatever the type; the library returns a separate renderer for each wheel type.
     */
    public static ColorWheelRenderer getRenderer(ColorPickerView.WHEEL_TYPE type) {
        return new ColorWheelRenderer(type);
    }
}
