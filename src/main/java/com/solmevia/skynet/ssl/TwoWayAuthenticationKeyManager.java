package com.solmevia.skynet.ssl;

import android.security.skyui.ssl.SkyKeyManagerStub;

import com.solmevia.skynet.core.SkyNetConfig;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509KeyManager;

/**
 * Client-side key manager for two-way TLS. It always offers one fixed device alias picked by the
 * test flag, and it offers no server aliases.
 */
public class TwoWayAuthenticationKeyManager implements X509KeyManager {
    private static final String TAG = "TwoWayAuthenticationKeyManager";
    private final boolean isTest;

    public TwoWayAuthenticationKeyManager(boolean isTest) {
        this.isTest = isTest;
    }

    public String chooseClientAlias(String[] strArr, Principal[] principalArr, Socket socket) {
        // The test flag alone picks the alias, whatever key types and issuers the peer requests.
        String str = this.isTest ? SkyKeyManagerStub.DEVICE_TLS_CERT_ALIAS : SkyKeyManagerStub.DEVICE_TLS_CERT_ALIAS_PROD;
        SkyNetConfig.INSTANCE.getPrint().debug(TAG, "chooseClientAlias[" + this.isTest + "] " + str);
        return str;
    }

    public String chooseServerAlias(String str, Principal[] principalArr, Socket socket) {
        return null;
    }

    public X509Certificate[] getCertificateChain(String str) {
        // The returned chain holds only the first certificate of the stored chain for that alias.
        return new X509Certificate[]{(X509Certificate) SkyKeyManagerStub.get().getCertChain(str).get(0)};
    }

    public String[] getClientAliases(String str, Principal[] principalArr) {
        return new String[0];
    }

    public PrivateKey getPrivateKey(String str) {
        return SkyKeyManagerStub.get().getPrivateKey(str);
    }

    public String[] getServerAliases(String str, Principal[] principalArr) {
        return new String[0];
    }
}
