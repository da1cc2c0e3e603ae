package com.telbenex.launcher.theme.base.view.share;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * A send intent with a subject, a text and, where the file exists, an image.
 */
public class ShareIntentBuilder {

    public static Intent build(String targetPackage, String imagePath, String subject, String text,
                               String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (targetPackage != null) {
            intent.setPackage(targetPackage);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (imagePath != null && new File(imagePath).exists()) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            intent.setType(mimeType != null ? mimeType : "image/*");
        } else {
            intent.setType(mimeType != null ? mimeType : "text/plain");
        }
        return intent;
    }
}
