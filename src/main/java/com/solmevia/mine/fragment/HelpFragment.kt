/*
 * An empty fragment in which BaseFragment supplies all behaviour and initView sets up nothing.
 */
package com.solmevia.mine.fragment

import com.solmevia.common.base.BaseFragment

class HelpFragment: BaseFragment() {

    override fun initView() {

    }

}
