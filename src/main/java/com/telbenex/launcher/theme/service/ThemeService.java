/*
 * Binder interface for the launcher's theme service. asInterface turns an IBinder into a
 * ThemeService: it returns the in-process object when the binder carries one, and otherwise a
 * Proxy that turns each call into a Parcel transaction. Every proxy call writes the descriptor
 * token first, then its arguments in a fixed order, and sends the call's transaction code. It then
 * reads any remote exception before any result, so a receiver has to read the same fields in the
 * same order.
 */
package com.telbenex.launcher.theme.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the launcher's theme service, as AIDL generates it.
 */
public interface ThemeService extends IInterface {

    String getServiceInfo() throws RemoteException;

    void requestThemeInfo(String request, ThemeCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ThemeService {
        public static final String DESCRIPTOR = "com.telbenex.launcher.theme.service.ThemeService";
        /**
         * Both ends of the binder must agree on these codes; the second call's code is the first
         * plus one, so adding or reordering calls changes what a service sees.
         */
        static final int TRANSACTION_getServiceInfo = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_requestThemeInfo = IBinder.FIRST_CALL_TRANSACTION + 1;

        public static ThemeService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds an object only when the binder lives in this process and
            // was attached under DESCRIPTOR; then calls go to it directly, with no parceling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ThemeService) {
                return (ThemeService) local;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements ThemeService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getServiceInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking two-way call, so reply is filled before
                    // transact returns.
                    remote.transact(TRANSACTION_getServiceInfo, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply, before the result
                    // string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are recycled on every path, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestThemeInfo(String request, ThemeCallback callback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(request);
                    // A null callback is written as a null binder rather than skipped, so the
                    // request field still comes first and the binder slot second.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_requestThemeInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
