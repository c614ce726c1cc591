package remote;

import android.os.RemoteException;

/** The remote engine service's permission calls, as LicenseGate.service() hands it out. */
public interface RemoteCheck {
    boolean checkPermission() throws RemoteException;

    void requestPermission() throws RemoteException;
}
