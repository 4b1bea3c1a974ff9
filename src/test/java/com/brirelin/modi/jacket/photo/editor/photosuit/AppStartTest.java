/*
 * Builds Splash_Activity through its whole lifecycle while TestContent serves the lists. It then
 * checks that the splash has started SelectImage_Activity, is finishing, and has stored two suits
 * and two backgrounds.
 */
package com.brirelin.modi.jacket.photo.editor.photosuit;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.database.StickerDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the app as a user has it: the splash fetches the suit and background lists from
 * the content server and, the ad stand-in serving nothing, opens the photo screen.
 * mvn -B test -Dtest=AppStartTest starts the app this way.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashFetchesContentAndOpensPhotoScreen() throws Exception {
        TestContent.start();
        ActivityController<Splash_Activity> splash = Robolectric.buildActivity(Splash_Activity.class).setup();
        // The splash's fetch callbacks and delayed work must have run before the started intent is
        // read.
        TestContent.idle(3);

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(SelectImage_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        StickerDatabase db = new StickerDatabase(splash.get());
        // Two rows each, matching the lists served from stubs/content.
        assertEquals(2, db.getFrames().size());
        assertEquals(2, db.getBackgrounds().size());
    }
}
