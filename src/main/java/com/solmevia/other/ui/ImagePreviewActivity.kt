/*
 * Pages through a list of image addresses from the intent, one full-size fragment per image,
 * starting at the given index. A back button ends the activity with its exit transition.
 */
package com.solmevia.other.ui

import android.view.View
import android.widget.Checkable

import androidx.fragment.app.Fragment

import com.solmevia.android.arouter.facade.annotation.Route
import com.solmevia.common.base.BaseVBActivity
import com.solmevia.common.base.adapter.SimpleViewPager2Adapter
import com.solmevia.common.util.lastClickTime
import com.solmevia.other.databinding.OtActivityImgPreviewBinding

@Route(path = "/other/imgPreview")
class ImagePreviewActivity: BaseVBActivity<OtActivityImgPreviewBinding>() {

    private var fragments: MutableList<Fragment> = mutableListOf()

    override fun initView() {
        // Without the images extra nothing is set up, and the screen stays empty apart from its
        // layout.
        val images = intent.getStringArrayListExtra("images") ?: return
        val index = intent.getIntExtra("imageIndex", 0)

        with(binding.btnBack) {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val nowClick = System.currentTimeMillis()
                    // A click within 800 ms of the last accepted one is dropped unless the view is
                    // Checkable. For example, clicks at 1000 and 1500 ms give one finish.
                    if (nowClick - v.lastClickTime > 800 || v is Checkable) {
                        v.lastClickTime = nowClick
                        finishAfterTransition()
                    }
                }
            })
        }
        images.indices.forEach { fragments.add(LargeImgFragment.newInstance(images[it])) }

        binding.vpImage.adapter = SimpleViewPager2Adapter(this, fragments)
        // Passing false jumps to the index without a scroll animation, and a missing extra starts
        // at 0.
        binding.vpImage.setCurrentItem(index, false)
    }
}
