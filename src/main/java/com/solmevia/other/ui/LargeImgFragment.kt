package com.solmevia.other.ui

import androidx.core.os.bundleOf
import coil.load

import com.solmevia.common.base.BaseVBFragment
import com.solmevia.other.databinding.OtFragmentLargeImageBinding

import kotlin.jvm.JvmStatic

class LargeImgFragment : BaseVBFragment<OtFragmentLargeImageBinding>() {

    /**
     * Stays empty unless set through newInstance. It is kept in the arguments, so a page that the
     * system recreates still shows its image.
     */
    private val imgUrl: String get() = arguments?.getString(ARG_IMG_URL).orEmpty()

    companion object {
        private const val ARG_IMG_URL = "imgUrl"

        @JvmStatic
        fun newInstance(url: String) = LargeImgFragment().apply {
            arguments = bundleOf(ARG_IMG_URL to url)
        }
    }

    override fun initView() {
        binding.ivImage.load(imgUrl)
    }
}
