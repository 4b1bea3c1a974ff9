/*
 * Empty implementation of RateDialog's callback: every method has an empty body and the
 * constructor keeps nothing, so answers reported to it cause no action here.
 */
package app.jacket.photo;

import android.app.Activity;

import app.rate.RateDialog.RateCallback;

/**
 * Rate prompt callback of the screens' resume prompt: the screen stays as it is whichever way the
 * user answers. The activity argument is not kept.
 */
public class RateListener implements RateCallback {
    public RateListener(Activity activity) {
    }

    @Override
    public void onDenied() {
    }

    @Override
    public void onRateExit() {
    }

    @Override
    public void onRateNoThanks() {
    }
}
