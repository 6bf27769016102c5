package com.solmevia.skyranger.core.entity.parser.def;

import android.os.Parcel;

import com.solmevia.skyranger.core.entity.parser.api.IServiceWrapperParser;
import com.solmevia.skyranger.core.entity.wrapper.ServiceWrapper;
import com.solmevia.skyranger.core.provider.ClientServiceProvider;

/**
 * The service part of a call. The sender's client binder goes along, so the receiver can watch
 * for the sender's death; whether both sides share a process is decided by the receiver.
 */
public class DefaultServiceWrapperParser implements IServiceWrapperParser {
    @Override
    public void writeServiceWrapperIntoParcel(ServiceWrapper serviceWrapper, Parcel out, int flags) {
        out.writeLong(serviceWrapper.getTimeStamp());
        out.writeString(serviceWrapper.getName());
        out.writeString(serviceWrapper.getCallerPackageName());
        out.writeString(serviceWrapper.getCallerProcessName());
        out.writeInt(serviceWrapper.getType());
        out.writeInt(serviceWrapper.isCrossApp() ? 1 : 0);
        out.writeStrongBinder(ClientServiceProvider.getClientService());
    }

    @Override
    public ServiceWrapper parserServiceWrapperFromParcel(Parcel in) {
        return ServiceWrapper.obtain()
                .setTimeStamp(in.readLong())
                .setServiceName(in.readString())
                .setCallerPackageName(in.readString())
                .setCallerProcessName(in.readString())
                .setType(in.readInt())
                .setCrossApp(in.readInt() == 1)
                .setProxyStateBinder(in.readStrongBinder());
    }
}
