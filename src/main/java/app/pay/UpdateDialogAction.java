/*
 * Click handler for an update dialog that chooses between the Xiaomi market update agent and
 * opening a download URL. If the Xiaomi check reported an available update whose version name is
 * at least the version in VersionInfo, it shows a wait toast and calls XiaomiUpdateAgent.arrange.
 * Otherwise it starts an ACTION_VIEW intent for the app URL from the top activity.
 */
package app.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.location.UpdateResult;
import app.model.misc.VersionInfo;
import android.widget.Toast;

import app.ui.base.ActivityStack;

import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.UpdateStatus;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UpdateDialogAction extends Lambda<Unit> implements Function1<DialogInterface, Unit> {
    public final boolean forceUpdate;
    public final UpdateResult updateResult;
    public final VersionInfo versionInfo;

    @Override
    public Unit invoke(DialogInterface dInterface) {
        // A forced update keeps its dialog open.
        if (!forceUpdate) {
            dInterface.dismiss();
        }
        UpdateResult updateResult = this.updateResult;
        // A null result, any other status, or a missing response all fall through to the URL path
        // below.
        if (updateResult != null && updateResult.status == UpdateStatus.STATUS_UPDATE && updateResult.getResponse() != null) {
            UpdateResponse response = updateResult.getResponse();
            // Compared component by component, so "1.10" sorts above "1.9".
            if (UpdateChecker.INSTANCE.compareVersions(response.versionName, versionInfo.version) >= 0) {
                ActivityStack.INSTANCE.getTopActivity().showMessage("处理中,请稍候", Toast.LENGTH_SHORT);
                XiaomiUpdateAgent.arrange();
                return Unit.INSTANCE;
            }
        }

        // Any exception from parsing the URL or starting the activity, for example when no app can
        // handle it, ends in a failure toast rather than a crash. The dialog is already closed
        // unless the update is forced.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(versionInfo.getAppUrl()));
            ActivityStack.INSTANCE.getTopActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ActivityStack.INSTANCE.getTopActivity().showMessage("应用更新失败，请稍候重试或者在应用商店查看", Toast.LENGTH_SHORT);
        }
        return Unit.INSTANCE;
    }

    public UpdateDialogAction(boolean forceUpdate, UpdateResult updateResult, VersionInfo versionInfo) {
        super(1);
        this.forceUpdate = forceUpdate;
        this.updateResult = updateResult;
        this.versionInfo = versionInfo;
    }
}
