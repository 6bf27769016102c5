/*
 * Same layout as the version 0 parameter wrapper, but the data is written and read with protocol
 * version 1 passed to SerializeUtils.
 */
package com.solmevia.skyranger.core.entity.parser.v1;

import android.os.Parcel;

import com.solmevia.skyranger.core.entity.parser.def.DefaultParameterWrapperParser;
import com.solmevia.skyranger.core.entity.wrapper.ParameterWrapper;
import com.solmevia.skyranger.utils.SerializeUtils;

public class V1ParameterWrapperParser extends DefaultParameterWrapperParser {
    @Override
    public ParameterWrapper parserParameterWrapperFromParcel(Parcel in) {
        ParameterWrapper parameterWrapper = super.parserParameterWrapperFromParcel(in);
        // 读取数据
        parameterWrapper.setData(SerializeUtils.readFromParcel(getClass().getClassLoader(), in, 1));
        // A wrapper parsed with data but no name takes the data's class name, so an Integer value
        // gets java.lang.Integer.
        if (parameterWrapper.getData() != null && parameterWrapper.getName() == null) {
            parameterWrapper.setName(parameterWrapper.getData().getClass().getName());
        }
        return parameterWrapper;
    }

    @Override
    public void writeParameterWrapperIntoParcel(ParameterWrapper parameterWrapper, Parcel out, int flags) {
        // Base fields are written before the data because the read side consumes them first.
        super.writeParameterWrapperIntoParcel(parameterWrapper, out, flags);
        // 写入数据
        SerializeUtils.writeToParcel(out, parameterWrapper.getData(), 1, flags, true);
    }

}
