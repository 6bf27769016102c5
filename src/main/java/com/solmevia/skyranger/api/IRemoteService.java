/*
 * Binder interface for the remote service: a remote check, connect and disconnect, and sending a
 * Call that returns a Reply.
 */
package com.solmevia.skyranger.api;

import android.os.RemoteException;

import com.solmevia.skyranger.core.entity.Call;
import com.solmevia.skyranger.core.entity.Reply;

/**
 * skyRanger SDK的远程服务interface
 * 
 */
public interface IRemoteService extends IService {

    boolean isRemote();

    void connect() throws RemoteException;

    void disconnect();

    Reply sendCall(Call data) throws RemoteException;
}
