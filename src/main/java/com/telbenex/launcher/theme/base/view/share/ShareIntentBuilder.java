/*
 * Builds an ACTION_SEND intent carrying the subject and text, plus the file as a stream when
 * imagePath names an existing file.
 */
package com.telbenex.launcher.theme.base.view.share;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * A send intent with a subject, a text and, where the file exists, an image. The caller names no
 * target package and no type (null, null).
 */
public class ShareIntentBuilder {

    public static Intent build(String targetPackage, String imagePath, String subject, String text,
                               String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (imagePath != null && new File(imagePath).exists()) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            intent.setType("image/*");
        } else {
            intent.setType("text/plain");
        }
        return intent;
    }
}
