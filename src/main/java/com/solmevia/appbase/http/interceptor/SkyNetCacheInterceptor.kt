package com.solmevia.appbase.http.interceptor

import com.solmevia.appcomskynet.interfa.SkyNetInterceptor
import com.solmevia.skynet.interfa.SkyNetRequest

class SkyNetCacheInterceptor: SkyNetInterceptor{

    companion object{
        /**
         * Seconds per minute, because max-age is counted in seconds.
         */
        const val MINUTE = 60
        const val SEARCH_RECOMMEND = "search/SearchRecommendApps"
    }

    /**
     * A substring test on the whole URL picks the case: a URL containing
     * search/SearchRecommendApps gets 5 * 60 = 300, any other gets 0. url must be non-null, or !!
     * throws.
     */
    override fun request(request: SkyNetRequest): SkyNetRequest {
        //接口是否需要缓存, 默认为0
        val maxAge = if (request.url!!.contains(SEARCH_RECOMMEND)) 5 * MINUTE else 0
        val builder = request.newBuilder()
        with(builder){
            // Dropped so the Cache-Control value added below is the caching directive sent;
            // headers must be non-null here.
            headers!!.remove("pragma")
            //Cache-Control可以在请求头存在，也可以在响应头存在, 对应的值设置如下：
            //max-age=expire-second：设置超过{expire-second}时间则失效（注意：这里单位是秒），而且不管是否超过该expire-second，有请求都会发起重新校验
            //no-cache：需要使用对比缓存来验证缓存数据（同一个etag，可继续使用缓存）。未超过过期时间则使用缓存
            //no-store： 所有内容都不会被缓存到缓存或 Internet 临时文件中（所有的时间都不使用缓存）
            //public：可以被所有的用户缓存，包括终端用户和 CDN等中间代理服务器
            //private：只能被终端用户的浏览器缓存，不允许 CDN等中继缓存服务器对其缓存
            addHeader("Cache-Control", "max-age=$maxAge")
        }
        return with(builder){
            build()
        }
    }
}
