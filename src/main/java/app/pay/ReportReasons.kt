/*
 * Shows a fixed list of report reasons as radio buttons in a RadioGroup and maps the checked
 * button back to its numeric reason type. The list is built once, and the group must be filled
 * before a selection can be read.
 */
package app.pay

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.zenmelin.mf.android.R

object ReportReasons {

    private val types by lazy {
        listOf(
            ReportItem(0, R.id.radioButton1, "骚扰广告", true),
            ReportItem(1, R.id.radioButton2, "虚假照片"),
            ReportItem(2, R.id.radioButton3, "不能联系"),
            ReportItem(3, R.id.radioButton4, "TA是骗子"),
            ReportItem(4, R.id.radioButton5, "违法行为（赌博、违禁品、反动等）"),
            ReportItem(5, R.id.radioButton6, "其他")
        )
    }

    fun fillRadioGroup(radioGroup: RadioGroup) {
        radioGroup.removeAllViews()
        types.forEach {
            (LayoutInflater.from(radioGroup.context).inflate(R.layout.item_report, null, false) as RadioButton).apply {
                setTag(R.id.tag_item_report, it)
                // The button's view id is set to the item id so that the group's checked id can be
                // matched back to the list later.
                id = it.itemId
                text = it.title
                isChecked = it.checked
            }.also { view ->
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                radioGroup.addView(view, params)
            }
        }
    }

    fun findReasonType(radioGroup: RadioGroup): Int {
        val id = radioGroup.checkedRadioButtonId
        val r = types.find { it.itemId == id }
        // If nothing is checked (the checked id is -1) or the id matches no item, this returns 0,
        // the same type as the first reason, which is checked by default.
        return r?.type ?: 0
    }

}
