package com.flask.colorpicker.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.flask.colorpicker.ColorPickerView;

/**
 * Stand-in for the colour picker library's wheel renderer. The FLOWER wheel is rings of dots
 * round the centre, hue by angle and saturation by ring, the outer dots the larger.
 */
public class ColorWheelRenderer {
    public final ColorPickerView.WHEEL_TYPE type;

    public ColorWheelRenderer(ColorPickerView.WHEEL_TYPE type) {
        this.type = type;
    }

    /** Draws density rings of dots in a circle of the radius about cx, cy at the lightness. */
    public void draw(Canvas canvas, float cx, float cy, float radius, int density, float lightness, int alpha) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float step = radius / density;
        for (int ring = 0; ring <= density; ring++) {
            int dots = Math.max(1, ring * 6);
            float dotRadius = step * (0.25f + 0.25f * ring / density);
            for (int dot = 0; dot < dots; dot++) {
                double angle = 2 * Math.PI * dot / dots;
                float[] hsv = {(float) Math.toDegrees(angle), ring / (float) density, lightness};
                paint.setColor(Color.HSVToColor(alpha, hsv));
                canvas.drawCircle(cx + (float) Math.cos(angle) * ring * step, cy + (float) Math.sin(angle) * ring * step, dotRadius, paint);
            }
        }
    }
}
