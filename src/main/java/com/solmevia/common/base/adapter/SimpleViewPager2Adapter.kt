/*
 * ViewPager2 adapter that serves pages from a fixed list of fragments, with one page for each list
 * entry.
 */
package com.solmevia.common.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class SimpleViewPager2Adapter(fm: FragmentActivity, private val fragments: List<Fragment>) : FragmentStateAdapter(fm) {
    override fun createFragment(position: Int): Fragment {
        // Hands back the existing instance at this position instead of creating a new one. The
        // position must fall within the list.
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
