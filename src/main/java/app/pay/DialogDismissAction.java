/*
 * Dialog callback taking one argument that dismisses the dialog and then saves the version from
 * the given VersionInfo as the ignored version in AppPrefs. super(1) declares an arity of one to
 * the Kotlin Lambda base.
 */
package app.pay;

import android.content.DialogInterface;

import app.cache.prefs.AppPrefs;
import app.model.misc.VersionInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DialogDismissAction extends Lambda<Unit> implements Function1<DialogInterface, Unit> {
    public final VersionInfo versionInfo;

    @Override
    public Unit invoke(DialogInterface dialogInterface) {
        // Closes the dialog, then stores this version as the ignored one.
        dialogInterface.dismiss();
        AppPrefs.INSTANCE.setIgnoreVersion(versionInfo.version);
        return Unit.INSTANCE;
    }

    public DialogDismissAction(VersionInfo versionInfo) {
        super(1);
        this.versionInfo = versionInfo;
    }
}
