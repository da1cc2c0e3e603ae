/*
 * A started service with no binding: onBind returns null, so bind requests get no interface.
 */
package com.telbenex.launcher.theme.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class ThemeService extends Service {
    @Override
    public @Nullable IBinder onBind(Intent intent) {
        return null;
    }
}
