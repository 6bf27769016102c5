/*
 * Supplies the client identity for mutual TLS. It offers one fixed device certificate alias,
 * chosen by the test flag, and fetches that alias's certificate and private key from
 * SkyKeyManagerStub when the handshake asks. The server-alias and alias-listing methods return
 * nothing, so it only acts on the client side.
 */
package com.solmevia.skynet.ssl;

import android.security.skyui.ssl.SkyKeyManagerStub;

import com.solmevia.skynet.core.SkyNetConfig;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509KeyManager;

public class TwoWayAuthenticationKeyManager implements X509KeyManager {
    private static final String TAG = "TwoWayAuthenticationKeyManager";
    private final boolean isTest;

    public TwoWayAuthenticationKeyManager(boolean isTest) {
        this.isTest = isTest;
    }

    public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket) {
        // A true isTest picks DEVICE_TLS_CERT_ALIAS and a false one picks
        // DEVICE_TLS_CERT_ALIAS_PROD; the key types and issuers offered by the server are not
        // consulted.
        String alias = this.isTest ? SkyKeyManagerStub.DEVICE_TLS_CERT_ALIAS : SkyKeyManagerStub.DEVICE_TLS_CERT_ALIAS_PROD;
        SkyNetConfig.INSTANCE.getPrint().debug(TAG, "chooseClientAlias[" + this.isTest + "] " + alias);
        return alias;
    }

    public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
        return null;
    }

    public X509Certificate[] getCertificateChain(String alias) {
        // Only the first certificate of the stored chain is returned, so the peer receives a
        // one-element chain.
        return new X509Certificate[]{(X509Certificate) SkyKeyManagerStub.get().getCertChain(alias).get(0)};
    }

    public String[] getClientAliases(String keyType, Principal[] issuers) {
        return new String[0];
    }

    public PrivateKey getPrivateKey(String alias) {
        return SkyKeyManagerStub.get().getPrivateKey(alias);
    }

    public String[] getServerAliases(String keyType, Principal[] issuers) {
        return new String[0];
    }
}
