package com.solmevia.other.ui

import coil.load

import com.solmevia.common.base.BaseVBFragment
import com.solmevia.other.databinding.OtFragmentLargeImageBinding

import kotlin.jvm.JvmStatic

class LargeImgFragment : BaseVBFragment<OtFragmentLargeImageBinding>() {

    /**
     * Stays empty unless set through newInstance before initView runs.
     */
    private var imgUrl: String = ""

    companion object {
        @JvmStatic
        fun newInstance(url: String) = LargeImgFragment().apply {
            imgUrl = url
        }
    }

    override fun initView() {
        binding.ivImage.load(imgUrl)
    }
}
