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
    static ContentServer server;

    private TestContent() {
    }

    /** Starts the server once and points the app's two base URLs at it; tasks run in line. */
    static String start() throws IOException {
        if (server == null) {
            server = ContentServer.start(new File("stubs/content"), 0);
            System.setProperty("content.server", server.url());
        }
        AppUtils.suitBaseUrl = server.url() + ContentServer.SUIT_PATH;
        AppUtils.stickerBaseUrl = server.url() + ContentServer.STICKER_PATH;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return server.url();
    }

    /** Runs what the main thread has queued, including the ad stand-in's answers, for a while. */
    static void idle(long seconds) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(seconds, TimeUnit.SECONDS);
        looper.idle();
    }
}
