/*
 * Activity base class whose onCreate only calls the framework's, which Android requires or it
 * throws.
 */
package com.telbenex.base.util;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class BaseActivity extends Activity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
