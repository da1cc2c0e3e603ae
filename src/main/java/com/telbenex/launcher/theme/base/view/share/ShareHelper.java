package com.telbenex.launcher.theme.base.view.share;

import android.content.Context;
import android.content.Intent;

/**
 * Offers a send intent through the system chooser.
 */
public class ShareHelper {
    private final Context context;
    private final Intent intent;
    private final String chooserTitle;

    public ShareHelper(Context context, Intent intent, String chooserTitle) {
        this.context = context;
        this.intent = intent;
        this.chooserTitle = chooserTitle;
    }

    public boolean share(Context from) {
        Context target = from != null ? from : context;
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        if (!(target instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            target.startActivity(chooser);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
