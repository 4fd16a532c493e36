/*
 * Shows a dialog around one text field holding the user model's number, in a mode chosen by
 * editable. In edit mode, the field is focused and the keyboard is raised. On confirm, the text is
 * checked through AppUtils. A failed check sets showError, which applyInputState shows as a red
 * tip, a highlighted background, a vibration and a shake, and the next keystroke clears it. In
 * view mode, the field is disabled and the confirm button copies its text to the clipboard. Only
 * edit mode passes the trimmed text to onConfirm.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatEditText
import app.base.util.AppUtils
import app.pay.ShakeHelper
import com.zenmelin.base.model.UserModel
import com.zenmelin.mf.android.R

class WxNumberDialog(val editable: Boolean, val userModel: UserModel, val onConfirm: (String)->Unit,context: Context?): AppCompatDialog(context) {

    /**
     * Set by a failed check in the confirm handler and reset by the text watcher, so the error
     * look lasts only until the user types.
     */
    var showError : Boolean = false // 是否显示错误状态
    /**
     * Assigned in onCreate. The click handlers and the delayed focus runnable read it with !!, so
     * they depend on the layout containing that view.
     */
    var editText : AppCompatEditText? = null

    /**
     * 改变输入框的标题提示及对应状态
     *
     * @param showError true：显示错误状态
     */
    fun applyInputState(view : TextView,text :  AppCompatEditText, showError : Boolean) {
        // The error branch also gives tactile and visual feedback. The else branch restores the
        // normal tip and background, which is how the text watcher clears the error.
        if (showError) {
            view.text = "请输入正确的微信号"
            view.setTextColor(Color.parseColor("#F04444"))
            text.setBackgroundResource(R.drawable.bg_dialog_high_edit_content)
            val l = context?.let {
                ShakeHelper(
                    it
                )
            }
            // Feedback runs only when there is a context to build the ShakeHelper from.
            if (l != null) {
                val views = arrayOf(
                    text
                )
                // createOneShot needs API 26. Older devices use the pattern form, where {0, 500}
                // means no delay and then 500 ms of vibration, and -1 means no repeat.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val effect = VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE)
                    l.vibrator?.vibrate(effect)
                } else {
                    l.vibrator?.vibrate(longArrayOf(0, 500), -1)
                }
                for (v in views) {
                    v.startAnimation(l.animation)
                }
            }
        } else {
            view.text = "只有付费用户访问你时才能看见你的微信号"
            view.setTextColor(Color.parseColor("#666666"))
            text.setBackgroundResource(R.drawable.bg_dialog_normal_edit_content)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wx_number)
        window?.setBackgroundDrawableResource(R.color.colorTransparent)

        val tips = findViewById<TextView>(R.id.tips)
        editText = findViewById(R.id.wx_number_edit)
        if (editable) {
            findViewById<TextView>(R.id.titleView)!!.text = "我的微信"
            tips!!.text = "只有付费用户访问你时才能看见你的微信号"
            findViewById<TextView>(R.id.btnOk)!!.text = "确定"

            //延迟弹出手机键盘
            editText?.postDelayed(Runnable {
                // Runs 100 ms after onCreate, so the view is attached when focus and the soft
                // keyboard are requested.
                editText!!.setFocusable(true)
                editText!!.setFocusableInTouchMode(true)
                editText!!.requestFocus() //获取焦点 光标出现
                val inputManager = editText!!.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(editText, 0)
            }, 100)

            if (!userModel.wxNumber.isNullOrEmpty()){
                editText?.setText(userModel.wxNumber)
                // Moves the cursor to the end of the prefilled text; for example, a 6-character
                // number gives selection 6.
                userModel.wxNumber?.length?.let { editText?.setSelection(it) }
            }
            // Added after the prefill setText, so filling in the stored number does not fire
            // onTextChanged.
            editText!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int){}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // 输入后如果是错误状态，清除该状态
                    if (showError) {
                        showError = false
                        applyInputState(tips!!,editText!!, showError)
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })
        } else {
            findViewById<TextView>(R.id.titleView)!!.text = "TA的微信"
            tips!!.text = "认证用户的微信号100%真实"
            findViewById<TextView>(R.id.btnOk)!!.text = "复制"
            editText?.isCursorVisible = false
            editText?.isEnabled = false
            if (!userModel.wxNumber.isNullOrEmpty()){
                editText?.setText(userModel.wxNumber)
            }

        }

        findViewById<View>(R.id.btnOk)!!.setOnClickListener {
            if (editable){
                val wxNumber = editText?.text.toString().trim()
                // An empty field skips the pattern check and is passed to onConfirm as an empty
                // string.
                if (wxNumber.isNotEmpty()) {

                    // Only a matching value is confirmed and closes the dialog. A mismatch keeps
                    // the dialog open in the error state.
                    if (AppUtils.INSTANCE.matchesNumberPattern(wxNumber)) {
                        onConfirm(editText?.text.toString().trim())
                        val inputManager = editText!!.context
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputManager.hideSoftInputFromWindow(
                            editText!!.windowToken,
                            0
                        )
                        dismiss()
                    }else{
                        showError = true
                        applyInputState(tips!!,editText!!, showError)
                    }

                }else{
                    onConfirm(editText?.text.toString().trim())
                    val inputManager = editText!!.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(
                        editText!!.windowToken,
                        0
                    )
                    dismiss()
                }
            }else{
                val wxNumber = editText?.text.toString().trim()
                // Nothing is copied for an empty field, but the dialog closes either way.
                if (wxNumber.isNotEmpty()) {
                    val labelContent = editText?.text.toString().trim()
                    val clipboard =  getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val labelOfClipdata = "simple text copy"
                    val clipdata = ClipData.newPlainText(labelOfClipdata, labelContent)
                    clipboard.setPrimaryClip(clipdata)
                }
                dismiss()

            }

        }
        // Hides the keyboard before dismissing, since edit mode may have raised it.
        findViewById<View>(R.id.btnCancel)?.setOnClickListener {
            val inputManager = editText!!.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                editText!!.windowToken,
                0
            )
            dismiss()
        }

        // Once the dialog is shown, neither the back key nor outside taps close it, so the two
        // buttons are the way out.
        setOnShowListener {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

    }
}
