/*
 * Builds the plain text that request signatures are computed over, then hashes it with MD5 or
 * SHA-256 through CryptoUtils. It also creates a mutual-TLS SSLContext, supplies a hostname
 * verifier and rewrites JSON responses before parsing. The signing helpers follow one pattern:
 * drop empty params, sort the remaining key=value strings by String.compareTo, then join the
 * method, a slash-led path, "?", the params separated by "&", the app secret and a token.
 * signWithMd5 and signWithSha256 hash the getSignTarget output, oldSignWithMd5 hashes
 * getOldSignTarget and oldSigWithMd5 hashes getOldSigTarget. The object holds no state, so calls
 * need no particular order.
 */
package com.nio.lego.lib.core.http

import android.text.TextUtils
import com.nio.lego.lib.core.AppContext
import com.nio.lego.lib.core.utils.CryptoUtils
import com.nio.lego.lib.core.utils.JsonUtils
import com.nio.lego.lib.core.utils.StringUtils
import okhttp3.Request
import okhttp3.internal.tls.OkHostnameVerifier
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.TreeMap
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object HttpUtils {
    /**
     * md5 签名
     * @param method http 请求方法
     * @param path  原始 path /xxx/xxx
     * @param appSecret
     * @param accessToken
     * @param paramsMap GET 请求表单参数
     * @param json POST 请求 json body 参数
     * @return 签名数据
     */
    @Deprecated("Use signSha256() or signMd5() instead")
    fun signUrl(
        method: String?,
        path: String?,
        appSecret: String?,
        accessToken: String?,
        paramsMap: Map<String, Any?>?,
        json: String?
    ): String? {
        // Form params and a non-empty json body, under key jsonBody, are merged into a TreeMap so
        // keys come out in ascending String order; values are written with their toString and null
        // is written as empty. A null method or path returns "" and other null inputs become "".
        // Example: method GET, path a/b, params {y=2, x=1}, secret S and token T hash
        // "GET/a/b?x=1&y=2ST".
        var json: String? = json
        var appSecret: String? = appSecret
        var accessToken: String? = accessToken
        if (method == null || path == null) {
            return ""
        }
        if (json == null) {
            json = ""
        }
        if (accessToken == null) {
            accessToken = ""
        }
        if (appSecret == null) {
            appSecret = ""
        }
        val all: MutableMap<String, Any?> =
            TreeMap<String, Any?>(MapValueComparator())
        if (paramsMap != null) {
            all.putAll(paramsMap)
        }
        if (!TextUtils.isEmpty(json)) {
            all.put("jsonBody", json)
        }

        // 拼接排序后的值
        val builder = StringBuilder(
            method
        )

        // 拼接 path
        if (!path.startsWith("/")) {
            builder.append("/")
            builder.append(path)
        } else {
            builder.append(path)
        }

        // 拼接表单参数
        builder.append("?")
        for ((key) in all) {
            if (TextUtils.isEmpty(key)) {
                continue
            }
            // Keys that StringUtils.compare matches against sign or sig are left out, so a
            // signature already present in the params is not part of the signed text.
            if (StringUtils.compare(key, "sign") || StringUtils.compare(key, "sig")) {
                continue
            }
            builder.append(key)
            builder.append("=")
            val entryValue = all[key]
            builder.append(entryValue ?: "")
            builder.append("&")
        }
        // Drops the trailing "&" written by the loop when the map had entries.
        if (all.size != 0) {
            builder.deleteCharAt(builder.length - 1)
        }
        builder.append(appSecret).append(accessToken)
        val signStr = builder.toString()
        return CryptoUtils.md5(signStr)
    }

    /**
     * Sorts the given key=value strings, skips those starting with sign= or sig=, and appends the
     * secret and token read from AppContext rather than taken as arguments; the result is a
     * SHA-256 hash.
     */
    @Deprecated("Use signSha256() or signMd5() instead")
    fun sign(method: String, path: String, request: Request, list: ArrayList<String>): String {
        val signParams: MutableSet<String> = LinkedHashSet()
        if (list.isNotEmpty()) {
            signParams.addAll(list)
        }

        // 准备要加密的文本数据
        val params = ArrayList<String>()
        params.addAll(signParams)
        // Plain String order compares the whole key=value text, so "a=1" sorts before "ab=1"
        // because '=' (0x3D) is below 'b' (0x62).
        params.sortWith { param1: String, param2: String -> param1.compareTo(param2) }
        val builder = StringBuilder()
        builder.append(method) // http method
        // 拼接url
        if (!path.startsWith("/")) {
            builder.append("/")
            builder.append(path)
        } else {
            builder.append(path)
        }

        // 拼接query参数
        builder.append("?")
        for (param in params) {
            if (param.startsWith("sign=") || param.startsWith("sig=")) {
                continue
            }
            builder.append(param)
            builder.append("&")
        }
        if (params.size != 0) {
            builder.deleteCharAt(builder.length - 1)
        }
        // 拼接 appSecret 和 accessToken
        builder.append(AppContext.getAppSecret()).append(AppContext.getAccessToken())
        val signStr = builder.toString()
        return CryptoUtils.sha256(signStr)
    }

    /**
     * Orders keys by natural String order and serves as the TreeMap ordering in signUrl.
     */
    class MapValueComparator : Comparator<String> {
        override fun compare(key1: String, key2: String): Int {
            return key1.compareTo(key2)
        }
    }

    /**
     * Removes from map1 every key present in map2, changing map1 in place and returning that same
     * instance; if either map is null, a new empty HashMap is returned and map1 is left untouched.
     */
    fun <T, F> removeMap(map1: MutableMap<T, F>?, map2: Map<T, F>?): MutableMap<T, F> {
        if (map1 == null || map2 == null) {
            return HashMap()
        }
        for ((key) in map2) {
            map1.remove(key)
        }
        return map1
    }

    @Throws(
        IOException::class,
        KeyManagementException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        CertificateException::class
    )
    /**
     * Builds a TLS 1.2 context for mutual TLS: a PKCS12 client store supplies the key and
     * certificate, with both the store and its key unlocked by pwdPrivateKey, and a second PKCS12
     * store holds the trusted chain. Load failures surface as the declared exceptions, and passing
     * null for SecureRandom lets the provider choose its default.
     */
    fun generateSslContext(
        isPrivateKey: InputStream?,
        pwdPrivateKey: String,
        isTrustChain: InputStream?,
        pwdTrustChain: String
    ): SSLContext {
        val clientKeyStore = KeyStore.getInstance("PKCS12")
        clientKeyStore.load(isPrivateKey, pwdPrivateKey.toCharArray())
        val clientKeyManagerFactory = KeyManagerFactory.getInstance("X509")
        clientKeyManagerFactory.init(clientKeyStore, pwdPrivateKey.toCharArray())

        val trustKeyStore = KeyStore.getInstance("PKCS12")
        trustKeyStore.load(isTrustChain, pwdTrustChain.toCharArray())
        val trustManagerFactory = TrustManagerFactory.getInstance("X509")
        trustManagerFactory.init(trustKeyStore)
        val trustManagers: Array<TrustManager> = trustManagerFactory.trustManagers
        // Exactly one X509TrustManager is required; any other result fails at once with an
        // IllegalStateException listing what the factory returned.
        if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
            throw IllegalStateException("Unexpected default trust managers:" + trustManagers.contentToString())
        }
        val context = SSLContext.getInstance("TLSv1.2")
        context.init(clientKeyManagerFactory.keyManagers, trustManagers, null)
        return context
    }

    fun getDefaultSSLContext(): SSLContext? {
        return null
    }

    /**
     * 证书 HostName 验证
     */
    fun getNioHostNameVerifier(): HostnameVerifier {
        // Returns OkHttp's standard hostname verifier object, which checks the host against the
        // names in the certificate.
        return OkHostnameVerifier
    }

    /**
     * @param method http 请求方法
     * @param path  url path
     * @param list 参与签名的 url 参数 key=value 格式
     * @param appSecret
     * @param accessToken
     * @return 签名数据
     */
    fun signWithMd5(

        method: String?,
        path: String,
        list: ArrayList<String>,
        appSecret: String?,
        accessToken: String?
    ): String {
        // Hashes the getSignTarget text with MD5; signWithSha256 below builds the same text and
        // differs only in the hash.
        return CryptoUtils.md5(
            getSignTarget(
                method,
                path,
                list,
                appSecret,
                accessToken
            )
        )
    }

    /**
     * @param method http 请求方法
     * @param path  url path
     * @param list 参与签名的 url 参数 key=value 格式
     * @param appSecret
     * @param token
     * @return 签名数据
     */
    fun signWithSha256(
        method: String?,
        path: String,
        list: ArrayList<String>,
        appSecret: String?,
        token: String?
    ): String {
        return CryptoUtils.sha256(
            getSignTarget(
                method,
                path,
                list,
                appSecret,
                token
            )
        )
    }

    /**
     * "仅用于旧sig签名"
     * @param path  原始 path /xxx/xxx
     * @param request  方法请求对象
     * @param list 参与签名的 url 参数 key=value 格式
     * @param appSecret
     * @return 签名数据
     */
    fun oldSignWithMd5(
        method: String?,
        path: String,
        request: Request,
        list: ArrayList<String>,
        appSecret: String?
    ): String {
        // Uses the same layout as signWithMd5, but the token comes from the request's
        // Authorization header and duplicate params are kept.
        return CryptoUtils.md5(
            getOldSignTarget(method, path, request, list, appSecret)
        )
    }

    /**
     * 仅用于旧sig签名
     *
     * @param list 参与签名的 url 参数 key=value 格式
     * @param appSecret
     * @return 签名数据
     */
    @Deprecated("仅用于旧sig签名")
    fun oldSigWithMd5(list: ArrayList<String>, appSecret: String?): String {
        // Legacy form: MD5 over the sorted params and the app secret only, with no method, path or
        // token.
        return CryptoUtils.md5(getOldSigTarget(list, appSecret))
    }


    fun <T> fromJsonResponse(
        json: String?,
        type: Type?,
        originalRequestData: Map<String, String>?
    ): T? {
        var json: String? = json

        try {
            // When result_code is present and differs from ResultCode.SUCCESS.value, the data
            // field is moved to original_url, so a failure payload is exposed there instead of
            // under data. The request params are added under original_request_data. A
            // JSONException leaves json unchanged, so the raw text is parsed instead.
            val jsonObj = JSONObject(json)
            // data -> original_url
            if (jsonObj.has("result_code") && ResultCode.SUCCESS.value != jsonObj.getString("result_code")) {
                if (jsonObj.has("data")) {
                    jsonObj.put("original_url",jsonObj["data"])
                    jsonObj.remove("data")
                }
            }
            if (originalRequestData != null) {
                val params = JSONObject(originalRequestData as Map<*, *>?)
                //把请求参数放入response中
                jsonObj.putOpt("original_request_data", params)
            }
            json = jsonObj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Parsing is delegated to JsonUtils with the caller's type, whether or not the rewrite
        // above succeeded.
        return JsonUtils.fromJson(json, type)
    }

    // 准备要加密的文本：排序后的 url 参数
    fun getSignTarget(
        method: String?,
        path: String,
        list: ArrayList<String>,
        appSecret: String?,
        accessToken: String?
    ): String {
        // Empty strings are dropped, then the set conversion removes exact duplicates, so "a=1"
        // listed twice is signed once. Example: method POST, path v1/x, list
        // ["b=2","","a=1","a=1"], secret S and token T give "POST/v1/x?a=1&b=2ST".
        val temp: ArrayList<String> = ArrayList()
        val nonEmptyParams: ArrayList<String> = ArrayList()
        // 过滤掉空串参数
        for (item in list) {
            if (item.isNotEmpty()) {
                nonEmptyParams.add(item)
            }
        }

        temp.addAll(nonEmptyParams.toMutableSet().toMutableList())

        // 排序规则：
        // url query 中参数按字母或数字升序排序
        // 如果参数名相同，比较参数值，按数字或字母升序排序
        // 中文和数字等将按unicode字符顺序升序排序
        temp.sortWith { param1, param2 -> param1.compareTo(param2) }

        val builder = StringBuilder()

        builder.append(method) // http method

        // 拼接url
        if (!path.startsWith("/")) {
            builder.append("/")
            builder.append(path)
        } else {
            builder.append(path)
        }

        // 拼接query参数
        if (temp.isNotEmpty()) {
            // The "?" is added whenever any param survives the empty filter, even if the
            // sign=/sig= filter then removes every one of them, which leaves "path?" followed
            // directly by the secret.
            builder.append("?")
            builder.append(temp.filterNot { it.startsWith("sign=") || it.startsWith("sig=") }.joinToString("&"))
        }

        // 拼接 appSecret
        builder.append(appSecret)

        // 拼接 accessToken
        if (accessToken != null) {
            // A null token adds nothing, while a null appSecret or method is appended by
            // StringBuilder as the text null.
            builder.append(accessToken)
        }

        return builder.toString()
    }

    /**
     * "仅用于旧sig签名"
     *
     * 准备要加密的文本：排序后的 url 参数
     * @param list 参与签名的url 参数
     * @param appSecret  appSecret
     * @return 结果未加密文本字符串
     */
    @Deprecated("仅用于旧sig签名,新项目和接口请用 getSignTarget")
    fun getOldSigTarget(list: ArrayList<String>, appSecret: String?): String {
        // Applies the same filtering, deduplication and ordering as getSignTarget, but the result
        // is only the joined params followed by the secret; for example, ["b=2","a=1"] with secret
        // S gives "a=1&b=2S".
        val temp: ArrayList<String> = ArrayList()
        val nonEmptyParams: ArrayList<String> = ArrayList()
        // 过滤掉空串参数
        for (item in list) {
            if (item.isNotEmpty()) {
                nonEmptyParams.add(item)
            }
        }

        temp.addAll(nonEmptyParams.toMutableSet().toMutableList())

        // 排序规则：
        // url query 中参数按字母或数字升序排序
        // 如果参数名相同，比较参数值，按数字或字母升序排序
        // 中文和数字等将按unicode字符顺序升序排序
        temp.sortWith { param1, param2 -> param1.compareTo(param2) }

        val builder = StringBuilder()


        // 拼接query参数
        if (temp.isNotEmpty()) {
            builder.append(temp.filterNot { it.startsWith("sign=") || it.startsWith("sig=") }.joinToString("&"))
        }

        // 拼接 appSecret
        builder.append(appSecret)



        return builder.toString()
    }

    fun getOldSignTarget(
        method: String?,
        path: String,
        request: Request,
        list: ArrayList<String>,
        appSecret: String?
    ): String {
        // Unlike getSignTarget, duplicates survive here because the list is copied without passing
        // through a set, so "a=1" listed twice yields "a=1&a=1".
        val temp: ArrayList<String> = ArrayList()
        val nonEmptyParams: ArrayList<String> = ArrayList()
        // 过滤掉空串参数
        for (item in list) {
            if (item.isNotEmpty()) {
                nonEmptyParams.add(item)
            }
        }

        temp.addAll(nonEmptyParams)
        // 排序规则：
        // url query 中参数按字母或数字升序排序
        // 如果参数名相同，比较参数值，按数字或字母升序排序
        // 中文和数字等将按unicode字符顺序升序排序
        temp.sortWith { param1, param2 -> param1.compareTo(param2) }

        val builder = StringBuilder()

        builder.append(method) // http method

        // 拼接url
        if (!path.startsWith("/")) {
            builder.append("/")
            builder.append(path)
        } else {
            builder.append(path)
        }

        // 拼接query参数
        if (temp.isNotEmpty()) {
            builder.append("?")
            builder.append(temp.filterNot { it.startsWith("sign=") || it.startsWith("sig=") }.joinToString("&"))
        }

        // 拼接 appSecret
        builder.append(appSecret)

        // 拼接 accessToken
        val accessToken =
            request.header("Authorization")
        // The token is the raw Authorization header value and is appended only when that header is
        // present.
        if (accessToken != null) {
            builder.append(accessToken)
        }

        return builder.toString()
    }

}
