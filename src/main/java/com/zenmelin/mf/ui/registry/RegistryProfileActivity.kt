/*
 * Collects a new user's profile after sign-up and submits it through LoginViewModel. An optional
 * ThirdPartyModel passed to start prefills the avatar, name, gender and location. ProfileForm owns
 * the field views and the values read back on submit, and it saves and restores them with the
 * instance state. Pressing next validates the form, builds a Registry and submits it; the
 * userResult observer then reports a launch event and opens MainActivity, or shows an error. A
 * second observer on loginResult hands city data to the form's city picker, and the back button
 * asks for confirmation before leaving.
 */
package com.zenmelin.mf.ui.registry

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import android.widget.Toast
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.zenmelin.base.ViewModelActivity
import app.ui.base.Resource
import app.event.ConsumedEvent
import app.base.util.loadImage
import app.location.EventReporter
import app.city.viewmodel.CityViewModelFactory
import app.city.viewmodel.LoginViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.im.ImManager
import com.zenmelin.mf.App
import com.zenmelin.mf.MainActivity
import com.zenmelin.mf.android.R
import app.account.cache.AccessTokenStore
import app.account.cache.UserSessionCache
import app.dialog.MessageDialog
import app.login.ui.ProfileForm
import app.city.model.CityDataModel
import com.zenmelin.mf.ui.registry.data.Registry
import app.city.model.ThirdPartyModel
import kotlinx.android.synthetic.main.activity_registry_profile.*

class RegistryProfileActivity: ViewModelActivity<LoginViewModel>() {

    companion object {
        /**
         * The model travels as a Serializable extra under "third", which initViews reads back with
         * the same key; a null model leaves the extra out, so nothing is prefilled.
         */
        fun start(context: Context, thirdPartyModel: ThirdPartyModel?) {
            val intent = Intent(context, RegistryProfileActivity::class.java)
            if (thirdPartyModel != null) {
                intent.putExtra("third", thirdPartyModel)
            }
            context.startActivity(intent)
        }
    }

    // Null when the activity was started without the "third" extra or when the extra is not a
    // ThirdPartyModel.
    private var registryData: ThirdPartyModel? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_registry_profile
    }

    override fun initViews() {
        // Must run first: mProfileController is lateinit and the prefill below writes to it, so
        // reading it earlier would throw.
        initForm()
        // The safe cast gives null instead of throwing when the extra is missing or of another
        // type.
        registryData = intent.getSerializableExtra("third") as? ThirdPartyModel
        registryData?.let {
            // When gender is null, genderIndex keeps whatever ProfileForm set; any text other than
            // the two listed maps to 2.
            if (it.gender != null) {
                // Third-party gender text to the form's gender index
                mProfileController.genderIndex = when(it.gender) {
                    "男" -> 0
                    "女" -> 1
                    else -> 2
                }
            }
            // The same iconurl value is stored as the avatar path submitted later and is also
            // loaded into the avatar view.
            mProfileController.avatarPath = it.data?.get("iconurl")
            val location = it.address
            mProfileController.location = location
            avatarView.loadImage(it.data?.get("iconurl"))
            nameView.setText(it.data?.get("name"))
            genderView.text = it.gender
            locationView.text = location
        }
        // The IM login happens only when a token is cached; with none, initViews returns here
        // after the prefill.
        val imToken = AccessTokenStore.getInstance().imToken ?: return
        ImManager.getInstance().login(imToken)
    }

    lateinit var mProfileController: ProfileForm

    override val viewModel: LoginViewModel by viewModels { CityViewModelFactory() }

    override fun initData() {}

    override fun initListeners() {
        titleBarView.setOnNextClickListener {
            with(mProfileController) {
                // On a failed validation the lambda returns from with, so nothing is submitted.
                if (!validate()) return@with
                // Argument order must match Registry's constructor; the third argument is always
                // null here, and the text fields are converted with toString.
                registry = Registry(
                    getNameText().toString(), genderIndex, null, avatarPath, birthday,
                    professionName.toString(), getCompanyText().toString(),  location, getWxText().toString()
                )
                registry?.let { viewModel.submitRegistry(it) }
            }
        }
    }

    private fun initForm() {
        // Views are looked up directly on the activity, not through the view cache
        val activity: Activity = this
        // ProfileForm receives the view model and every field view, so later reads, state saving
        // and avatar or city handling all go through this one object.
        mProfileController = ProfileForm(
            this, viewModel,
            activity.titleBarView, activity.avatarView, activity.nameView, activity.genderView, activity.birthdayView,
            activity.professionView, activity.companyView, activity.locationView, activity.wxView
        )
    }

    override fun initObservers() {
        // Both observers share one class; the integer picks the branch in onChanged, 0 for the
        // submit result and 1 for city data.
        viewModel.userResult.observe(this, ProfileDataObserver(0, this))
        viewModel.loginResult.observe(this, ProfileDataObserver(1, this))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs after super, so the form's saved values are applied after the framework restores
        // view state.
        mProfileController.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The form writes its values into outState before super saves the rest.
        mProfileController.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).apply {
            titleBar(titleBarView)
            statusBarDarkFont(true)
            init()
        }
    }

    override fun onBackPressed() {
        // The cancel action performs the real back navigation, while the ok action only closes the
        // dialog and keeps the user here; the button texts are skipped if arguments is null.
        MessageDialog.create("确定放弃注册，返回后数据无法恢复？", null).apply {
            arguments?.putString("cancel_text", "残忍放弃")
            arguments?.putString("ok_text", "继续")
            setCancelAction {
                it.dismiss()
                super.onBackPressed()
            }
            setOkAction { it.dismiss() }
        }.show(supportFragmentManager, "dialog")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the form together with its request and result codes.
        mProfileController.onAvatarPicked(requestCode, resultCode, data)
    }

    // onChanged casts each value to ConsumedEvent and its consumed content to Resource, so both
    // observed LiveData must carry that shape; null content skips the branch.
    class ProfileDataObserver<T>(private val type: Int, private val owner: RegistryProfileActivity) : Observer<T> {
        override fun onChanged(value: T) {
            when(type) {
                0 -> {
                    val event = value as ConsumedEvent<*>
                    run {
                        (event.consume() as Resource<*>?)?.let {
                            if (it.isSuccess()) {
                                val packageManager = App.context.packageManager
                                val name = try {
                                    // If the lookup throws or versionName is null, the report
                                    // falls back to version "1.0.0".
                                    packageManager.getPackageInfo(App.context.packageName,0).versionName
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                                val report = EventReporter("index", mapOf(
                                        "pf" to "android",
                                        "ver" to "${name ?: "1.0.0"}",
                                        "uid" to UserSessionCache.getLoginUser()?.userId)
                                )
                                // The report runs in GlobalScope, so it is not cancelled when this
                                // activity is left for MainActivity.
                                GlobalScope.launch { report.report() }
                                MainActivity.start(owner)
                            } else if (it.isError()) {
                                // Uses the resource's message, or a fixed fallback when it has
                                // none; a resource that is neither success nor error is ignored.
                                owner.showMessage(it.message ?: "用户信息上传失败，请稍候重试", Toast.LENGTH_SHORT)
                            }
                        }
                    }
                }
                1 -> {
                    val event = value as ConsumedEvent<*>
                    // Only the data is used here: when it is a non-null CityDataModel the form
                    // shows its city picker, and success or error state is not checked.
                    run {
                        (event.consume() as Resource<*>?)?.let {
                            (it.data as CityDataModel?)?.also { city ->
                                owner.mProfileController.showCityPicker(city)
                            }
                        }
                    }
                }
            }
        }
    }
}
