/*
 * Builds a TLS SSLContext for two-way authentication. The connection type and test flag are mapped
 * to a trust manager type, and a TwoWayAuthenticationTrustManager is built from that type. The
 * context is then initialised with this trust manager plus a TwoWayAuthenticationKeyManager for
 * the same test flag. The context and the trust manager are both exposed as public fields.
 */
package com.solmevia.skynet.ssl;

import android.security.skyui.keystore.SkyKeyStoreProvider;

import com.solmevia.skylog.SkyLog;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class TwoWayAuthenticationSSLContext {
    public static final int TYPE_CAR = 1;
    public static final int TYPE_WEB = 0;
    private final boolean isTest;
    public final SSLContext sslContext;
    public final X509TrustManager trustManager;

    public TwoWayAuthenticationSSLContext(int connectionType, boolean isTest) {
        this.isTest = isTest;
        this.trustManager = new TwoWayAuthenticationTrustManager(getTrustManagerType(connectionType, isTest));
        // isTest must be assigned before this call, because getSSLContext reads it to build the
        // key manager.
        this.sslContext = getSSLContext(this.trustManager);
    }

    private SSLContext getSSLContext(X509TrustManager x509TrustManager) {
        SSLContext context = null;
        try {
            SkyKeyStoreProvider.installAsDefault();
            context = SSLContext.getInstance("TLS");
            KeyManager[] keyManagers = {new TwoWayAuthenticationKeyManager(this.isTest)};
            context.init(keyManagers, new TrustManager[]{x509TrustManager}, null);

        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            SkyLog.e("TwoWayAuthenticationSSLContext", e, "getSSLContext");
        }
        return context;
    }
    /**
     * TYPE_CAR gives 1 for test and 2 otherwise. Every other value, TYPE_WEB included, gives 100
     * for test and 101 otherwise; for example (0, false) yields 101.
     */
    private int getTrustManagerType(int connectionType, boolean isTest) {
        int type = 1;
        if (connectionType == TYPE_CAR) {
            if (!isTest) {
                type = 2;
            }
            return type;
        }
        return !isTest ? 101 : 100;
    }
}
