// Stand-in for the Xiaomi market update SDK's XiaomiUpdateAgent (com.xiaomi.market.sdk, not
// served): an update check always answers "no update" to the listener; nothing is downloaded.
package com.xiaomi.market.sdk;

import android.content.Context;

public final class XiaomiUpdateAgent {
    private static XiaomiUpdateListener listener;

    private XiaomiUpdateAgent() {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(XiaomiUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context, boolean debug) {
        if (listener != null) listener.onUpdateReturned(UpdateStatus.STATUS_NO_UPDATE, null);
    }

    public static void arrange() {
    }
}
