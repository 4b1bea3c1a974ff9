/*
 * Animates a view's layout height from startHeight down toward zero, then hides the view.
 */
package app.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class CollapseAnimation extends Animation
{
    public final int startHeight;
    public final View targetView;

    public CollapseAnimation(View targetView, int startHeight)
    {
        this.targetView = targetView;
        this.startHeight = startHeight;
    }

    public void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        // The last frame sets GONE instead of height 0, and the layout height keeps its last
        // value. For example, startHeight 200 at time 0.5 gives 100.
        if (interpolatedTime == 1.0f) {
            this.targetView.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = this.targetView.getLayoutParams();
            layoutParams.height = startHeight - ((int) (((float) startHeight) * interpolatedTime));
            this.targetView.requestLayout();
        }
    }

    public boolean willChangeBounds()
    {
        return true;
    }
}
