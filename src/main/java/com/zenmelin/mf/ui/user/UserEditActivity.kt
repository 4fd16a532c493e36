/*
 * Lets the logged-in user edit their profile and submit it. initViews hands the screen's views to
 * a ProfileForm, and initData then fills those views and the form's fields from UserSessionCache;
 * initViews must run first because the form is lateinit. The title bar's next action validates the
 * form, builds a Registry and submits it through the view model. The userResult observer reports
 * the outcome and closes the screen on success, while loginResult delivers city data to the form's
 * picker. Form state is kept across recreation by saving and restoring the bundle.
 */
package com.zenmelin.mf.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import app.account.cache.UserSessionCache
import app.base.util.ImageLoader
import app.city.model.CityDataModel
import app.city.viewmodel.CityViewModelFactory
import app.city.viewmodel.LoginViewModel
import app.event.UserInfoChangedEvent
import app.login.ui.ProfileForm
import app.ui.base.Resource
import com.gyf.immersionbar.ktx.immersionBar
import com.zenmelin.base.ViewModelActivity
import com.zenmelin.base.widget.UICircleImageView
import com.zenmelin.base.widget.UISimpleTitleBar
import com.zenmelin.base.widget.UITextView
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.registry.data.Registry
import org.greenrobot.eventbus.EventBus

class UserEditActivity : ViewModelActivity<LoginViewModel>() {

    companion object Launcher {

        fun start(context: Context, uploadPhotos: Boolean) {
            context.startActivity(
                    Intent(context, UserEditActivity::class.java).apply {
                        putExtra("upload_photos", uploadPhotos)
                    }
            )
        }
    }

    override fun getLayoutId() = R.layout.activity_user_edit

    /**
     * The view model comes from CityViewModelFactory, and both observers and the submit path go
     * through it.
     */
    override val viewModel by viewModels<LoginViewModel>(factoryProducer = { CityViewModelFactory() })

    /**
     * Holds the edit state (gender, birthday, profession, location, avatar path) that the views
     * alone do not keep.
     */
    private lateinit var mProfileController: ProfileForm

    override fun initViews() {
        mProfileController = ProfileForm(
                this,
                viewModel,
                findViewById(R.id.titleBarView),
                findViewById(R.id.avatarView),
                findViewById(R.id.nameView),
                findViewById(R.id.genderView),
                findViewById(R.id.birthdayView),
                findViewById(R.id.professionView),
                findViewById(R.id.companyView),
                findViewById(R.id.locationView),
                findViewById(R.id.wxView),
        )
    }

    override fun initData() {
        // With no cached user the fields stay empty, but the profession loop below still runs.
        val user = UserSessionCache.getLoginUser()
        user?.let {
            ImageLoader.loadImage(findViewById<UICircleImageView>(R.id.avatarView), it.avatar)
            findViewById<AppCompatEditText>(R.id.nameView).apply {
                setText(it.nickname)
                // Puts the cursor at the end of the nickname, so the nickname must be non-null
                // here.
                setSelection(it.nickname!!.length)
            }
            findViewById<UITextView>(R.id.genderView).apply {
                // Gender codes 0 and 1 get their own labels, and any other code falls to the third
                // label; the raw code is still kept in genderIndex.
                text = when (it.gender) {
                    0 -> "男"
                    1 -> "女"
                    else -> "其他"
                }
            }
            mProfileController.genderIndex = it.gender
            // The age label is derived from the cached birthday, and the value itself is then
            // stored on the form for submission.
            mProfileController.updateAgeLabel(it.birthday)
            mProfileController.birthday = it.birthday
            findViewById<UITextView>(R.id.professionView).apply {
                text = it.profession
            }
            mProfileController.professionName = it.profession
            findViewById<AppCompatEditText>(R.id.companyView).apply {
                setText(it.company)
            }
            findViewById<UITextView>(R.id.locationView).apply {
                text = it.area
            }
            mProfileController.location = it.area
            findViewById<AppCompatEditText>(R.id.wxView).apply {
                setText(it.weixin)
            }
        }
        // Maps the cached profession label back to its code. If several labels match, the last
        // match wins, and with no match professionIndex keeps its previous value.
        mProfileController.professionList.forEach {
            if (it.label == UserSessionCache.getLoginUser()?.profession)
                mProfileController.professionIndex = it.code
        }
    }

    override fun initObservers() {
        viewModel.loginResult.observe(this, Observer { event ->
            run {
                // consume() is read once per event, and a null resource or non-CityDataModel-free
                // data opens no picker.
                val resource = event.consume() as Resource<*>?
                val cityData = resource?.data as CityDataModel?
                cityData?.let { model ->
                    mProfileController.showCityPicker(model)
                }
            }
        })
        // A null resource is ignored. isSuccess counts as success; any other state shows the server
        // message or a fallback text.
        viewModel.userResult.observe(this, Observer { event ->
            run {
                val resource = event.consume() as Resource<*>?
                when {
                    resource == null -> {

                    }
                    resource.isSuccess() -> {
                        showMessage("资料更新成功", Toast.LENGTH_SHORT)
                        // EventBus subscribers are told the profile changed before the screen
                        // closes; the isFinishing check avoids a second finish call.
                        EventBus.getDefault().post(UserInfoChangedEvent())
                        if (!isFinishing) {
                            finish()
                        }
                    }
                    else -> {
                        showMessage(resource.message ?: "资料更新失败", Toast.LENGTH_SHORT)
                    }
                }

            }
        })
    }

    override fun initListeners() {
        findViewById<UISimpleTitleBar>(R.id.titleBarView).setOnNextClickListener {
            val controller = mProfileController
            // The cached avatar URL is sent together with any newly picked avatarPath, so the
            // existing avatar remains available when none was picked.
            val avatar = UserSessionCache.getLoginUser()?.avatar
            // Nothing is submitted when validation fails; the form handles its own feedback.
            if (controller.validate()) {
                controller.registry = Registry(
                        controller.getNameText().toString(),
                        controller.genderIndex,
                        avatar,
                        controller.avatarPath,
                        controller.birthday,
                        controller.professionName.toString(),
                        controller.getCompanyText().toString(),
                        controller.location,
                        controller.getWxText().toString()
                )
                // The Registry is kept on the controller as well as submitted, so it is available
                // to the form afterwards.
                controller.registry?.let { viewModel.submitRegistry(it) }
            }
        }
        findViewById<UISimpleTitleBar>(R.id.titleBarView).setOnBackClickListener {
            findViewById<AppCompatEditText>(R.id.nameView).apply {
                // Hides the keyboard using the name field's window token before finishing, so it
                // does not stay up over the previous screen.
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(windowToken, 0)
            }
            finish()
        }
    }

    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from the avatar picker are handed to the form after the base class has handled
        // them.
        mProfileController.onAvatarPicked(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // System back is routed through the title bar's back action, so both paths share the same
        // keyboard hiding.
        findViewById<UISimpleTitleBar>(R.id.titleBarView).performBackClick()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The form restores its fields after the base class has restored the views.
        mProfileController.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The form writes its fields into the bundle before the base class saves.
        mProfileController.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        immersionBar {
            // The status bar uses dark icons, and the title bar is padded below it.
            statusBarDarkFont(true)
            titleBar(findViewById<UISimpleTitleBar>(R.id.titleBarView))
        }
    }


}
