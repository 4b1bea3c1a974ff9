/*
 * Answers the rating dialog for the image picker. Exiting or declining both call finishAffinity,
 * which also finishes the activities below it in the task that share its affinity. onDenied, which
 * MarketRateListener calls before opening the store, leaves the app running.
 */
package app.jacket.photo;

import app.rate.RateDialog.RateCallback;

import app.rate.RateDialog.RateCallback;

import com.brirelin.modi.jacket.photo.editor.photosuit.SelectImage_Activity;

public class RateResultCallback implements RateCallback {
    public final SelectImage_Activity activity;

    public RateResultCallback(SelectImage_Activity ac) {
        this.activity = ac;
    }

    @Override
    public void onRateExit() {
        activity.finishAffinity();
    }

    @Override
    public void onRateNoThanks() {
        activity.finishAffinity();
    }

    @Override
    public void onDenied() {
        // Do Nothing
    }
}
