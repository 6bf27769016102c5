// Stand-in for the car ROM's hidden key-store security provider (android.security.skyui). This
// host has no such provider, so there is nothing to install and the platform's providers stay.
package android.security.skyui.keystore;

public class SkyKeyStoreProvider {
    public static void installAsDefault() {
    }
}
