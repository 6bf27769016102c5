/*
 * Points the inherited screen at the me_about_fragment XML resource, nothing else.
 */
package com.solmevia.mine.fragment

import com.solmevia.mine.R
import com.solmevia.mine.common.AbstractFragment

class AboutFragment : AbstractFragment() {
    override fun getPreferenceXmlRes(): Int {
        return R.xml.me_about_fragment
    }
}
