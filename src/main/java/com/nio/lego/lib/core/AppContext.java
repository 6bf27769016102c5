/*
 * Holds process-wide app state in static fields: the Application, debug and prod flags,
 * identifiers, tokens and contact details, plus pluggable providers for common parameters, image
 * processing and SSL contexts. Callers write values through the static setters and any component
 * reads them later through the getters. Changes to the access token, SSO token and user id are
 * also posted into LiveData holders so observers can react. The app secret can instead come from a
 * callback that runs on first read. A concurrent map holds free-form extra values keyed by string.
 */
package com.nio.lego.lib.core;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.nio.lego.lib.core.data.SslContextProvider;
import com.nio.lego.lib.core.utils.ImageProcessor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

/**
 * AppContext管理两类参数
 * 1、App基础参数：通过各个setter设置
 * 2、App通用参数：通过{@link AppContext#setCommonParametersProvider(ParametersProvider)}设置，子sdk可以从AppContext里面拿参数
 */
@Keep
public class AppContext {
    /**
     * 标识sdk用户自定义的各种各样的value, 为了防止冲突key请使用"prefix_key"的格式
     */
    private static ConcurrentHashMap<String, Object> extraMap = new ConcurrentHashMap<>();
    /**
     * Stays null until setApp runs; getApp returns whatever is stored without checking it.
     */
    private static Application app;
    private static boolean isDebug;
    /**
     * Defaults to true, so isProd() reports production until setProd(false) is called.
     */
    private static boolean isProd = true;
    private static String appId;
    private static String fileProviderAuthorities;
    private static String userId;
    private static String appSecret;
    private static String accessToken;
    private static String ssoToken;
    private static String channel;
    private static String mobile;
    private static String email;
    /**
     * Stays 0 until setEnv is called.
     */
    private static int env = 0;
    /**
     * Consulted by getAppSecret only while no secret is cached.
     */
    private static LazyInitCallback appSecretCallback;
    private static ParametersProvider commonParametersProvider;
    private static ImageProcessor imageProcessor;
    private static SslContextProvider sslContextProvider;

    /**
     * These holders are final and never replaced, so observers attached once keep receiving every
     * later post from the token and user-id setters.
     */
    private static final MutableLiveData<String> accessTokenLive = new MutableLiveData<>();
    private static final MutableLiveData<String> ssoTokenLive = new MutableLiveData<>();
    private static final MutableLiveData<String> userIdLive = new MutableLiveData<>();

    //region App基础参数
    @Nullable
    public static String getAccessToken() {
        return accessToken;
    }

    public static MutableLiveData<String> getAccessTokenLiveData() {
        return accessTokenLive;
    }

    @NonNull
    public static Application getApp() {
        return app;
    }

    @NonNull
    public static String getAppId() {
        return appId;
    }

    public static String getAppSecret() {
        // The callback runs only while no secret is cached, and its result is stored, so later
        // reads skip it. If it returns null, the next read calls it again.
        if (appSecret == null && appSecretCallback != null) {
            appSecret = appSecretCallback.getData();
        }
        return appSecret;
    }

    public static String getChannel() {
        return channel;
    }

    // 子sdk可以从这里拿通用参数，通过{@link AppContext#setCommonParametersProvider(ParametersProvider)}设置
    @NonNull
    public static Map<String, String> getCommonParameters() {
        // The provider builds a fresh map on every call; nothing is cached here, so the values
        // follow the provider's current state.
        return commonParametersProvider.provide();
    }

    @Nullable
    public static Object getCustomValue(@NonNull String key) {
        // Returns null for an absent key, because setCustomValue never stores null and removes the
        // key instead.
        return extraMap.get(key);
    }

    @Nullable
    public static String getEmail() {
        return email;
    }

    @NonNull
    public static int getEnv() {
        return env;
    }

    @Nullable
    public static String getFileProviderAuthorities() {
        return fileProviderAuthorities;
    }

    public static ImageProcessor getImageProcessor() {
        return imageProcessor;
    }

    @Nullable
    public static String getMobile() {
        return mobile;
    }

    @Nullable
    public static SSLContext getSslContext() {
        // Returns null when no provider has been set; otherwise the provider is asked on every
        // call.
        if (sslContextProvider != null) {
            return sslContextProvider.provide();
        }
        return null;
    }

    @Nullable
    public static String getSsoToken() {
        return ssoToken;
    }

    @NonNull
    public static MutableLiveData<String> getSsoTokenLiveData() {
        return ssoTokenLive;
    }

    public static String getUserId() {
        return userId;
    }

    public static MutableLiveData<String> getUserIdLiveData() {
        return userIdLive;
    }

    @NonNull
    public static boolean isDebug() {
        return isDebug;
    }

    @NonNull
    public static boolean isProd() {
        return isProd;
    }

    public static void setAccessToken(String accessToken) {
        AppContext.accessToken = accessToken;
        // The plain field changes at once, but postValue delivers to observers later on the main
        // thread. If several posts arrive before that, observers see only the last one.
        accessTokenLive.postValue(accessToken);
    }

    public static void setApp(Application app) {
        AppContext.app = app;
    }

    public static void setAppId(String appId) {
        AppContext.appId = appId;
    }

    public static void setAppSecret(String appSecret) {
        // The lazy callback stays registered, so passing null here makes the next getAppSecret
        // fall back to it.
        AppContext.appSecret = appSecret;
    }

    public static void setAppSecretLazy(LazyInitCallback appSecretCallback) {
        // Clearing the cached secret lets the next read use the new callback; otherwise an earlier
        // setAppSecret value would hide it.
        AppContext.appSecret = null;
        AppContext.appSecretCallback = appSecretCallback;
    }

    public static void setChannel(String channel) {
        AppContext.channel = channel;
    }

    public static void setCommonParametersProvider(ParametersProvider commonParametersProvider) {
        AppContext.commonParametersProvider = commonParametersProvider;
    }

    /**
     * 提供一些扩展参数，可以根据自己的需要进行传递和使用
     */
    public static void setCustomValue(@NonNull String key, @Nullable Object value) {
        // A later put with the same key replaces the earlier value; a null value clears the key.
        if (value == null) {
            // ConcurrentHashMap rejects null values, so a null value is handled by removing the
            // key.
            extraMap.remove(key);
        } else {
            extraMap.put(key, value);
        }
    }

    public static void setDebug(boolean isDebug) {
        AppContext.isDebug = isDebug;
    }

    public static void setEmail(String email) {
        AppContext.email = email;
    }

    public static void setEnv(int env) {
        AppContext.env = env;
    }

    public static void setFileProviderAuthorities(String fileProviderAuthorities) {
        AppContext.fileProviderAuthorities = fileProviderAuthorities;
    }

    public static void setImageProcessor(ImageProcessor imageProcessor) {
        AppContext.imageProcessor = imageProcessor;
    }

    public static void setMobile(String mobile) {
        AppContext.mobile = mobile;
    }

    public static void setProd(boolean isProd) {
        AppContext.isProd = isProd;
    }

    public static void setSslContextProvider(SslContextProvider sslContextProvider) {
        AppContext.sslContextProvider = sslContextProvider;
    }

    public static void setSsoToken(String ssoToken) {
        AppContext.ssoToken = ssoToken;
        // Same split as setAccessToken: the field updates immediately and observers get the value
        // later through postValue.
        ssoTokenLive.postValue(ssoToken);
    }

    @Nullable
    public static void setUserId(String userId) {
        AppContext.userId = userId;
        // The field updates immediately, and observers of getUserIdLiveData receive the value
        // later through postValue.
        userIdLive.postValue(userId);
    }
    //endregion

    public interface LazyInitCallback {

        /**
         * Called from getAppSecret, and called again on a later read if it returned null.
         */
        String getData();
    }

    public interface ParametersProvider {

        /**
         * Called on every getCommonParameters call, so it should build its map cheaply.
         */
        Map<String, String> provide();
    }
}
