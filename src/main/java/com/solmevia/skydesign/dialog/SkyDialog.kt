/*
 * Builds and shows one themed dialog through a static fluent builder: build(context) starts a
 * fresh SkyDialogConfig, the chained setters fill it or store listeners in companion fields, and
 * create() turns that state into a SkyDialog. create() wraps the context in the chosen theme and
 * lays out a SkyDialogLayout from the config. It then picks a facade by whether the unwrapped
 * context is a FragmentActivity or a plain Activity, hands it the stored listeners and attaches
 * the layout. All state lives in the companion, so every SkyDialog instance reads the most
 * recently created layout and facade, and dismiss() or reset() clears that shared state for all of
 * them.
 */
package com.solmevia.skydesign.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.CheckedTextView
import android.widget.ListAdapter

import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.solmevia.skydesign.R
import com.solmevia.skydesign.dialog.interfaces.ChoiceItemClickListener
import com.solmevia.skydesign.dialog.interfaces.ChoiceViewHolderDelegate
import com.solmevia.skydesign.dialog.interfaces.DialogButtonClickListener
import com.solmevia.skydesign.dialog.interfaces.DialogDismissListener
import com.solmevia.skydesign.dialog.interfaces.DialogShowListener
import com.solmevia.skydesign.dialog.interfaces.TipCheckListener
import com.solmevia.skydesign.text.SkyEditConfig
import com.solmevia.skydesign.text.SkyEditStyle
import com.solmevia.skydesign.text.SkyEditText
import com.solmevia.skydesign.text.callback.InputCallback
import com.solmevia.skydesign.textbutton.SkyTextButton

/**
 * The private constructor means instances come only from create(); an instance holds no fields of
 * its own, and every member below reads the companion's shared layout and facade.
 */
@SuppressLint("StaticFieldLeak")
class SkyDialog private constructor() {

    /**
     * Nulls every shared companion field, including config and buildContext. Afterwards, setters
     * that go through config?. silently do nothing, and helpers that use buildContext!! throw
     * until build() runs again.
     */
    private fun resetData() {
        skyDialogFacade = null
        dialogLayout = null
        buildContext = null
        showListener = null
        dismissListener = null
        keyListener = null
        config = null
        dialog = null
    }

    companion object{

        /**
         * Chosen in create() by context type. It is null before that and after resetData(), which
         * turns show() and dismiss() into no-ops and makes isShowing false.
         */
        private var skyDialogFacade: SkyDialogFacade? = null

        /**
         * Layout built by the latest create() call; the button and edit-text getters return null
         * while it is null.
         */
        @SuppressLint("StaticFieldLeak")
        private var dialogLayout: SkyDialogLayout? = null
        private var keyListener : DialogInterface.OnKeyListener? = null
        private var showListener : DialogShowListener? = null
        private var dismissListener : DialogDismissListener? = null


        /**
         * Every setter writes here, and only build() creates it, so setters called before build()
         * or after a reset change nothing because of the safe calls.
         */
        private var config: SkyDialogConfig ?=null
        /**
         * Public and mutable. create() replaces it with the unwrapped Activity before choosing the
         * facade, and the list, edit and tip helpers dereference it with !!.
         */
        @SuppressLint("StaticFieldLeak")
        var buildContext: Context? = null

        /**
         * Latest instance from create(); reset() acts through it, and build() nulls it.
         */
        private var dialog: SkyDialog? = null

        /**
         * set Dialog context
         */
        @JvmStatic
        fun build(context : Context): Companion{
            // Clears the stored listeners and dialog but not the layout or facade, so a SkyDialog
            // created earlier keeps reaching them until the next create() replaces them.
            buildContext = context
            keyListener = null
            showListener = null
            dismissListener = null
            dialog = null
            config = SkyDialogConfig()
            return this
        }

        /**
         * set title
         */
        @JvmStatic
        fun setTitle(cs : CharSequence?): Companion {
            config?.strTitle = cs
            return this
        }

        /**
         * set whether clicking each button dismisses the dialog, null means true
         */
        @JvmStatic
        @JvmOverloads
        fun setClickButtonCanDismiss(closeWhenClickPos: Boolean ?= null,
                                     closeWhenClickNeg: Boolean ?= null ,
                                     closeWhenClickNeu: Boolean?= null
        ): Companion {
            // Each null argument counts as true, so calling with no arguments through the Java
            // overloads makes all three buttons close the dialog; only an explicit false keeps it
            // open.
            config?.closeWhenClickPos = closeWhenClickPos?:true
            config?.closeWhenClickNeg = closeWhenClickNeg?:true
            config?.closeWhenClickNeu = closeWhenClickNeu?:true
            return this
        }

        /**
         * set negative string and callback
         */
        @JvmStatic
        @JvmOverloads
        fun setNegativeButton(cs : CharSequence?, listener : DialogButtonClickListener?= null):Companion{
            config?.strNegative = cs
            config?.negativeButtonListener = listener
            return this
        }

        /**
         * set neutral string and callback
         */
        @JvmStatic
        @JvmOverloads
        fun setNeutralButton(cs : CharSequence?, listener : DialogButtonClickListener?= null):Companion{
            config?.strNeutral = cs
            config?.neutralButtonListener = listener
            return this
        }

        /**
         * set positive string and callback
         */
        @JvmStatic
        @JvmOverloads
        fun setPositiveButton(cs : CharSequence?,listener: DialogButtonClickListener?= null): Companion {
            config?.strPositive = cs
            config?.positiveButtonListener = listener
            return this
        }

        /**
         * set Dialog cancelable
         */
        @JvmStatic
        fun setCancelable(cancelable: Boolean): Companion {
            config?.cancelable = cancelable
            return this
        }

        /**
         * set touch outside Dialog to cancel
         * [android.app.Dialog.setCanceledOnTouchOutside]
         */
        @JvmStatic
        fun setCanTouchOutsideCancel(cancelable: Boolean): Companion {
            config?.canTouchOutsideCancel = cancelable
            return this
        }

        /**
         * message str
        */
        @JvmStatic
        fun setMessage(cs: CharSequence?): Companion {
            config?.strMessage = cs
            return this
        }

        /**
         * dialog custom style Id
         */
        @JvmStatic
        fun setStyle(@StyleRes styleResId: Int): Companion {
            config?.customStyleResId = styleResId
            return this
        }

        /**
         * Dialog custom LayoutResId
         */
        @JvmStatic
        fun setView(@LayoutRes layoutResId: Int): Companion {
            // The resource-id variant does not touch customView, and no setView variant clears
            // hasSetViewFillDialog, so flags set earlier in the same build stay set.
            config?.hasSetView = true
            config?.customLayoutResId = layoutResId
            return this
        }

        @JvmStatic
        fun setViewFillDialog(@LayoutRes layoutResId: Int): Companion {
            config?.hasSetView = true
            config?.hasSetViewFillDialog = true
            config?.customLayoutResId = layoutResId
            return this
        }

        /**
         * Dialog custom View
         */
        @JvmStatic
        fun setView(view: View): Companion {
            config?.hasSetView = true
            config?.customView = view
            return this
        }

        @JvmStatic
        fun setViewFillDialog(view: View): Companion {
            config?.hasSetView = true
            config?.hasSetViewFillDialog = true
            config?.customView = view
            return this
        }

        @JvmStatic
        fun adaptKeyboardAnim(adapt: Boolean) : Companion{
            config?.adaptKeyboardAnimIfNeed =adapt
            return this
        }
        //region Dialog DetailView
        /**
         * 自定义 列表项 样式 + 多选 的List
         */
        @JvmStatic
        @JvmOverloads
        fun<T> setMultiChoiceRecyclerView(
            items : Collection<T>,
            defaultCheckedIndices : IntArray? = null,
            config: SkyDialogChoiceListConfig?=null,
            delegate: ChoiceViewHolderDelegate<T>,
            listener: ChoiceItemClickListener<T>? = null
        ):Companion{
            // Throws a NullPointerException if build() was not called first, since buildContext is
            // dereferenced with !!.
            val recyclerview = SkyDialogRecyclerview<T>(buildContext!!)
            recyclerview.initMultiChoiceData(
                items,
                defaultCheckedIndices,
                0,
                delegate,
                listener
            )
            // Inside this method the name config means the list parameter, not the companion's
            // dialog config; the setView(recyclerview) call below still writes to the dialog
            // config.
            config?.let { listConfig->
                recyclerview.setMaxHeight(listConfig.maxHeightOfListArea())
                recyclerview.setChoiceLimit(listConfig.choiceLimit())
                recyclerview.setMultiChoiceCallback(listConfig.multiChoiceCallback())
            }
            // Like every list, edit and tip helper, this ends in setView(View), so a second
            // content helper in one chain replaces the customView set by the first.
            return setView(recyclerview)
        }

        /**
         * Android 系统样式 单选列表
         */
        @JvmStatic
        @JvmOverloads
        fun setSingleChoiceItems(
            adapter: ListAdapter,
            checkedItem: Int,
            listener: DialogInterface.OnClickListener?=null
        ):Companion{
            val listView = SkyDialogListView(buildContext!!)
            listView.initAdapter(adapter, checkedItem, listener)
            return setView(listView)
        }
        /**
         * 适合简单列表Item
         */
        @JvmStatic
        @JvmOverloads
        fun<T> setItemRecyclerView(
            items: Collection<T>,
            @DimenRes maxHeight: Int? = null,
            delegate: ChoiceViewHolderDelegate<T>,
            listener: ChoiceItemClickListener<T>? = null
        ):Companion{
            val recyclerview = SkyDialogRecyclerview<T>(buildContext!!)
            recyclerview.initItemData(items, maxHeight, delegate, listener)
            return setView(recyclerview)
        }
        /**
         * 自定义 列表项 样式 + 单选 的List
         */
        @JvmStatic
        @JvmOverloads
        fun<T> setSingleChoiceRecyclerView(
            items : Collection<T>,
            defaultCheckedIndex : Int ?= 0,
            @DimenRes maxHeight: Int? = null,
            delegate: ChoiceViewHolderDelegate<T>,
            listener: ChoiceItemClickListener<T>? = null
        ):Companion{
            val recyclerview = SkyDialogRecyclerview<T>(buildContext!!)
            recyclerview.initSingleChoiceData(
                items,
                defaultCheckedIndex,
                maxHeight,
                delegate,
                listener
            )
            return setView(recyclerview)
        }

        @JvmStatic
        @JvmOverloads
        fun setEditText(editConfig: SkyEditConfig, callback: InputCallback ?= null) : Companion{
            val editText = SkyEditText(buildContext!!)
            // Only a missing style is defaulted, and it is written into the caller's editConfig
            // object, so that object still carries CAPSULE if it is reused later.
            if (editConfig.editStyle == null) {
                editConfig.editStyle = SkyEditStyle.CAPSULE
            }
            editText.setSkyEditConfig(editConfig)
            editText.setInputCallback(callback)
            return setView(editText)
        }


        /**
         * 自定义RecyclerView，使用传入的adapter
         */
        @JvmStatic
        @JvmOverloads
        fun<T> setCustomRecyclerView(
            items : Collection<T>,
            @DimenRes maxHeight : Int ?= null,
            adapter : RecyclerView.Adapter<SkyDialogRecyclerview.SkyDialogCustomViewHolder>
        ):Companion{
            val recyclerview = SkyDialogRecyclerview<T>(buildContext!!)
            recyclerview.setMaxHeight(maxHeight)
            recyclerview.setCustomAdapter(adapter)
            return setView(recyclerview)
        }

        /**
         * SkyTipCheck 提示文本 & 勾选项
         */
        @JvmStatic
        @JvmOverloads
        fun setTipCheck(
            tip: String ?= null,
            tipCheck: String ?= null,
            isTipChecked: Boolean ?= null,
            listener: TipCheckListener ?= null
        ):Companion{
            //两个都为空，直接返回
            if (tip == null && tipCheck == null) {
                // Only the case where both strings are null skips the view. Empty strings still
                // inflate it: with an empty tip and a null tipCheck, both lines end up GONE, yet
                // the blank view still replaces any earlier customView.
                return this
            }
            val tipCheckView = View.inflate(buildContext!!, R.layout.sky_layout_tip_check, null)
            //Tip
            val textViewTip = tipCheckView.findViewById<CheckedTextView>(R.id.tvTip)
            if (tip != null && tip.isNotEmpty()) {
                textViewTip.text = tip
                textViewTip.visibility = View.VISIBLE
            } else {
                textViewTip.visibility = View.GONE
            }

            //TipCheck
            val view = tipCheckView.findViewById<CheckedTextView>(R.id.tvTipCheck)
            if (tipCheck != null && tipCheck.isNotEmpty()) {
                view.text = tipCheck
                view.visibility = View.VISIBLE
                //是否默认选中
                if (isTipChecked == true) {
                    view.isChecked = true
                }
                //点击切换选中，按钮，回调
                view.setOnClickListener {
                    // Toggles before calling back, so the listener receives the new state: an
                    // unchecked item reports true on its first click.
                    view.toggle()
                    listener?.onTipCheckChanged(view.isChecked)
                }
            } else {
                view.visibility = View.GONE
            }
            return setView(tipCheckView)
        }



        @JvmStatic
        fun setOnShowListener(listener: DialogShowListener?) : Companion{
            // Listeners are held outside config and are handed to the facade only inside create(),
            // so setting one after create() does not reach the dialog already built.
            this.showListener = listener
            return this
        }

        @JvmStatic
        fun setOnKeyListener(onKeyListener: DialogInterface.OnKeyListener?) : Companion{
            this.keyListener = onKeyListener
            return this
        }

        @JvmStatic
        fun setOnDismissListener(listener: DialogDismissListener?) : Companion{
            this.dismissListener = listener
            return this
        }
        /**
         * 设置按钮布局为垂直方向的，否则为水平方向
         */
        @JvmStatic
        fun setButtonDirection(forceVertical : Boolean) : Companion{
            config?.let {
                it.forceButtonVertical = forceVertical
            }
            return this
        }
        //endregion

        /**
         * 创建Dialog，context必须是FragmentActivity 或 Activity !注意
         */
        @JvmStatic
        fun create() : SkyDialog{
            // Both checks throw IllegalArgumentException when build() was skipped or its state was
            // cleared by dismiss() or reset().
            requireNotNull(buildContext){
                "context is null"
            }
            requireNotNull(config){
                "SkyDialogConfig is null"
            }
            // The instance is made before the facade and layout wiring because both the facade
            // constructor and attachDialog receive it.
            dialog = SkyDialog()

            // A null customStyleResId falls back to R.style.SkyAlertDialog. The theme wraps the
            // context as given, before it is unwrapped below.
            val themeId = if(config?.customStyleResId == null) R.style.SkyAlertDialog else config?.customStyleResId!!
            val contextThemeWrapper = ContextThemeWrapper(buildContext!!,themeId)
            dialogLayout = SkyDialogLayout(contextThemeWrapper)
            dialogLayout!!.initLayout(config!!)

            //判断是否生成dialogLayout
            requireNotNull(dialogLayout){
                "dialogLayout is null"
            }


            // Unwrapping happens after the layout is built, so the layout keeps the themed wrapper
            // while the facade choice sees the Activity underneath.
            buildContext = getContext(buildContext)

            skyDialogFacade = null
            // FragmentActivity is tested first because it is itself an Activity; with the branches
            // reversed, every FragmentActivity would get the plain Activity facade.
            if(buildContext is FragmentActivity){
                skyDialogFacade = SkyDialogAndroidXImpl(config!!,dialog!!,dialogLayout!!)
            }else if(buildContext is Activity){
                skyDialogFacade = SkyDialogAndroidImpl(config!!,dialog!!,dialogLayout!!)
            }

            // Any other context reaches this point with a null facade and throws, for example an
            // application context or an Activity wrapped more than one layer deep.
            requireNotNull(skyDialogFacade){
                "skyDialogFacade is null,pls check context,must be FragmentActivity or Fragment or Activity"
            }


            // Only non-null listeners are passed on, and all of them are set before attachDialog
            // runs.
            dismissListener?.let {
                skyDialogFacade!!.setOnDismissListener(it)
            }

            keyListener?.let {
                skyDialogFacade!!.setOnKeyListener(it)
            }

            showListener?.let {
                skyDialogFacade!!.setOnShowListener(it)
            }
            dialogLayout!!.attachDialog(dialog!!,skyDialogFacade!!)

            return dialog!!
        }


        /**
         * Peels at most one wrapper layer: a FragmentActivity or Activity comes back as is,
         * another ContextWrapper yields its baseContext, and anything else, including null, is
         * returned unchanged. For example, a ContextThemeWrapper around an Activity gives the
         * Activity, but two nested theme wrappers give the inner wrapper, which create() then
         * rejects.
         */
        private fun getContext(originContext: Context?) : Context?{
            return originContext.let {
                if(it is ContextWrapper){
                    if(it is FragmentActivity){
                        return it
                    }else if(it is Activity){
                        return it
                    }
                    it.baseContext

                }else{
                    it
                }
            }
        }

        @JvmStatic
        fun reset(){
            // Does nothing when no dialog was created since the last build(), so config left by a
            // build() without a create() is not cleared here.
            if(dialog != null){
                dialog!!.resetData()
            }
        }
    }//end of companion


    /**
     * Clears all shared state after dismissing, so show() on this or any older instance becomes a
     * no-op and the next dialog needs a fresh build().
     */
    fun dismiss(){
        skyDialogFacade?.dismissDialog()
        resetData()
    }

    fun getEditText() : SkyEditText? {
       return dialogLayout?.getEditText()
    }

    /**
     * Null until create() has run, and null again after dismiss() or reset().
     */
    val originDialog: Dialog?
        get() = skyDialogFacade?.getOriginDialog()


    /**
     * 是否正在显示Dialog
     */
    val isShowing : Boolean
        get() = skyDialogFacade?.isShowing() ?: false

    val positiveBtn: SkyTextButton?
        get() = dialogLayout?.getPositiveBtn()

    val negativeBtn: SkyTextButton?
        get() = dialogLayout?.getNegativeBtn()

    val neutralBtn: SkyTextButton?
        get() = dialogLayout?.getNeutralBtn()

    /**
     * 显示dialog
     */
    fun show(bizTag: String ?=null){
        // Does nothing when no facade exists, for example after dismiss(); bizTag is passed
        // through unchanged.
        skyDialogFacade?.show(bizTag)
    }

}//end of SkyDialog
