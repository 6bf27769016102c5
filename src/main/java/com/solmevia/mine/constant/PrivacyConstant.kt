/*
 * Identifiers for the privacy section: six preference keys that match one-to-one with six fragment
 * tags, then page addresses for the privacy documents and a help address. Each kind of identifier
 * sits in its own nested object or at top level.
 */
package com.solmevia.mine.constant

object PrivacyConstant {

    object PreferenceKey {
        const val PRIVACY_POLICY = "privacy_policy"
        const val PRIVACY_AGREEMENT = "privacy_agreement"
        const val PRIVACY_WITHDRAW = "privacy_withdraw"
        const val PRIVACY_PERSONAL = "privacy_personal"
        const val PRIVACY_THIRD = "privacy_third"
        /**
         * Unlike the other keys, this value keeps "SDK" in upper case. String keys are compared
         * case-sensitively, so any lookup must use this exact spelling.
         */
        const val PRIVACY_SDK = "privacy_SDK"
    }

    object FragmentTag {
        const val TAG_POLICY_FRAGMENT = "tag_policy_fragment"
        const val TAG_AGREEMENT_FRAGMENT = "tag_agreement_fragment"
        const val TAG_WITHDRAW_FRAGMENT = "tag_withdraw_fragment"
        const val TAG_PERSONAL_FRAGMENT = "tag_personal_fragment"
        const val TAG_THIRD_FRAGMENT = "tag_third_fragment"
        const val TAG_SDK_FRAGMENT = "tag_sdk_fragment"
    }

    /**
     * The first four addresses fix the page language through a policy_lang query parameter.
     * Supporting another language means editing these strings.
     */
    const val HTML_EXTRA_VALUE_URL_PRIVACY = "https://policy.example/privacy/appstore/privacy.html?policy_lang=zh_CN"
    const val HTML_EXTRA_VALUE_URL_USER = "https://policy.example/privacy/appstore/user.html?policy_lang=zh_CN"
    const val HTML_EXTRA_VALUE_URL_PERSONAL = "https://policy.example/privacy/appstore/personal.html?policy_lang=zh_CN"
    const val HTML_EXTRA_VALUE_URL_SHARE = "https://policy.example/privacy/appstore/thirdinfo.html?policy_lang=zh_CN"
    const val HTML_EXTRA_VALUE_URL_SDK = "https://www.baidu.com"

    const val HELP_URL = "feedback://support.example:/submitproblem?source=OTA"

}
