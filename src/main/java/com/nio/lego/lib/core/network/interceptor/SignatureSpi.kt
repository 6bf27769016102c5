package com.nio.lego.lib.core.network.interceptor

import java.util.ArrayList
import java.util.HashMap

import okhttp3.Request

/**
 * 签名的定制方案
 */
public interface SignatureSpi {
    /**
     * 签名加密方法
     *
     * @param method  请求方法
     * @param path    请求Path
     * @param request Request
     * @param list    请求参数
     */
    public fun sign(context: Any, method: String, path: String, request: Request, list: ArrayList<String>): String

    /**
     * 对参数表签名
     */
    public fun sign(context: Any, map: HashMap<String, String>): String
}
