/*
 * Shows a non-cancelable grid of the permissions the app uses, built from
 * PermissionHelper.getAllPermissions2. Its two buttons request either the storage pair or the full
 * five-permission set through PermissionsKt. By the PermissionsDispatcher convention, that helper
 * runs the matching @NeedsPermission method on grant and onStoragePermissionDenied on denial.
 * onRequestPermissionsResult forwards every result to the helper and closes this dialog once both
 * storage permissions are held. The explanation and settings prompts are child MessageDialogs with
 * their own button labels.
 */
package app.dialog

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.gridlayout.widget.GridLayout
import app.core.AppHolder
import app.pay.PermissionHelper
import com.zenmelin.mf.android.R
import app.base.util.ScreenUtil
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class PermissionDialog: AppCompatDialogFragment() {

    companion object {
        fun newInstance() = PermissionDialog()
    }


    @NeedsPermission(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
    fun requestMustPermissions() {
        // The result is handled in onRequestPermissionsResult
    }

    /**
     * Shows the explanation as a child MessageDialog. Each choice first closes it; allow then lets
     * the pending request proceed, and deny cancels that request.
     */
    fun show(message: String, request: PermissionRequest) {
        MessageDialog.create(message, "权限说明").apply {
            arguments?.putString("ok_text", "允许")
            arguments?.putString("cancel_text", "拒绝")
            setCancelAction {
                it.dismiss()
                request.cancel()
            }
            setOkAction {
                it.dismiss()
                request.proceed()
            }
        }.show(childFragmentManager, "explain")
    }

    @NeedsPermission(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, READ_PHONE_STATE, CAMERA )
    fun requestAllPermissions() {
        // The result is handled in onRequestPermissionsResult
    }

    @OnPermissionDenied(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, READ_PHONE_STATE, CAMERA)
    fun onStoragePermissionDenied() {
        // Whichever permission was denied, only WRITE_EXTERNAL_STORAGE decides the branch. Without
        // it the settings prompt opens; with it a short toast appears instead.
        if (!PermissionUtils.hasSelfPermissions(context!!, WRITE_EXTERNAL_STORAGE)) {
            showSettingsDialog()
        } else {
            val toast = Toast.makeText(AppHolder.application!!.applicationContext, "权限被拒绝，可能会影响部分功能的正常使用，可在设置中打开", Toast.LENGTH_SHORT)
            if (toast != null) {
                // Lifts the toast 180 dp above the bottom edge, converted with the screen density;
                // at a density of 2.0 that is 360 px.
                toast.setGravity(Gravity.BOTTOM, 0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180f, AppHolder.application!!.applicationContext.resources.displayMetrics).toInt())
            }
            toast?.show()
        }
    }

    fun showSettingsDialog() {
        // Offers a jump to the general system settings screen. After a successful jump this prompt
        // stays open. If starting the activity throws, the catch branch closes the prompt and
        // shows a toast at the same 180 dp offset.
        MessageDialog.create("应用必要正常使用的必要权限被拒绝，请在设置中打开，否则无法继续使用", "权限申请").apply {
            arguments?.putString("ok_text", "去设置")
            setOkAction {
                try {
                    //启动Activity让用户授权
                    val intent = Intent(Settings.ACTION_SETTINGS)
                    this@PermissionDialog.startActivity(intent)
                } catch (e: Exception) {
                    it.dismiss()
                    val toast = Toast.makeText(AppHolder.application!!.applicationContext, "跳转失败，手动打开设置页面", Toast.LENGTH_SHORT)
                    if (toast != null) {
                        toast.setGravity(Gravity.BOTTOM, 0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180f, AppHolder.application!!.applicationContext.resources.displayMetrics).toInt())
                    }
                    toast?.show()
                }
            }
            // The cancel button only closes the prompt and makes no further request.
            setCancelAction(DismissCallback)
        }.show(childFragmentManager, "settings")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_request_permissions, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawableResource(R.color.colorTransparent)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val gridLayout = view.findViewById<GridLayout>(R.id.gridLayout)!!
        // Cleared first so that only the generated items remain, including when the view is
        // created again.
        gridLayout.removeAllViews()

        PermissionHelper
                .getAllPermissions2()
                .forEach {
                    TextView(context).apply {
                        textSize = 13f
                        setTextColor(ContextCompat.getColor(this@PermissionDialog.context!!, R.color.permissionDialogItemTextColor))
                        compoundDrawablePadding = ScreenUtil.dpToPx(context, 11f)
                        // In each pair, first is the label and second is a drawable resource id
                        // drawn above the text.
                        setCompoundDrawablesRelativeWithIntrinsicBounds(0, it.second, 0, 0)
                        text = it.first
                        // 30 dp on both sides, 20 dp on top and no bottom padding.
                        setPadding(ScreenUtil.dpToPx(context, 30f), ScreenUtil.dpToPx(context, 20f), ScreenUtil.dpToPx(context, 30f), 0)
                    }.also {
                        gridLayout.addView(it, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    }

                }

        view.findViewById<View>(R.id.btnCancel).setOnClickListener(ButtonClickListener(0, this))
        view.findViewById<View>(R.id.btnOk).setOnClickListener(ButtonClickListener(1, this))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lets the helper dispatch the result to the granted or denied handler before the storage
        // check below.
        PermissionsKt.onPermissionsResult(this, requestCode, grantResults)
        // The dialog closes only when both storage permissions are held. After
        // requestAllPermissions it therefore also closes while location, phone state or camera may
        // still be denied.
        if (PermissionUtils.hasSelfPermissions(context!!, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)) {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * btnCancel (kind 0) requests storage only. btnOk (kind 1) requests the full five-permission
     * set.
     */
    class ButtonClickListener(private val kind: Int, private val dialog: PermissionDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            when (kind) {
                0 -> {
                    PermissionsKt.requestMustPermissions(dialog)
                }
                1 -> {
                    PermissionsKt.requestAllPermissions(dialog)
                }
            }
        }
    }

    /**
     * A shared stateless callback that only dismisses the dialog it is given.
     */
    private object DismissCallback : (DialogInterface) -> Unit {
        override fun invoke(dialog: DialogInterface) {
            dialog.dismiss()
        }
    }
}
