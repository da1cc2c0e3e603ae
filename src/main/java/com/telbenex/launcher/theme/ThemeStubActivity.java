/*
 * An activity with no behaviour of its own; onCreate only calls the superclass.
 */
package com.telbenex.launcher.theme;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class ThemeStubActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
