package app.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows the view from 0 to targetHeight; for example, 400 at time 0.25 gives 100.
 */
public final class ExpandAnimation extends Animation
{
    public final int targetHeight;
    public final View targetView;

    public ExpandAnimation(View targetView, int targetHeight)
    {
        this.targetView = targetView;
        this.targetHeight = targetHeight;
    }

    public void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        // On the final frame the height switches to WRAP_CONTENT so the view can resize with its
        // content afterwards.
        this.targetView.getLayoutParams().height = interpolatedTime == 1.0f ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (((float) this.targetHeight) * interpolatedTime);
        this.targetView.requestLayout();
    }

    public boolean willChangeBounds()
    {
        return true;
    }
}
