/*
 * Shared binder base that adds recycle, which takes a remote pid and tokens.
 */
package com.solmevia.skyranger.api;

import android.os.IInterface;
import android.os.RemoteException;

public interface IService extends IInterface {
    void recycle(int remotePid, long[] recycleTokens) throws RemoteException;
}
