// Stand-in for the 3D launcher's theme service: answers requestThemeInfo with the result a run chooses.
package launcher.standin;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The launcher's side of the theme service, written from the app's client: it reads the request,
 * keeps it, and some time later answers the app's callback with {@link #answer}, or never when that
 * is null. A run sets the answer, or the system property launcher.result ("none": no answer).
 */
public class LauncherThemeService extends Service {
    public static final String PACKAGE = "launcher.standin";
    private static final String SERVICE = "com.telbenex.launcher.theme.service.ThemeService";
    private static final String CALLBACK = "com.telbenex.launcher.theme.service.ThemeCallback";

    public static volatile Integer answer = parse(System.getProperty("launcher.result", "0"));
    public static volatile String lastRequest;

    private static Integer parse(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ThemeBinder();
    }

    static class ThemeBinder extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code == FIRST_CALL_TRANSACTION) {
                data.enforceInterface(SERVICE);
                reply.writeNoException();
                reply.writeString("theme service stand-in");
                return true;
            }
            if (code == FIRST_CALL_TRANSACTION + 1) {
                data.enforceInterface(SERVICE);
                lastRequest = data.readString();
                IBinder callback = data.readStrongBinder();
                reply.writeNoException();
                Integer result = answer;
                if (result != null && callback != null) {
                    answerLater(callback, result);
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    /** Answers from its own thread, once the theme is "applied". */
    private static void answerLater(final IBinder callback, final int result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    Thread.sleep(100);
                    data.writeInterfaceToken(CALLBACK);
                    data.writeInt(result);
                    callback.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                } catch (Exception e) {
                    // the app is gone
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }).start();
    }
}
