/*
 * Shows a two-level wheel picker filled from a CityDataModel and keeps the chosen pair as one
 * label string. The select listener writes that label through setSelectedOption and then publishes
 * it on selectedLabelLive. In the custom layout, the submit button calls returnData so the
 * listener fires with the current wheel indices. The clear button either empties the label or
 * starts a location request. picker and clearButton are shared between showPicker and
 * setSelectedOption, and the clear button's selected state follows whether selectedOption is
 * empty.
 */
package ui.post.picker

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.city.model.CityDataModel
import app.post.ui.LocationPermissionKt
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.view.WheelView
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.post.PostContentActivity

class OptionPicker(private val activity: PostContentActivity) {
    private val selectedLabel = MutableLiveData<String>()
    val selectedLabelLive: LiveData<String> = selectedLabel

    /**
     * Each showPicker call replaces this reference with a new view.
     */
    private var picker: OptionsPickerView<Any>? = null

    var selectedOption: String? = null
        private set
    /**
     * Stays null until customLayout runs, so setSelectedOption called before the first show
     * updates only the field.
     */
    private var clearButton: TextView? = null

    fun showPicker(model: CityDataModel?) {
        // With a null model, both lists are null when passed to setPicker.
        val provinceList = model?.cityList
        val cityList = model?.areaList
        val window = activity.window
        val provinceListener = object : OnOptionsSelectListener {
            override fun onOptionsSelect(opt1: Int, opt2: Int, opt3: Int, v: View?) {
                // opt1 indexes cityList and opt2 indexes that entry's areaNames; opt3 is unused.
                // Kept as "province city", the form resolveSelection reads back.
                val city = provinceList?.get(opt1)?.areaNames?.get(opt2)
                setSelectedOption("${provinceList?.get(opt1)?.cityName} $city")
                // Publishes after setSelectedOption, so the clear button's state is already
                // updated when observers react.
                selectedLabel.value = selectedOption
            }
        }
        val pvOptions = PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS).run {
            context = activity
            optionsSelectListener = provinceListener
            cancelable = true
            dividerColor = getColor(R.color.bottomDialogDividerColor)
            dividerType = WheelView.DividerType.FILL
            textColorCenter = getColor(R.color.bottomDialogSelectedTextColor)
            textContentConfirm = "确认"
            textSizeSubmitCancel = 15
            textColorOut = getColor(R.color.bottomDialogUnselectedTextColor)
            textSizeContent = 20
            textColorConfirm = getColor(R.color.bottomDialogOptionTextColor)
            itemsVisibleCount = 5
            // The picker is attached inside the activity's content view.
            decorView = window.decorView.findViewById(android.R.id.content)
            layoutRes = R.layout.pickerview_options_post
            customListener = object : CustomListener {
                override fun customLayout(v: View) {
                    clearButton = v.findViewById(R.id.clear)
                    clearButton?.isSelected = TextUtils.isEmpty(selectedOption)
                    clearButton?.setOnClickListener(View.OnClickListener {
                        // With an option chosen, the button clears it; with none, it requests
                        // location instead. Either way picker?.dismiss() follows.
                        if (!TextUtils.isEmpty(selectedOption)) {
                            // The label is emptied before the option, and both end up empty.
                            selectedLabel.value = ""
                            setSelectedOption("")
                            picker?.dismiss()
                        } else {
                            LocationPermissionKt.requestLocationWithPermissionCheck(activity)
                            picker?.dismiss()
                        }
                    })

                    val btnSubmit = v.findViewById<View>(R.id.btnSubmit)
                    btnSubmit.setOnClickListener {
                        // returnData hands the current wheel positions to provinceListener before
                        // the picker is dismissed.
                        picker?.returnData()
                        picker?.dismiss()
                    }
                }
            }
            OptionsPickerView<Any>(this)
        }

        picker = pvOptions
        // The second list supplies the entries for each first-level index, which is what links the
        // two wheels.
        picker?.setPicker(provinceList, cityList)
        picker?.show()
    }

    /**
     * The JVM name keeps this method from clashing with the generated setter of selectedOption,
     * which has the same signature.
     */
    @JvmName("updateSelectedOption")
    fun setSelectedOption(option: String?) {
        selectedOption = option
        clearButton?.isSelected = TextUtils.isEmpty(selectedOption)
    }

    /**
     * Resolves the color through the activity, so its theme applies.
     */
    private fun getColor(id: Int): Int {
        return ContextCompat.getColor(activity, id)
    }
}
