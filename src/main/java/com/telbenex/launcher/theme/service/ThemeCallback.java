/*
 * Receives one int result over Binder: a caller sends TRANSACTION_onResult with the interface
 * token and the int, and onTransact unpacks it and calls the subclass's onResult.
 */
package com.telbenex.launcher.theme.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The callback the launcher's theme service answers on, as AIDL generates it; Result is its stub.
 */
public interface ThemeCallback extends IInterface {

    void onResult(int result) throws RemoteException;

    abstract class Result extends Binder implements ThemeCallback {
        public static final String DESCRIPTOR = "com.telbenex.launcher.theme.service.ThemeCallback";
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Result() {
            // attachInterface lets a caller in the same process get this object back from
            // queryLocalInterface instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // INTERFACE_TRANSACTION asks which interface this binder implements, and the
                    // descriptor is the answer.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult:
                    // enforceInterface checks the caller's interface token before the int is read,
                    // and throws SecurityException on a mismatch.
                    data.enforceInterface(DESCRIPTOR);
                    onResult(data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
