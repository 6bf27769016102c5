// Stand-in for the car ROM's hidden server-certificate checker (android.security.skyui): checks a
// certificate or chain against the platform's default trust store, whatever the trust type.
package android.security.skyui.ssl;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SkyTrustManagerStub {
    private static final SkyTrustManagerStub INSTANCE = new SkyTrustManagerStub();

    public static SkyTrustManagerStub get() {
        return INSTANCE;
    }

    public void verifyRootCertificate(X509Certificate certificate, int type) throws CertificateException {
        verityCertificateChain(java.util.Collections.singletonList(certificate), type);
    }

    public void verityCertificateChain(List<X509Certificate> chain, int type) throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    ((X509TrustManager) manager).checkServerTrusted(chain.toArray(new X509Certificate[0]), "RSA");
                    return;
                }
            }
        } catch (java.security.GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("no trust manager");
    }
}
