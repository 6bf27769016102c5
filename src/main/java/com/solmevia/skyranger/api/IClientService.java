/*
 * Binder interface a client exposes for receiving a Callback and answering with a Reply.
 */
package com.solmevia.skyranger.api;

import android.os.RemoteException;

import com.solmevia.skyranger.core.entity.Callback;
import com.solmevia.skyranger.core.entity.Reply;

/**
 * 客户端服务接口，用于发送回调
 *
 */
public interface IClientService extends IService {
    Reply sendCallback(Callback data) throws RemoteException;
}
