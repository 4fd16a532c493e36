/*
 * Binds a profile-editing screen's avatar, nickname, gender, birthday, profession, company,
 * location and WeChat views to picker dialogs and input filters, and keeps the chosen values in
 * its own fields. The init block wires every click handler once. The birthday, city and avatar
 * callbacks write their result both into a field such as birthday, location or avatarPath and into
 * the matching view. The host is relied on to pass activity results to onAvatarPicked, city data
 * to showCityPicker, and state bundles to saveState and restoreState. validate then checks the
 * collected values in a fixed order before they are submitted.
 */
package app.login.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import app.base.util.AppUtils
import app.base.util.loadImage
import android.widget.Toast
import app.city.model.CityDataModel
import app.city.model.Option
import app.city.viewmodel.LoginViewModel
import app.dialog.AvatarSelectionDialog
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bilibili.boxing.Boxing
import com.contrarywind.view.WheelView
import com.zenmelin.base.BaseActivity
import com.zenmelin.base.widget.UISimpleTitleBar
import com.zenmelin.base.widget.UITextView
import com.zenmelin.mf.App
import com.zenmelin.mf.R.id
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.registry.RegistryProfileActivity
import com.zenmelin.mf.ui.registry.data.Registry
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Calendar
import java.util.Locale

/**
 * titleBarView is only a constructor parameter and is not stored in a field.
 */
class ProfileForm(
    @JvmField val activity: BaseActivity,
    private val viewModel: LoginViewModel,
    titleBarView: UISimpleTitleBar,
    private val avatarView: ImageView,
    private val nameView: EditText,
    private val genderView: TextView,
    private val birthdayView: TextView,
    private val professionView: TextView,
    private val companyView: EditText,
    private val locationView: TextView,
    private val wxView: EditText
) {
    /**
     * Created on the first avatar tap and then reused, so its onSelected listener is attached only
     * once.
     */
    private var avatarPicker: AvatarSelectionDialog? = null
    /**
     * Local file path of the picked avatar, set by onAvatarPicked or restoreState; saveState
     * writes it into both avatar fields of Registry.
     */
    var avatarPath: String? = null
    var location: String? = null

    /**
     * Wheel position used to preselect the profession picker; it starts at 0, the first entry of
     * professionList.
     */
    @JvmField var professionIndex: Int = 0
    @JvmField var genderIndex: Int = 0
    /**
     * Birthday in epoch milliseconds; 0 or null means not chosen, which makes the picker open 18
     * years back and the age label read 18岁.
     */
    var birthday: Long? = 0

    var registry: Registry? = null

    /**
     * Written to Registry.profession by saveState and read back from it by restoreState.
     */
    @JvmField var professionName: CharSequence? = ""

    init {
        // 头像
        avatarView.setOnClickListener {
            var picker = avatarPicker
            if (picker == null) {
                // 初始化一次
                picker = AvatarSelectionDialog(activity)
                avatarPicker = picker
                picker.onSelected = BoxingPickListener(this)
            }
            // 弹窗
            if (picker.isShowing().not()) {
                // Showing only when the dialog is not already visible keeps fast repeated taps
                // from stacking it.
                picker.show()
            }
        }

        // 昵称
        val oriNameFilters = nameView.filters
        // Rejects an inserted chunk only when it is exactly one space or one newline, by returning
        // an empty replacement; returning null keeps the input. A pasted "a b" still passes, which
        // is why validate checks for spaces again.
        val nameInputFilter = InputFilter { source, _, _, _, _, _ ->
            if (source == " " || source.toString() == "\n") "" else null
        }
        // The custom filter runs first, then the view's own filters, then wxView's filters, so the
        // nickname also obeys whatever limits the WeChat field has; 3 is only the initial
        // capacity.
        val nameFilters = ArrayList<InputFilter>(3).apply {
            add(nameInputFilter)
            addAll(oriNameFilters.toList())
            addAll(wxView.filters.toList())
        }.toTypedArray()
        nameView.filters = nameFilters

        // 公司
        val oriCompanyFilters = companyView.filters
        // Only a lone newline is dropped, so company names may contain spaces.
        val companyInputFilter = InputFilter { source, _, _, _, _, _ ->
            if (source.toString() == "\n") "" else null
        }
        // Same layering as the nickname, except that locationView's filters are appended to the
        // company field.
        val companyFilters = ArrayList<InputFilter>(3).apply {
            add(companyInputFilter)
            addAll(oriCompanyFilters.toList())
            addAll(locationView.filters.toList())
        }.toTypedArray()
        companyView.filters = companyFilters

        // 职业
        professionView.setOnClickListener {
            // Builds a fresh wheel dialog on every tap, attached to the activity content view and
            // preselected at professionIndex; ProfessionPickerListener receives the selection.
            OptionsPickerBuilder(activity, ProfessionPickerListener(this))
                .setOutSideCancelable(true)
                .setDividerColor(resolveColor(R.color.bottomDialogDividerColor))
                .setSelectOptions(professionIndex)
                .setContentTextSize(20)
                .setSubCalSize(15)
                .setSubmitText("确认")
                .setSubmitColor(resolveColor(R.color.bottomDialogOptionTextColor))
                .setTextColorOut(resolveColor(R.color.bottomDialogUnselectedTextColor))
                .setTextColorCenter(resolveColor(R.color.bottomDialogSelectedTextColor))
                .setItemVisibleCount(5)
                .setDividerType(WheelView.DividerType.FILL)
                .setDecorView(activity.window.decorView.findViewById(android.R.id.content))
                .setLayoutRes(R.layout.pickerview_options, null)
                .let {
                    it.build<Option>().apply {
                        setPicker(professionList)
                        // The index is set on the builder and again on the built dialog after
                        // setPicker.
                        setSelectOptions(professionIndex)
                        show()
                    }
                }
            // 隐藏所有键盘
            with(nameView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
                // Any view in the window supplies a valid token, so nameView's token closes the
                // keyboard opened by any of the text fields before the picker covers them.
                hideSoftInputFromWindow(nameView.windowToken, 0)
            }
        }

        // 性别
        genderView.setOnClickListener {
            // Same setup as the profession wheel, but with three visible rows for the three
            // genderList entries, preselected at genderIndex.
            OptionsPickerBuilder(activity, GenderPickerListener(this))
                .setOutSideCancelable(true)
                .setDividerColor(resolveColor(R.color.bottomDialogDividerColor))
                .setSelectOptions(genderIndex)
                .setContentTextSize(20)
                .setSubCalSize(15)
                .setSubmitText("确认")
                .setSubmitColor(resolveColor(R.color.bottomDialogOptionTextColor))
                .setTextColorOut(resolveColor(R.color.bottomDialogUnselectedTextColor))
                .setTextColorCenter(resolveColor(R.color.bottomDialogSelectedTextColor))
                .setItemVisibleCount(3)
                .setDividerType(WheelView.DividerType.FILL)
                .setDecorView(activity.window.decorView.findViewById(android.R.id.content))
                .setLayoutRes(R.layout.pickerview_options, null)
                .let {
                    it.build<Option>().apply {
                        setPicker(genderList)
                        setSelectOptions(genderIndex)
                        show()
                    }
                }
            // 隐藏所有键盘
            with(nameView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
                hideSoftInputFromWindow(nameView.windowToken, 0)
            }
        }

        // 生日
        birthdayView.setOnClickListener {
            // A null birthday is treated as 0, the unset value.
            showBirthdayPicker(birthday ?: 0L)
            // 隐藏所有键盘
            with(nameView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
                hideSoftInputFromWindow(nameView.windowToken, 0)
            }
        }

        // 选择居住地
        locationView.setOnClickListener {
            // Passes the trimmed current label to loadCityData; this handler opens no picker
            // itself.
            val text = locationView.text.toString().trim()
            viewModel.loadCityData(text)
            // 隐藏所有键盘
            with(nameView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
                hideSoftInputFromWindow(nameView.windowToken, 0)
            }
        }
    }

    /**
     * Thirteen fixed professions whose ids match their list positions 0 to 12, so a wheel index is
     * also the id.
     */
    val professionList: List<Option> by lazy {
        listOf(
            Option(0, "空乘"), Option(1, "模特"), Option(2, "学生"), Option(3, "主播"),
            Option(4, "老师"), Option(5, "私营职员"), Option(6, "企业高管"), Option(7, "国家公务员"),
            Option(8, "互联网从业者"), Option(9, "影视娱乐从业者"), Option(10, "健身教练"),
            Option(11, "自由职业"), Option(12, "其他")
        )
    }

    companion object {
        /**
         * Gives code outside the class a static way to read the private genderList.
         */
        @JvmStatic
        fun genderListOf(form: ProfileForm): List<Option> = form.genderList
    }

    /**
     * Ids 0 to 2 line up with the wheel positions stored in genderIndex.
     */
    private val genderList: List<Option> by lazy {
        listOf(
            Option(0, "男"), Option(1, "女"), Option(2, "其它")
        )
    }

    private fun resolveColor(colorId: Int): Int {
        return ContextCompat.getColor(activity, colorId)
    }

    /**
     * 展示城市选择
     */
    @SuppressLint("CheckResult")
    fun showCityPicker(cityDataModel: CityDataModel?) {
        // cityList feeds the first wheel and each city's areaNames; areaList is handed to
        // setPicker as the second-level data.
        val cities = cityDataModel?.cityList
        val areas = cityDataModel?.areaList

        // Joins the selected city name and area name with a space, stores the text in location and
        // shows it in the location label looked up by id.
        val listener = OnOptionsSelectListener { options1, options2, _, _ ->
            //返回的分别是三个级别的选中位置
            val tx = "${cities?.get(options1)?.cityName} ${cities?.get(options1)?.areaNames?.get(options2)}"
            location = tx
            activity.findViewById<UITextView>(id.locationView).text = tx
        }

        // The model must be non-null here because of the !! on its province and city indexes,
        // which preselect the two wheels.
        OptionsPickerBuilder(activity, listener)
            .setOutSideCancelable(true)
            .setDividerColor(resolveColor(R.color.bottomDialogDividerColor))
            .setDividerType(WheelView.DividerType.FILL)
            .setTextColorCenter(resolveColor(R.color.bottomDialogSelectedTextColor))
            .setSubmitText("确认")
            .setSubCalSize(15)
            .setTextColorOut(resolveColor(R.color.bottomDialogUnselectedTextColor))
            .setContentTextSize(20)
            .setSelectOptions(cityDataModel!!.provinceSelectedIndex, cityDataModel.citySelectedIndex)
            .setSubmitColor(resolveColor(R.color.bottomDialogOptionTextColor))
            .setItemVisibleCount(5)
            .setDecorView(activity.window.decorView.findViewById(android.R.id.content))
            .setLayoutRes(R.layout.pickerview_options, null)
            .build<Any>()
            .apply {
                setPicker(cities, areas)
                show()
            }
    }

    /**
     * Does nothing for a null bundle; otherwise packs the current text and selection fields into
     * one Registry under the key registry.
     */
    fun saveState(bundle: Bundle?) {
        bundle?.putParcelable("registry", Registry(
            name = getNameText().toString(),
            gender = genderIndex,
            avatar = avatarPath,
            avatarFilePath = avatarPath,
            birthday = birthday,
            profession = professionName.toString(),
            company = getCompanyText().toString(),
            location = location,
            weixin = getWxText().toString()
        ))
    }

    fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            // Anything stored under that key that is not a Registry is ignored.
            val r = bundle.getParcelable<Parcelable>("registry") as? Registry
            if (r != null) {
                // Views are looked up by id on the activity instead of through the constructor
                // references.
                activity.findViewById<CircleImageView>(id.avatarView).loadImage(r.avatar)
                avatarPath = r.avatarFilePath
                activity.findViewById<AppCompatEditText>(id.nameView).setText(r.name)
                // A null birthday leaves the age label as it was.
                if (r.birthday != null) {
                    updateAgeLabel(r.birthday)
                }
                activity.findViewById<UITextView>(id.professionView).text = r.profession
                professionName = r.profession
                genderIndex = r.gender
                location = r.location
                birthday = r.birthday

                // Company and WeChat go through string templates before setText.
                activity.findViewById<AppCompatEditText>(id.companyView).setText("${r.company}")
                activity.findViewById<AppCompatEditText>(id.wxView).setText("${r.weixin}")
            }
        }
    }

    /**
     * Shows 18岁 for null or 0. Otherwise it subtracts calendar years only: with the corrected time
     * in year Y and a birthday anywhere in year Y-25, the label reads 25岁 whatever the month and
     * day.
     */
    fun updateAgeLabel(ageTimeStamp: Long?) {
        if (ageTimeStamp == null || ageTimeStamp == 0L) {
            activity.findViewById<UITextView>(id.birthdayView).text = "18岁"
        } else {
            val cal1 = Calendar.getInstance().apply {
                timeInMillis = App.instance.getCorrectedTime()
            }
            val cal2 = Calendar.getInstance().apply {
                timeInMillis = ageTimeStamp
            }
            val diffYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR)
            activity.findViewById<UITextView>(id.birthdayView).text = String.format("%d岁", diffYear)
        }
    }

    fun showBirthdayPicker(timeStamp: Long) {
        // 属于控件初始化数据
        val currentCal = Calendar.getInstance(Locale.getDefault())
        if (timeStamp == 0L) {
            // Picker默认显示上次选择的数据，第一次加载时显示18岁
            currentCal.timeInMillis = App.instance.getCorrectedTime()
            // Calendar set(year, month, date) keeps the time of day but moves to January 1 of Y-18
            // when the corrected year is Y.
            currentCal[currentCal[Calendar.YEAR] - 18, Calendar.JANUARY] = 1
        } else {
            currentCal.timeInMillis = timeStamp
        }
        // 可选范围：选中年份前80年至今
        val startCal = (currentCal.clone() as Calendar).apply {
            set(currentCal[Calendar.YEAR] - 80, Calendar.JANUARY, 1)
        }
        // The range starts on January 1, 80 years before the preselected year (Y-98 on a first
        // open), and ends at the corrected current time, so no future date can be picked.
        val endCal = (currentCal.clone() as Calendar).apply {
            timeInMillis = App.instance.getCorrectedTime()
        }
        // 选择事件
        val listener = OnTimeSelectListener { date, _ ->
            val time = date.time
            // The label is updated before the field; both use the picked date's epoch
            // milliseconds.
            updateAgeLabel(time)
            this.birthday = time
        }
        // 弹窗
        val builder = TimePickerBuilder(activity, listener)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setOutSideCancelable(true)
            .setDividerColor(resolveColor(R.color.bottomDialogDividerColor))
            .setDividerType(WheelView.DividerType.FILL)
            .setTextColorCenter(resolveColor(R.color.bottomDialogSelectedTextColor))
            .setSubmitText("确认")
            .setSubCalSize(15)
            .setTextColorOut(resolveColor(R.color.bottomDialogUnselectedTextColor))
            .setContentTextSize(20)
            .setSubmitColor(resolveColor(R.color.bottomDialogOptionTextColor))
            .setItemVisibleCount(3)
            .setLayoutRes(R.layout.pickerview_time, null)
            .isCyclic(true)
            .setDecorView(activity.window.decorView.findViewById(android.R.id.content))
            // 设置范围
            .setRangDate(startCal, endCal)
            .setDate(currentCal)
            .build()
        // 显示弹窗
        builder.show()
    }

    fun onAvatarPicked(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only request code 1001 with RESULT_OK is handled; other results leave avatarPath
        // unchanged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            val list = Boxing.getResult(intent)
            if (!list.isNullOrEmpty()) {
                // Only the first picked item is used; a null item clears avatarPath to null.
                val media = list[0]
                avatarPath = media?.path
                activity.findViewById<CircleImageView>(id.avatarView).loadImage(avatarPath)
            }
        }
    }

    /**
     * Checks in order and stops at the first failure with a short toast: avatar (only in
     * RegistryProfileActivity), nickname present and at most 7 chars, no space or lone newline,
     * gender label non-empty, WeChat empty or matching the AppUtils number pattern.
     */
    fun validate(): Boolean {
        // 头像
        if (activity is RegistryProfileActivity) {
            if (avatarPath.isNullOrEmpty()) {
                activity.showMessage("请选择头像", Toast.LENGTH_SHORT)
                return false
            }
        }
        // 昵称
        val name = getNameText()
        if (name.isNullOrEmpty()) {
            activity.showMessage("请设置昵称", Toast.LENGTH_SHORT)
            return false
        } else if (name.length > 7) {
            activity.showMessage("昵称长度不合法", Toast.LENGTH_SHORT)
            return false
        }
        // 昵称
        if (nameView.text.toString().contains(" ") || nameView.text.toString() == "\n") {
            // Repeats the space check because the input filter only blocks a space typed on its
            // own.
            activity.showMessage("昵称不应包含空格或者换行", Toast.LENGTH_SHORT)
            return false
        }
        // 性别
        if (genderView.text.isEmpty()) {
            // Gender is judged by the label text rather than genderIndex, which is 0 even before
            // any choice.
            activity.showMessage("请选择性别", Toast.LENGTH_SHORT)
            return false
        }
        // 微信
        val wx = getWxText()
        // WeChat is optional; only a non-empty value is checked.
        if (!wx.isNullOrEmpty()) {
            if (!AppUtils.INSTANCE.matchesNumberPattern(wx.toString())) {
                activity.showMessage("请输入正确的微信号", Toast.LENGTH_SHORT)
                return false
            }
        }
        return true
    }

    /**
     * Returns the view's live text; callers call toString to take a snapshot.
     */
    fun getNameText(): CharSequence? {
        return nameView.text
    }

    fun getCompanyText(): CharSequence? {
        return companyView.text
    }

    fun getWxText(): CharSequence? {
        return wxView.text
    }
}
