/*
 * Checks the server certificate chain presented in a TLS handshake. It logs each certificate's
 * subject and issuer, then hands the chain to SkyTrustManagerStub along with the type fixed at
 * construction. A single certificate is verified as a root certificate and longer chains are
 * verified as a whole chain.
 */
package com.solmevia.skynet.ssl;

import android.security.skyui.ssl.SkyTrustManagerStub;

import com.solmevia.skynet.core.SkyNetConfig;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.X509TrustManager;

public class TwoWayAuthenticationTrustManager implements X509TrustManager {
    private static final String TAG = "TwoWayAuthenticationTrustManager";
    private int type;

    public TwoWayAuthenticationTrustManager(int type) {
        this.type = type;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) 
    {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // The log text is built before any check, so a null chain is still reported before the
        // exception.
        StringBuilder sb = new StringBuilder();
        if (chain == null) {
            sb.append("chain is null!");
        } else {
            sb.append("chain length: ");
            sb.append(chain.length);
            sb.append("\n");
            for (int i = 0; i < chain.length; i++) {
                X509Certificate cert = chain[i];
                sb.append("CA[");
                sb.append(i);
                sb.append("] CN: ");
                sb.append(cert.getSubjectDN());
                sb.append(", Issuer: ");
                sb.append(cert.getIssuerDN());
                sb.append("\n");
            }
        }
        SkyNetConfig.INSTANCE.getPrint().debug(TAG, sb.toString());
        // A null chain throws CertificateException and a chain of length 1 goes to
        // verifyRootCertificate. Lengths of 2 or more, and also an empty array, go to
        // verityCertificateChain as a list.
        if (chain == null) {
            throw new CertificateException("cert chain is null.");
        } else if (chain.length == 1) {
            SkyTrustManagerStub.get().verifyRootCertificate(chain[0], this.type);
        } else {
            SkyTrustManagerStub.get().verityCertificateChain(Arrays.asList(chain), this.type);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];

    }
}
