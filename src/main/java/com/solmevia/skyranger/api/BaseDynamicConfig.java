/*
 * Keeps process-wide blacklist/whitelist configs for services, one per service class and one per
 * method, in two static maps keyed by the runtime class name of the instance that stores them.
 * Subclasses push configs through the notify methods, and any instance can read another service's
 * entries by passing that service's class name to the getters. Writes that create or replace a map
 * run under the BaseDynamicConfig class lock, while reads go to the concurrent maps without
 * locking. Both maps are created lazily, so every getter returns null until a notify call has
 * stored something.
 */
package com.solmevia.skyranger.api;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.solmevia.skyranger.core.entity.ext.BlackAndWhiteConfig;
import com.solmevia.skyranger.utils.TypeUtils;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 动态配置相关
 *
 */
@Keep
public class BaseDynamicConfig {

    /**
     * Outer key is a service class name and inner key a method id from TypeUtils.getMethodId. An
     * outer entry is dropped once its inner map empties through removeMethodBlackAndWhiteConfig.
     */
    private static ConcurrentHashMap<String, ConcurrentHashMap<String, BlackAndWhiteConfig>> methodBlackAndWhiteConfigMap;
    /**
     * Set back to null when its last entry is cleared, and rebuilt on the next service notify.
     */
    private static ConcurrentHashMap<String, BlackAndWhiteConfig> serviceBlackAndWhiteConfigMap;

    /**
     * 清空当前类下所有方法级的黑白名单配置
     */
    public void clearAllMethodBlackAndWhiteConfig() {
        if (methodBlackAndWhiteConfigMap != null) {
            // Runs without the class lock and drops this class's whole inner map at once.
            methodBlackAndWhiteConfigMap.remove(this.getClass().getName());
        }
    }

    /**
     * 清空当前类的服务级黑白名单配置
     */
    public void clearServiceBlackAndWhiteConfig() {
        synchronized (BaseDynamicConfig.class) {
            if (serviceBlackAndWhiteConfigMap != null) {
                serviceBlackAndWhiteConfigMap.remove(this.getClass().getName());
                if (serviceBlackAndWhiteConfigMap.isEmpty()) {
                    serviceBlackAndWhiteConfigMap = null;
                }
            }
        }
    }

    /**
     * 获取某个服务中某个方法的黑白名单配置
     * @param methodId 方法的id，从TypeUtils.getMethodId(Method)获取
     * @return 方法对应的黑白名单配置
     */
    public BlackAndWhiteConfig getMethodBlackAndWhiteConfig(String serviceClassName, String methodId) {
        if (serviceClassName == null || TextUtils.isEmpty(methodId)) {
            return null;
        }
        if (methodBlackAndWhiteConfigMap == null) {
            return null;
        }
        ConcurrentHashMap<String, BlackAndWhiteConfig> configMap = methodBlackAndWhiteConfigMap.get(serviceClassName);
        if (configMap == null) {
            return null;
        }
        return configMap.get(methodId);
    }

    /**
     * 获取服务级别的黑白名单配置
     * @return 服务的黑白名单配置
     */
    public BlackAndWhiteConfig getServiceBlackAndWhiteConfig(String serviceClassName) {
        // Read once into a local, since clearServiceBlackAndWhiteConfig may null the field between
        // the check and the lookup.
        ConcurrentHashMap<String, BlackAndWhiteConfig> serviceMap = serviceBlackAndWhiteConfigMap;
        if (serviceMap == null) {
            return null;
        } else {
            return serviceMap.get(serviceClassName);
        }
    }

    public void notifyMethodBlackAndWhiteConfigUpdate(Method method, BlackAndWhiteConfig blackAndWhiteConfig){
        if (method == null || blackAndWhiteConfig == null){
            return;
        }
        synchronized (BaseDynamicConfig.class) {
            if (methodBlackAndWhiteConfigMap == null) {
                methodBlackAndWhiteConfigMap = new ConcurrentHashMap<>();
            }
            ConcurrentHashMap<String, BlackAndWhiteConfig> configMap = methodBlackAndWhiteConfigMap.get(this.getClass().getName());
            // Only methods declared by this exact runtime class are stored, so a method inherited
            // from a superclass is ignored.
            if (this.getClass().getName().equals(method.getDeclaringClass().getName())) {
                if (configMap == null){
                    configMap = new ConcurrentHashMap<>();
                }
                configMap.put(TypeUtils.getMethodId(method), blackAndWhiteConfig);
                methodBlackAndWhiteConfigMap.put(this.getClass().getName(), configMap);
            }
        }
    }

    public void notifyServiceBlackAndWhiteConfigUpdate(BlackAndWhiteConfig blackAndWhiteConfig){
        if (blackAndWhiteConfig == null){
            return;
        }
        synchronized (BaseDynamicConfig.class) {
            if (serviceBlackAndWhiteConfigMap == null) {
                serviceBlackAndWhiteConfigMap = new ConcurrentHashMap<>();
            }
            serviceBlackAndWhiteConfigMap.put(this.getClass().getName(), blackAndWhiteConfig);
        }
    }

    public void removeMethodBlackAndWhiteConfig(Method method){
        if (methodBlackAndWhiteConfigMap == null || method == null) {
            return;
        }

        ConcurrentHashMap<String, BlackAndWhiteConfig> configMap = methodBlackAndWhiteConfigMap.get(this.getClass().getName());
        if (configMap != null){
            configMap.remove(TypeUtils.getMethodId(method));
            synchronized (BaseDynamicConfig.class) {
                if (configMap.isEmpty()){
                    // The two-argument remove drops the entry only if it still maps to this same
                    // inner map.
                    methodBlackAndWhiteConfigMap.remove(this.getClass().getName(), configMap);
                }
            }
        }
    }
}
