package c.e.b.a.a;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ads SDK's banner view: it never gets an ad and shows nothing.
 */
public class e_2 extends View {
    public e_2(Context context) {
        super(context);
    }

    /** Takes no room, having nothing to show. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdSize(d_2 size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads a banner for the request: no ad is served, so the view stays empty. */
    public void a(c_2 request) {
    }
}
