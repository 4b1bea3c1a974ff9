package c.e.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK's interstitial ad, which is not served: no ad is ever served. Each load
 * reports failure (no fill) to the listener on the main thread, so the app always moves on
 * through its listener's a(int).
 */
public class h_2 {
    /** Error code the SDK reports when it has no ad to give. */
    public static final int NO_FILL = 3;

    public final Loader a_5 = new Loader();
    public a_2 listener;

    public h_2(Context context) {
    }

    /** Sets the ad unit id; the stand-in has no use for it. */
    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public final class Loader {
        /** Loads an ad for the request: reports no fill once the caller's turn ends. */
        public void a(Object request) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.a(NO_FILL);
                    }
                }
            });
        }

        /** Shows the loaded ad; none is ever loaded. */
        public void b() {
        }
    }
}
