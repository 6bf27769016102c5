/*
 * Supplies the directory for cached network data; implementations must return a non-null File.
 */
package com.solmevia.skypag.network;

import androidx.annotation.NonNull;

import java.io.File;

public interface SkyPagNetworkCacheProvider {

    @NonNull
    File getCacheDir();
}
