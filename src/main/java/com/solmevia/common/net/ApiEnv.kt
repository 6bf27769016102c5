package com.solmevia.common.net

/**
 * The store server's environments (dev, test, stg, prod) and their hosts. The system property
 * [HOST_PROPERTY], when set, points every environment at that host instead (the local stand-in
 * server of runs and tests).
 */
object ApiEnv {
    const val HOST_PROPERTY = "appstore.host"

    private val hosts = mapOf(
        "dev" to "http://10.110.2.204:4330",
        "test" to "https://mobile-api-test.example:18020",
        "stg" to "https://mobile-api-stg.example:18020",
        "prod" to "https://mobile-api.example:18020",
    )

    private var env = "prod"

    val apiEnv: String
        @JvmName("apiEnvValue") get() = env

    fun getApiEnv(): String = env

    val isProd: Boolean
        get() = env == "prod"

    /**
     * Environment code of the lego audit: 0 prod, 1 stg, 2 test, 3 dev.
     */
    val lgAuditEnv: Int
        get() = when (env) {
            "stg" -> 1
            "test" -> 2
            "dev" -> 3
            else -> 0
        }

    /**
     * The audit signing secret; none ships with the app, so requests are signed with an empty one.
     */
    val lgAuditSecret: String = ""

    fun getHost(): String {
        return System.getProperty(HOST_PROPERTY)?.takeIf { it.isNotEmpty() } ?: hosts.getValue(env)
    }

    /**
     * Switches to a known environment and drops the shared client so the next service uses the new
     * host. An unknown name keeps the current one. Returns the environment now in force.
     */
    fun switchEnv(newEnv: String): String {
        if (newEnv in hosts && newEnv != env) {
            env = newEnv
            FastNet.resetSkyNet()
        }
        return env
    }
}
