/*
 * Serializes a Call as its service wrapper, method wrapper and parameter array, handing each part
 * to the parsers injected at construction, and reads them back in the same order.
 */
package com.solmevia.skyranger.core.entity.parser.def;

import android.os.Parcel;

import com.solmevia.skyranger.core.entity.Call;
import com.solmevia.skyranger.core.entity.parser.api.ICallParser;
import com.solmevia.skyranger.core.entity.parser.api.IMethodWrapperParser;
import com.solmevia.skyranger.core.entity.parser.api.IParameterWrapperParser;
import com.solmevia.skyranger.core.entity.parser.api.IServiceWrapperParser;
import com.solmevia.skyranger.utils.SerializeUtils;

/**
 * The version-specific layout lives in the three injected parsers; this class only fixes the order
 * in which they run.
 */
public class DefaultCallParser implements ICallParser{
    private final IServiceWrapperParser serviceWrapperParser;
    private final IMethodWrapperParser methodWrapperParser;
    private final IParameterWrapperParser parameterWrapperParser;

    public DefaultCallParser(IServiceWrapperParser serviceWrapperParser, IMethodWrapperParser methodWrapperParser, IParameterWrapperParser parameterWrapperParser) {
        this.serviceWrapperParser = serviceWrapperParser;
        this.methodWrapperParser = methodWrapperParser;
        this.parameterWrapperParser = parameterWrapperParser;
    }

    @Override
    public void writeCallIntoParcel(Call call, Parcel out, int flags) {
        //写入ServiceWrapper
        serviceWrapperParser.writeServiceWrapperIntoParcel(call.getServiceWrapper(), out, flags);
        //写入MethodWrapper
        methodWrapperParser.writeMethodWrapperIntoParcel(call.getMethodWrapper(), out, flags);
        //写入参数
        SerializeUtils.writeParameterWrapperArray(parameterWrapperParser, out, call.getParameterWrappers(), flags);
        // dataSize covers the whole parcel, so anything written to out before this call is counted
        // in the recorded size too.
        call.setDataSize(out.dataSize());
    }

    @Override
    public Call parserCallFromParcel(Parcel in) {
        // Reads must follow the write order exactly (service, method, parameters), since Parcel
        // fields carry no names.
        Call call = Call.obtain();
        call.setServiceWrapper(serviceWrapperParser.parserServiceWrapperFromParcel(in));
        call.setMethodWrapper(methodWrapperParser.parserMethodWrapperFromParcel(in));
        call.setParameterWrappers(SerializeUtils.readParameterWrapperArray(parameterWrapperParser,in));
        return call;
    }
}
