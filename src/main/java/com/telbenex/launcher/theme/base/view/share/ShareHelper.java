/*
 * Wraps the stored intent in a system chooser with the given title, started from the context
 * passed to share. share returns false instead of throwing when startActivity fails, for example
 * when no activity can handle the intent.
 */
package com.telbenex.launcher.theme.base.view.share;

import android.content.Context;
import android.content.Intent;

/**
 * Offers a send intent through the system chooser.
 */
public class ShareHelper {
    private final Intent intent;
    private final String chooserTitle;

    public ShareHelper(Context context, Intent intent, String chooserTitle) {
        this.intent = intent;
        this.chooserTitle = chooserTitle;
    }

    public boolean share(Context from) {
        try {
            from.startActivity(Intent.createChooser(intent, chooserTitle));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
