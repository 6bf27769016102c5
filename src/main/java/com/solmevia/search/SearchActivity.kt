/*
 * Hosts a search screen that swaps one container between a suggestion fragment and a result
 * fragment, driven by the text in a search input bar. Keywords come from the intent, the bar's
 * submit and text-change callbacks, or saved state, and go into a shared keyword view model;
 * submitted keywords are also stored through a history view model. Entry from "search_source_home"
 * plays a fade-and-slide entrance and leaves with no window transition. Every back press goes
 * through one dispatcher callback, which either exits the app or finishes with the entry source as
 * the activity result.
 */
package com.solmevia.search

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.solmevia.android.arouter.facade.annotation.Route
import com.solmevia.common.base.BaseVMActivity
import com.solmevia.common.base.NoNetworkStrategy
import com.solmevia.common.util.AppLifecycleManager
import com.solmevia.common.util.hideKeyboard
import com.solmevia.search.databinding.ScActivitySearchBinding
import com.solmevia.search.fragment.SearchActiveFragment
import com.solmevia.search.fragment.SearchResultFragment
import com.solmevia.search.viewmodel.SearchHistoryVM
import com.solmevia.search.viewmodel.SearchKeywordVM
import com.solmevia.skydesign.resource.interpolator.SkyStandardCurveInterpolator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/search/main")
class SearchActivity : BaseVMActivity<ScActivitySearchBinding, SearchKeywordVM>() {

    companion object {
        private const val TAG_FRAGMENT_SEARCH_ACTIVE = "f#search_active"
        private const val TAG_FRAGMENT_SEARCH_RESULT = "f#search_result"

        private const val BUNDLE_SUGGEST_KEYWORD = "suggest_keyword"
        private const val BUNDLE_SEARCH_KEYWORD = "search_keyword"
    }

    /**
     * Scoped to this activity and created on first use; only used to persist submitted keywords.
     */
    private val historyVM by lazy { ViewModelProvider(this)[SearchHistoryVM::class.java] }

    /**
     * Taken from the "appLinkReturnOrigin" extra in initView; when true, back exits the whole app
     * instead of finishing this screen.
     */
    private var returnOrigin = false

    internal val ime by lazy { getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager }

    /**搜索入口*/
    private var enterSource: String? = null

    /**
     * Kept as a field so this same listener can be detached and reattached around programmatic
     * setText calls; typed text is treated as a suggestion with fromTextWatcher true, so the input
     * field is not rewritten.
     */
    private val searchTextChange: (String) -> Unit = {
        handleSuggestAction(it, true)
    }

    /**
     * Left empty, so this screen applies no no-network handling of its own.
     */
    override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On a fresh start, a non-empty "keyword" extra opens results directly, while null or
        // empty opens an empty suggestion screen; on recreation only the two keywords are restored
        // here.
        if (savedInstanceState == null) {
            intent.getStringExtra("keyword").let {
                if (it.isNullOrEmpty()) {
                    handleSuggestAction("", false)
                } else {
                    handleSearchAction(it)
                }
            }
        } else {
            savedInstanceState.getString(BUNDLE_SUGGEST_KEYWORD)?.let(viewModel::setSuggestKeyword)
            savedInstanceState.getString(BUNDLE_SEARCH_KEYWORD)?.let(viewModel::setSearchKeyword)

            // enterSource is assigned in initView, so this matches only if initView has already
            // run by this point.
            if (enterSource == "search_source_home") {
                setStatusBarColor(getColor(R.color.windowBackgroundGray))
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Either value may be null, and restore then skips it through the safe-call let.
        outState.putString(BUNDLE_SUGGEST_KEYWORD, viewModel.getSuggestKeyword().value)
        outState.putString(BUNDLE_SEARCH_KEYWORD, viewModel.getSearchKeyword().value)
    }

    override fun initView() {
        // Both extras are read before doEnterAnim because the animation branch depends on
        // enterSource.
        returnOrigin = intent.getBooleanExtra("appLinkReturnOrigin", false)
        enterSource = intent.getStringExtra("enter_search_source")
        doEnterAnim()
        binding.searchInputBar.run {
            doOnClickClearBtn = {
                searchEt.text.clear()
                requestInputFocus()
                ime.showSoftInput(searchEt, InputMethodManager.SHOW_IMPLICIT)
            }
            doOnClickRightText = { onBackPressedDispatcher.onBackPressed() }
            doOnSubmitSearch = { handleSearchAction(it) }
            // The text-change listener is attached only once the lifecycle reaches RESUMED, so
            // text changes during creation are not handled as suggestions.
            lifecycleScope.launchWhenResumed {
                doOnSearchTextChange = searchTextChange
            }
        }

        // This enabled callback takes over the default back behaviour, so doExitWork alone decides
        // how the screen closes.
        onBackPressedDispatcher.addCallback {
            doExitWork()
        }
        binding.rootView.run {
            fitsSystemWindows = true
            // Pads the top by the status bar height and the bottom by the keyboard height, e.g. an
            // 800 px keyboard gives 800 px bottom padding; returning CONSUMED stops child views
            // from receiving these insets.
            setOnApplyWindowInsetsListener { v, insets ->
                v.setPadding(
                    0,
                    insets.getInsets(WindowInsets.Type.statusBars()).top,
                    0,
                    insets.getInsets(WindowInsets.Type.ime()).bottom
                )
                WindowInsets.CONSUMED
            }
        }
    }

    private fun changeRootBg(needTransparent: Boolean) {
        val colorRes = if (needTransparent) {
            R.color.transparent
        } else {
            R.color.windowBackgroundGray
        }
        binding.rootView.setBackgroundColor(getColor(colorRes))
    }

    /**
     * returnOrigin takes priority; otherwise a non-null source is returned as RESULT_OK before
     * closing, and a null source just finishes with no result set.
     */
    private fun doExitWork() {
        if (returnOrigin) {
            AppLifecycleManager.exitApp()
        } else {
            enterSource?.let {
                val result = Intent()
                result.putExtra("enter_search_source", it)
                setResult(Activity.RESULT_OK, result)
                if (it == "search_source_home") {
                    doExitToHomeAnim()
                } else if (it == "search_source_market") {
                    finish()
                    overridePendingTransition(0, 0)
                } else {
                    finish()
                }
            } ?: finish()
        }
    }

    /**
     * Dimension in pixels, used as the input bar's starting Y offset for the home entrance.
     */
    private val searchBarPosition by lazy { resources.getDimension(R.dimen.search_bar_position_y) }

    private fun doEnterAnim() {
        // The bar slides from searchBarPosition to 0 over 350 ms and fades in from 100 to 350 ms,
        // while content fades in from 350 to 550 ms; the set's interpolator applies to all three,
        // and the background turns gray only when the set ends.
        if (enterSource == "search_source_home") {
            val animationSet = AnimatorSet()

            val bgAnim = ObjectAnimator.ofFloat(binding.flContent, View.ALPHA, 0f, 1f)
            bgAnim.duration = 200
            bgAnim.startDelay = 350

            val searchContentAnim = ObjectAnimator.ofFloat(binding.searchInputBar, View.ALPHA, 0f, 1f)
            searchContentAnim.duration = 250
            searchContentAnim.startDelay = 100

            // Y轴动画，实现进场的移动效果
            val translationYAnimation = ObjectAnimator.ofFloat(binding.searchInputBar, View.TRANSLATION_Y, searchBarPosition, 0f)
            translationYAnimation.duration = 350

            animationSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {
                    changeRootBg(false)
                }

                override fun onAnimationCancel(animator: Animator) {}

                override fun onAnimationRepeat(animator: Animator) {}
            })

            animationSet.interpolator = SkyStandardCurveInterpolator()
            animationSet.play(translationYAnimation).with(bgAnim).with(searchContentAnim)
            animationSet.start()
        } else {
            // Non-home entries show everything at once with no animation.
            setStatusBarColor(getColor(R.color.windowBackgroundGray))
            changeRootBg(false)
            binding.flContent.alpha = 1f
            binding.searchInputBar.alpha = 1f
        }
    }

    /**
     * The background is made transparent before finishing, and the window transition is disabled
     * so no default exit animation plays.
     */
    private fun doExitToHomeAnim() {
        //退出的动画，比较特殊，不能执行常用的通用动画
        changeRootBg(true)
        binding.searchInputBar.run {
            hideKeyboard()
            finish()
            overridePendingTransition(0, 0)
        }
    }

    fun handleSearchAction(keyword: String) {
        // Empty keywords are ignored.
        if (keyword.isEmpty()) return
        binding.searchInputBar.run {
            // The text is rewritten only when it differs, with the watcher detached so the write
            // does not re-enter handleSuggestAction.
            if (searchEt.text?.toString() != keyword) {
                // 赋值时，为了取消before之前监听文字变化
                doOnSearchTextChange = null
                searchEt.setText(keyword)
                searchEt.setSelection(keyword.length)
                doOnSearchTextChange = searchTextChange
            }

            // Focus and keyboard are dropped before storing the keyword; each call then puts a new
            // result fragment in the container in place of whatever was there.
            clearFocus()
            ime.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

            viewModel.setSearchKeyword(keyword)
            historyVM.saveSearchHistory(keyword)

            //替换当前界面
            supportFragmentManager.beginTransaction()
                .replace(binding.flContent.id, SearchResultFragment(), TAG_FRAGMENT_SEARCH_RESULT)
                .commitAllowingStateLoss()
        }
    }

    fun handleSuggestAction(keyword: String, fromTextWatcher: Boolean) {
        // false means the call comes from code, so the field is updated with the watcher detached,
        // then focused after a 300 ms delay.
        if (!fromTextWatcher) {
            //输入框内容变化时，不用再更新一次
            binding.searchInputBar.run {
                // 赋值时，为了取消before之前监听文字变化
                doOnSearchTextChange = null
                searchEt.setText(keyword)
                searchEt.setSelection(keyword.length)
                doOnSearchTextChange = searchTextChange

                lifecycleScope.launch {
                    delay(300)
                    requestInputFocus()
                    ime.showSoftInput(searchEt, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }

        viewModel.setSuggestKeyword(keyword)

        // The suggestion fragment is added only when absent, so further typing does not recreate
        // it; after a search has replaced it, the lookup returns null and it is added again.
        if (supportFragmentManager.findFragmentByTag(TAG_FRAGMENT_SEARCH_ACTIVE) == null) {
            //解决 Can not perform this action after onSaveInstanceState
            supportFragmentManager.beginTransaction()
                .replace(binding.flContent.id, SearchActiveFragment(), TAG_FRAGMENT_SEARCH_ACTIVE)
                .commitAllowingStateLoss()
        }
    }
}
