/*
 * Robolectric checks of when SelectImage_Activity shows the rate prompt and what each of its
 * buttons does. Every test shares one activity, which is built after the three permissions are
 * granted so no permission screen comes first. fifthResume pauses and resumes that activity until
 * AppUtils.selectedIndex reaches the next multiple of five, then returns whatever prompt appeared.
 * press clicks a dialog button and idles, so each answer has been handled before the next batch of
 * resumes. RateDialog's preferences are read or backdated directly to check what the prompt
 * records.
 */
package com.brirelin.modi.jacket.photo.editor.photosuit;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.animation.AppUtils;
import app.rate.RateDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rate prompt on every fifth resume, and on back from the photo screen. */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    /**
     * One controller per test, so fifthResume can keep pausing and resuming the same activity
     * instance.
     */
    private ActivityController<SelectImage_Activity> screen;

    @Before
    public void setUp() throws Exception {
        TestContent.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // fifthResume counts from this value, so it must start at zero for every test to get the
        // same batches.
        AppUtils.selectedIndex = 0;
        screen = Robolectric.buildActivity(SelectImage_Activity.class).setup();
        // Dialogs shown while the activity was being built are dropped, so only prompts caused by
        // the test count.
        ShadowAlertDialog.reset();
    }

    /** Resumes the screen until the next fifth resume; returns the prompt if one showed. */
    private AlertDialog fifthResume() {
        // After this reset, getLatestAlertDialog returns null unless this batch of resumes showed
        // a prompt.
        ShadowAlertDialog.reset();
        // The body runs before the check, so a batch that starts at zero still goes on to five
        // rather than stopping at once; at one step per resume that is five resumes.
        do {
            screen.pause().resume();
        } while (AppUtils.selectedIndex % 5 != 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * button is a DialogInterface constant such as BUTTON_NEGATIVE.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        TestContent.idle(0);
    }

    @Test
    public void showsOnceItsLaunchesAreCountedAndNeverEndsIt() {
        // the first fifth resume counted the first launch; three are needed
        assertNull(fifthResume());
        assertNull(fifthResume());
        // The third batch is the first to show the prompt, and its message must be the
        // rate_app_description string.
        AlertDialog prompt = fifthResume();
        assertEquals(screen.get().getString(R.string.rate_app_description),
                shadowOf(prompt).getMessage().toString());

        // After the negative answer, no later batch shows the prompt again.
        press(prompt, DialogInterface.BUTTON_NEGATIVE);
        for (int i = 0; i < 4; i++) {
            assertNull(fifthResume());
        }
    }

    @Test
    public void aDayAfterTheFirstLaunchItShowsBeforeThreeLaunches() {
        // Backdating the first launch by two DAY_MS meets the time rule at once, so the very first
        // batch shows the prompt without waiting for three counted launches.
        RateDialog.prefs(screen.get()).edit()
                .putLong(RateDialog.KEY_FIRST_LAUNCH, System.currentTimeMillis() - 2 * RateDialog.DAY_MS).commit();
        assertTrue(fifthResume() != null);
    }

    @Test
    public void laterLetsItComeBackAndRateOpensTheStore() {
        fifthResume();
        fifthResume();
        // The neutral answer hides the prompt without disabling it: two empty batches follow and
        // the third shows it again, the same spacing as from a fresh start.
        press(fifthResume(), DialogInterface.BUTTON_NEUTRAL);
        assertNull(fifthResume());
        assertNull(fifthResume());
        AlertDialog again = fifthResume();

        // The positive answer opens a VIEW intent on the market details URI built from the package
        // name.
        press(again, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + screen.get().getPackageName(), store.getData().toString());
    }

    @Test
    public void backOnPhotoScreenShowsItAndNoThanksClosesTheApp() {
        SelectImage_Activity activity = screen.get();
        // The first two back presses show nothing; only the third brings up the prompt.
        activity.onBackPressed();
        activity.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.onBackPressed();
        // The negative answer finishes the activity and stores KEY_DISABLED as true.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertTrue(RateDialog.prefs(activity).getBoolean(RateDialog.KEY_DISABLED, false));
    }
}
