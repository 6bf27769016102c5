package com.solmevia.skypag.network;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.IOException;

/** 
 * Fetches network resources synchronously.
 */
public interface SkyPagNetworkFetcher {
    /**
     * 网络请求唯一入口
     */
    @NonNull
    @WorkerThread
    SkyPagFetchResult fetchSync(@NonNull String url) throws IOException;
}
