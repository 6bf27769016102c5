/*
 * Static checks that guard a cross-process service call; each one throws IPCException with a
 * numeric code when a rule fails and returns normally otherwise. validateAndGetServiceName vets
 * the interface and then resolves the name it is registered under. validateComponentName vets the
 * target provider component. validatePackageNameWithBlackAndWhiteList admits or rejects the
 * calling package, and validateSameProcessState compares the caller's process name with the
 * provider's for interfaces marked @SameProcess. The class keeps no state, so each check depends
 * only on its arguments and the app context and process it runs in.
 */
package com.solmevia.skyranger.utils;

import android.content.ComponentName;
import android.text.TextUtils;
import android.util.Pair;

import com.solmevia.skyranger.SkyRanger;
import com.solmevia.skyranger.annotation.type.SameProcess;
import com.solmevia.skyranger.annotation.type.ServiceName;
import com.solmevia.skyranger.annotation.type.ValidityCheck;
import com.solmevia.skyranger.cache.ServiceCache;
import com.solmevia.skyranger.core.provider.SkyRangerProvider;
import com.solmevia.skyranger.exception.IPCException;

import java.util.ArrayList;

public class ValidateUtils {

    /**
     * 对传入的interface进行校验，需要满足以下条件
     * 1、传入的参数不能为空，且是一个接口（interface）
     * 2、传入的参数要么有{@link SameProcess}注解，要么有{@link ValidityCheck}注解
     */
    private static void validateServiceInterface(Class<?> iface){
        // The checks run in this order and all use code 20: null first, then not an interface,
        // then missing both marker annotations. Either @ValidityCheck or @SameProcess is enough to
        // pass.
        if (iface == null) {
            throw new IPCException(20, "the interface parameter is null, please check.");
        }

        if (!iface.isInterface()) {
            throw new IPCException(20, "the parameter:" + iface.getName() + " is not a interface, only interfaces can be passed as the parameters, please check.");
        }

        if (iface.getAnnotation(ValidityCheck.class) ==null && iface.getAnnotation(SameProcess.class)==null){
            throw new IPCException(20, "the interface:" + iface.getName() + " must have ValidityCheck annotation during the cross process call." );
        }

    }

    public static String validateAndGetServiceName(String serviceName, Class<?> iface){
        // The interface is vetted even when an explicit name is given, so a bad interface fails
        // before any name is chosen.
        validateServiceInterface(iface);

        String registerName;
        // A non-empty explicit name wins over the annotation. ("bar", IFoo with
        // @ServiceName("foo")) returns "bar", while (null or "", same IFoo) returns "foo".
        // TextUtils.isEmpty counts null as empty.
        if (!TextUtils.isEmpty(serviceName)){
            registerName = serviceName;
        } else {
            ServiceName name = iface.getAnnotation(ServiceName.class);
            // An annotation whose value is empty is rejected the same way as a missing annotation.
            if (name ==null || TextUtils.isEmpty(name.value())){
                //没有显式的申明ServiceName注解，则表明为非法调用
                throw new IPCException(20, "the interfaces must have ServiceName annotation.");
            } else {
                registerName = name.value();
            }
        }
        return registerName;
    }

    /**
     * 该方法主要是校验传入的Component的类名等数据是否符合规范，若不符合则会抛出异常
     */
    public static void validateComponentName(ComponentName componentName){
        // A null component, an empty class name or an empty package name gives code 27; every
        // other failure in this method uses 20.
        if (componentName==null || TextUtils.isEmpty(componentName.getClassName()) || TextUtils.isEmpty(componentName.getPackageName())){
            throw new IPCException(27, "the component name or it's contains info is null, please check!");
        }

        // Only the exact base class is refused; its subclasses pass this check.
        if (SkyRangerProvider.class.getName().equals(componentName.getClassName())){
            throw new IPCException(20, "the provider class can not be SkyRangerProvider.class");
        }

        // Only components in this app's own package are loaded and type-checked. A component in
        // any other package passes once the two checks above succeed.
        if (SkyRanger.getContext().getPackageName().equals(componentName.getPackageName())) {    //是否为当前应用内的内容提供者
            //必须是SkyRanger的内容提供者
            try {
                // Class.forName loads and initialises the class in this process, so its static
                // initialisers run here. The IPCException thrown below is not a
                // ClassNotFoundException, so it escapes the catch unchanged.
                Class<?> providerClass = Class.forName(componentName.getClassName());
                if (!SkyRangerProvider.class.isAssignableFrom(providerClass)){
                    //抛出异常
                    throw new IPCException(20, "only class extends SkyRangerProvider can be passed as the parameters.");
                }
            } catch (ClassNotFoundException e) {
                throw new IPCException(20, "the " + componentName.getClassName() + " class not found, please check the provider class name.");
            }
        }
    }

    /**
     * 校验调用方的包名是否在service、method的白名单中，且不在黑名单中
     */
    public static void validatePackageNameWithBlackAndWhiteList(Pair<ArrayList<String>, ArrayList<String>> blackAndWhiteList, String currentPackageName, ServiceCache.ServiceContext serviceContext){

        String name;
        // A null pair means no lists apply and every caller is allowed; serviceContext is only read
        // when the pair is present.
        if (blackAndWhiteList != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("the package name:")
                    .append(currentPackageName);

            // With no method id, the lists apply to the whole service. That changes both the label
            // in the message and the error code.
            if (TextUtils.isEmpty(serviceContext.getMethodId())) {
                name = "service :" + serviceContext.getServiceClass().getName();
            } else{
                name = "method :" + serviceContext.getMethodId();
            }

            // first is the white list and second is the black list, and both must be non-null. An
            // empty white list admits every package; a non-empty one admits only its members. A
            // failure here uses code 47 at service level and 45 at method level.
            if (!blackAndWhiteList.first.isEmpty() && !blackAndWhiteList.first.contains(currentPackageName)) {
                sb.append(" is not in the white list of the ")
                        .append(name)
                        .append(", please check @WhiteList annotation!");

                int errorCode;
                if (TextUtils.isEmpty(serviceContext.getMethodId())) {
                    errorCode = 47;
                } else {
                    errorCode = 45;
                }

                throw new IPCException(errorCode, sb.toString());
            }

            // The black list is checked after the white list and overrides it. A package listed in
            // both passes the check above and is rejected here, with code 48 at service level or
            // 46 at method level.
            if (blackAndWhiteList.second.contains(currentPackageName)) {
                sb.append(" is in the black list of the ")
                        .append(name)
                        .append(", please check @BlackList annotation!");

                int errorCode;
                if (TextUtils.isEmpty(serviceContext.getMethodId())) {
                    errorCode = 48;
                } else {
                    errorCode = 46;
                }

                throw new IPCException(errorCode, sb.toString());
            }
        }

    }

    /**
     * 判断调用该接口的方法的时候是否是同一个进程，如果有@SameProcess注解，需要保证该注解的方法必须同一个进程调用
     */
    public static void validateSameProcessState(Class<?> iface, ComponentName componentName){
        SameProcess sameProcess = iface.getAnnotation(SameProcess.class);
        if (sameProcess != null) {

            // processName must be non-null for the equals call below. A null process name from the
            // provider compares unequal and raises code 41.
            String processName = IPCUtils.getCurrentProcessName();
            String targetProcess = IPCUtils.queryComponentInternalInfoFromProvider(componentName).getProcessName();

            if (!processName.equals(targetProcess)) {
                throw new IPCException(41, "the " + iface.getName() + " has @SameProcess annotation must call from the process as same as provider.");
            }
        }
    }
}
