/*
 * Handles the rate button of the rating dialog. It calls onDenied on the shared callback if one is
 * set and opens the app's store page. It then records the dialog as shown through
 * RateDialog.setShown.
 */
package app.rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.rate.RateDialog.RateCallback;
import app.support.AppSupport;

public final class MarketRateListener implements DialogInterface.OnClickListener {

    public final Context context;

    public MarketRateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RateCallback callback = RateDialog.callback;

        if (callback != null) {
            callback.onDenied();
        }

        String targetUrl = AppSupport.buildUrl("market://details?id=", context.getPackageName());
        // A non-empty url in RateDialog.settings replaces the market link built from the package
        // name.
        if (!TextUtils.isEmpty(RateDialog.settings.url)) {
            targetUrl = RateDialog.settings.url;
        }

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)));
        } catch (ActivityNotFoundException anfe) {

            // When no app can handle the first link, the web store page for the same package is
            // opened instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    AppSupport.newBuilder("http://play.google.com/store/apps/details?id=")
                            .append(context.getPackageName())
                            .toString())));
        }

        RateDialog.setShown(context, true);
    }


}
