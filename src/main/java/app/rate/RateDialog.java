/*
 * Rate prompt state kept in one preferences file. onStart counts launches and stamps the first
 * one, shouldShowRateDialog compares both with the static settings, and showRateDialogIfNeeded
 * builds the dialog with a listener for each button and for cancel. resetCounter restarts both
 * counters and disable stops the prompt. Every write uses commit, so it is stored before the
 * method returns. settings and callback are static and shared by every screen.
 */
package app.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rate-this-app prompt. Screens set settings and callback, count a launch with onStart and
 * call showRateDialogIfNeeded: the prompt shows once enough launches have been counted, or enough
 * days have passed since the first one, unless it has been turned off. Its state is kept in the
 * app's preferences.
 */
public final class RateDialog {
    public static final String PREFS = "RateDialog";
    public static final String KEY_FIRST_LAUNCH = "first_launch";
    public static final String KEY_LAUNCHES = "launches";
    public static final String KEY_DISABLED = "disabled";
    /**
     * A long, so that days * DAY_MS is worked out in long and cannot overflow int.
     */
    public static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * Default: the prompt is due after 1 day or on the 3rd counted launch, whichever comes first.
     */
    public static Settings settings = new Settings(1, 3);
    public static RateCallback callback;

    private RateDialog() {
    }

    /** When the prompt is due, its message and the store link that replaces the market one. */
    public static class Settings {
        public final int days;
        public final int launches;
        /**
         * 0 means the default message is used.
         */
        public int messageId;
        public String url;

        public Settings(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }
    }

    /** Told which way the user left the prompt. */
    public interface RateCallback {
        void onDenied();

        void onRateExit();

        void onRateNoThanks();
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Counts a launch; the first one also starts the days. */
    public static void onStart(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Stamped only once; later launches keep the first time until resetCounter.
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        // The launch count is read, raised by one and written in the same commit as the
        // first-launch stamp.
        editor.putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1).commit();
    }

    public static boolean shouldShowRateDialog(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean(KEY_DISABLED, false)) {
            return false;
        }
        // Without a stamp the current time is used, so the days rule cannot fire before onStart
        // has run; the launch rule still can.
        long first = prefs.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        // E.g. with the default settings, 3 counted launches or 86,400,000 ms since the stamp make
        // the prompt due.
        return prefs.getInt(KEY_LAUNCHES, 0) >= settings.launches
                || System.currentTimeMillis() - first >= settings.days * DAY_MS;
    }

    /** Shows the prompt when it is due; says whether it did. */
    public static boolean showRateDialogIfNeeded(Context context) {
        if (!shouldShowRateDialog(context)) {
            return false;
        }
        new AlertDialog.Builder(context)
                .setTitle(ResStrings.rta_dialog_title)
                .setMessage(settings.messageId != 0 ? settings.messageId : ResStrings.rta_dialog_message)
                .setPositiveButton(ResStrings.rta_dialog_ok, new MarketRateListener(context))
                .setNeutralButton(ResStrings.rta_dialog_cancel, new RemindLaterListener(context))
                .setNegativeButton(ResStrings.rta_dialog_no, new NeverRateListener(context))
                .setOnCancelListener(new RateCancelListener(context))
                .show();
        return true;
    }

    /** Marks the prompt as answered: it waits for its criteria again from now. */
    public static void setShown(Context context, boolean shown) {
        if (shown) {
            resetCounter(context);
        }
    }

    /** Turns the prompt off for good. */
    public static void disable(Context context) {
        // Once set, shouldShowRateDialog returns false whatever the counts; no method here sets it
        // back.
        prefs(context).edit().putBoolean(KEY_DISABLED, true).commit();
    }

    public static void resetCounter(Context context) {
        // Sets the count to 0 and the stamp to now, so both rules wait from this moment, e.g. for
        // 3 new launches or 1 more day.
        prefs(context).edit().putInt(KEY_LAUNCHES, 0).putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()).commit();
    }
}
