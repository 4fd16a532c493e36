// Stand-in for JCore's long-connection service (replaces cn.jpush.android.service.JCommonService,
// not served). The IM stand-in runs in the app's process and needs no connection: a plain Service.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
