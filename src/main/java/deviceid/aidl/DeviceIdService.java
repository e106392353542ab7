/*
 * Defines a one-method binder interface that returns a device identifier string, along with the
 * Stub and Proxy code needed to reach it from another process. asInterface hands back the local
 * object when the binder lives in this process and implements the interface; otherwise it wraps
 * the binder in a Proxy. The Proxy sends each getDeviceId call as transaction code 1, tagged with
 * the interface token, and reads a string from the reply.
 */
package deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {
    String getDeviceId() throws RemoteException;

    abstract class Stub extends Binder implements DeviceIdService {
        public static DeviceIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            // A local object of some other type also falls back to a Proxy, so the cast below
            // never fails.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof DeviceIdService)) {
                return new Proxy(binder);
            }
            return (DeviceIdService) queryLocalInterface;
        }

        public static class Proxy implements DeviceIdService {
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getDeviceId() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                android.os.Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    this.remote.transact(1, obtain, obtain2, 0);
                    // Rethrows any exception the remote side wrote into the reply before the
                    // string is read.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
