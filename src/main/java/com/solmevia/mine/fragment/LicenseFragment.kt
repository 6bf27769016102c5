/*
 * An empty fragment relying wholly on BaseFragment, with initView doing nothing.
 */
package com.solmevia.mine.fragment

import com.solmevia.common.base.BaseFragment

class LicenseFragment: BaseFragment() {
    override fun initView() {

    }

}
