/*
 * Wraps the account service from MsCoreManager in a process-wide singleton that shields callers
 * from failures. Each method checks the service for null, catches any exception, logs it through
 * SkyLog and returns a neutral value instead of throwing. The service is fetched only once, in the
 * constructor, so a null result at that moment stays null for the life of the process.
 */
package com.solmevia.mine.account;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.solmevia.accountbase.AccountInfoResult;
import com.solmevia.accountbase.IAccountListener;
import com.solmevia.mscoreclientsdk.MsCoreManager;
import com.solmevia.mscoreshare.api.MsCoreAccountService;
import com.solmevia.skylog.SkyLog;

public class SkyAccountHelper {
    public static final boolean DEBUG = true;
    public static final boolean SKY_FEATURE_ACCOUNT_ENABLE = true;

    private MsCoreAccountService mAccountService = null;
    public static final String SKY_ACCOUNT_CENTER_ACTION = "android.intent.action.SKYACCOUNT.HOMEPAGE";
    public static final String TAG = "SkyAccountHelper";

    public static SkyAccountHelper getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Private, so the instance held by SingletonHolder is the only one.
     */
    private SkyAccountHelper() {
        mAccountService = getIAccountService();
    }

    /**
     * The JVM creates INSTANCE only when get() first touches this holder class, which gives lazy,
     * thread-safe creation without locks.
     */
    public static class SingletonHolder {
        private static final SkyAccountHelper INSTANCE = new SkyAccountHelper();

        public static SkyAccountHelper get() {
            return INSTANCE;
        }

        private SingletonHolder() {}
    }

    /**
     * Queries MsCoreManager on each call, but the helper's own methods use only the value stored
     * by the constructor.
     */
    public MsCoreAccountService getIAccountService() {
        return MsCoreManager.INSTANCE.getAccountService();
    }

    @SuppressLint("TooGenericExceptionCaught")
    public void startAccountCenter(Activity activity) {
        try {
            if (mAccountService != null) {
                LoginAccount.INSTANCE.login(mAccountService, activity);
            }
        } catch (Exception e) {
            SkyLog.d(TAG, "startAccountCenter Exception!!" + e);
        }
    }

    /**
     * Returns false both when there is no service and when the query throws, so callers cannot
     * tell being logged out from the service being unavailable.
     */
    public boolean isLogin() {
        try {
            if (mAccountService != null) {
                return mAccountService.isLogin();
            }
        } catch (Exception e) {
            SkyLog.d(TAG, "isLogin Exception!!" + e);
        }
        return false;
    }

    /**
     * Returns true once the listener has been handed to the service. False covers a null listener,
     * a missing service or a thrown exception.
     */
    public boolean addAccountListener(IAccountListener service) {
        try {
            if (mAccountService != null && service != null) {
                mAccountService.addAccountListener(service);
                return true;
            }
        } catch (Exception e) {
            SkyLog.d(TAG, "getAccountInfo Exception!!" + e);
        }
        return false;
    }

    /**
     * May return null when there is no service, when the call throws, or when the service itself
     * returns null.
     */
    public AccountInfoResult getAccountInfo() {
        try {
            if (mAccountService != null) {
                return mAccountService.getAccountInfo();
            }
        } catch (Exception e) {
            SkyLog.d(TAG, "getAccountInfo Exception!!" + e);
        }
        return null;
    }

    /**
     * Mirrors addAccountListener, with the same meaning for true and false.
     */
    public boolean removeAccountListener(IAccountListener service) {
        try {
            if (mAccountService != null && service != null) {
                mAccountService.removeAccountListener(service);
                return true;
            }
        } catch (Exception e) {
            SkyLog.d(TAG, "getAccountInfo Exception!!" + e);
        }
        return false;
    }
}
