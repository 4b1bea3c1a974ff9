/*
 * Helpers for Robolectric tests: start points the app at a local content server and resets
 * per-test state, and the other methods drive the UI and wait on it. The server sits in a static
 * field and starts once per JVM. The base URLs, the AsyncTask executor and FileProvider's cache
 * are reset on every call. tap builds on touch. waitFor and playAnimation flush the main looper
 * through idle, because the paused looper runs posted work only when told to.
 */
package com.brirelin.modi.jacket.photo.editor.photosuit;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.animation.AppUtils;
import contentserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the content server stand-in on this machine, pointed at as the app's setting. */
final class TestContent {
    /**
     * Shared by every test in the JVM; null until the first start.
     */
    static ContentServer server;

    private TestContent() {
    }

    /** Starts the server once and points the app's two base URLs at it; tasks run in line. */
    static String start() throws IOException {
        if (server == null) {
            server = ContentServer.start(new File("stubs/content"), 0);
            System.setProperty("content.server", server.url());
        }
        // Set on every call, not only the first, so a value an earlier test left in these static
        // fields does not carry over.
        AppUtils.suitBaseUrl = server.url() + ContentServer.SUIT_PATH;
        AppUtils.stickerBaseUrl = server.url() + ContentServer.STICKER_PATH;
        // Runs each AsyncTask's background work at once, on the thread that calls the executor,
        // instead of on a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider keeps its roots for the process; each test has its own storage folders
        try {
            // sCache is FileProvider's private static map of path strategies by authority;
            // clearing it makes the next lookup read the roots again for this test's folders.
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // If the field is absent or cannot be read, start fails at once rather than leaving
            // old roots in place.
            throw new IllegalStateException(e);
        }
        return server.url();
    }

    /** A server on this machine that sends the content file only once release is counted down, or after 5 s. */
    static com.sun.net.httpserver.HttpServer holdBack(String file, java.util.concurrent.CountDownLatch release) throws IOException {
        // Bound to loopback on port 0, so the system picks a free port; the caller reads it from
        // getAddress() and must stop the server.
        com.sun.net.httpserver.HttpServer slow = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            try {
                // The wait ends after 5 s even if release is never counted down, so the file is
                // still sent; the await's result is not checked.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, then sends the file anyway.
                Thread.currentThread().interrupt();
            }
            // Every request path gets the same named file.
            byte[] bytes = java.nio.file.Files.readAllBytes(new File("stubs/content/" + file).toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // For an empty file this passes length 0, which this API takes as a chunked body;
            // close still ends it.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        slow.start();
        return slow;
    }

    /** Taps through the listener while the server holds the image back; the tap must not wait on it. */
    static void tapWithoutWaiting(android.view.View.OnClickListener listener) {
        // Times only the onClick call itself; work it posts or starts elsewhere is not counted.
        long start = System.nanoTime();
        // The listener gets a null view, so it must not use its argument.
        listener.onClick(null);
        // 2 s is below holdBack's 5 s wait, so a tap that blocked on the held-back download fails
        // here.
        org.junit.Assert.assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(2));
    }

    /** Idles the main thread until the condition holds, for Glide's loads on its own threads. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds, each moving looper time 1 s and sleeping 20 ms of real time, about 2
        // s of wall time in all, which gives Glide's threads time to post their results.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(1);
            Thread.sleep(20);
        }
        // Checked once more, so a condition still false after the last round fails the test.
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }

    /** Colour at a fraction of the way across and down what the image view shows. */
    static int colorShown(android.widget.ImageView view, float fx, float fy) {
        android.graphics.drawable.Drawable drawable = view.getDrawable();
        if (drawable instanceof android.graphics.drawable.LayerDrawable) {
            // a cross-fade: its last layer is the image it fades to
            android.graphics.drawable.LayerDrawable layers = (android.graphics.drawable.LayerDrawable) drawable;
            drawable = layers.getDrawable(layers.getNumberOfLayers() - 1);
        }
        // A drawable with no intrinsic size gives -1, and createBitmap then throws.
        int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new android.graphics.Canvas(bitmap));
        // Fractions are truncated: on a 100-pixel-wide image, fx 0.5 gives column 50. fx 1 would
        // give column 100, past the edge, so fx and fy must stay below 1.
        return bitmap.getPixel((int) (w * fx), (int) (h * fy));
    }

    /** A one-finger touch event sent to the view. */
    static void touch(android.view.View view, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        // Down time and event time are both now; metaState 0 means no modifier keys.
        android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool; it must not be used after this.
        event.recycle();
    }

    /** Plays the view's animation to its end, a layout pass after each frame, as a device does. */
    static void playAnimation(android.view.View view) {
        android.view.animation.Animation animation = view.getAnimation();
        android.view.animation.Transformation frame = new android.view.animation.Transformation();
        long start = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
        // Steps of 16 ms, one frame at 60 Hz. getTransformation turns false once the animation has
        // ended. The view must have an animation set.
        for (long t = 0; animation.getTransformation(start + t, frame); t += 16) {
            // idle(0) moves no clock and runs only what is due now, so layout queued by this frame
            // runs before the next frame.
            idle(0);
        }
        // One more pass after the last frame lays out the end state.
        idle(0);
    }

    /** A finger's tap at the middle of the view, sent to its window. */
    static void tap(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates: a 100 by 40 view at 10, 20 gives 60, 40.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Sent to the root view, so whichever view lies on top at that point gets it, as with a
        // real finger, not necessarily this view.
        touch(view.getRootView(), android.view.MotionEvent.ACTION_DOWN, x, y);
        touch(view.getRootView(), android.view.MotionEvent.ACTION_UP, x, y);
    }

    /** Runs what the main thread has queued, including the ad stand-in's answers, for a while. */
    static void idle(long seconds) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Advances the main looper's clock by the seconds, running tasks that fall due, such as
        // delayed posts.
        looper.idleFor(seconds, TimeUnit.SECONDS);
        // Then runs whatever those tasks posted for now.
        looper.idle();
    }
}
