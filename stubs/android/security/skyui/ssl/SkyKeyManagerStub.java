// Stand-in for the car ROM's hidden device-certificate key manager (android.security.skyui). This
// host has no device TLS certificate: every alias has an empty chain and no private key.
package android.security.skyui.ssl;

import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;

public class SkyKeyManagerStub {
    public static final String DEVICE_TLS_CERT_ALIAS = "device_tls_cert";
    public static final String DEVICE_TLS_CERT_ALIAS_PROD = "device_tls_cert_prod";
    private static final SkyKeyManagerStub INSTANCE = new SkyKeyManagerStub();

    public static SkyKeyManagerStub get() {
        return INSTANCE;
    }

    public List<Certificate> getCertChain(String alias) {
        return Collections.emptyList();
    }

    public PrivateKey getPrivateKey(String alias) {
        return null;
    }
}
