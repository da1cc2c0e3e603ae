/*
 * Receives broadcasts and ignores them, so onReceive has no effect for any intent.
 */
package com.telbenex.launcher.theme.base.result.volley.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PlaceholderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // do nothing
    }
}
