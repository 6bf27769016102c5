/*
 * Holds the base hosts for the release, staging and test servers, plus the relative endpoint paths
 * for update checks.
 */
package com.solmevia.skyupdate.constant

internal object ApiConstant {
    /**
     * Release
     */
    const val RELEASE_DEFAULT_HOST = "https://fota-mobile-api.example:18020"
    const val RELEASE_STG_HOST = "https://fota-mobile-api-stg.example:18020"

    /**
     * Test
     */
    const val TEST_HOST = "HTTP://10.110.2.204:4330"

    const val API_FOX_MOCK_URL =
        "https://mock.apifox.cn/m1/1545314-0-default/api/v1/1/polaris/app/check_for_update"

    /**
     * These paths are relative to a host, and {did} is a path placeholder rather than literal
     * text.
     */
    const val GET_APP_INFO_URL = "api/v1/{did}/polaris/b4/appstore/app/check_for_update"
    const val GET_APP_UPGRADE_LIST_URL =
        "api/v1/{did}/polaris/b4/appstore/app/list/check_for_update"

}
