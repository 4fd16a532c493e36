// Stand-in for AppGallery Connect core (not served; replaces com.huawei.agconnect.config.AGConnectServicesConfig):
// keeps the configuration JSON read from the overlay stream.
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AGConnectServicesConfig {
    private static AGConnectServicesConfig instance;
    private String json;

    /**
     * Ignores the context, unlike AppGallery Connect, which reads the app's configuration file;
     * getConfig gives null until overlayWith.
     */
    public static synchronized AGConnectServicesConfig fromContext(Context context) {
        if (instance == null) instance = new AGConnectServicesConfig();
        return instance;
    }

    public void overlayWith(LazyInputStream input) {
        InputStream in = input.loadInputStream();
        if (in == null) return;
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = s.read(buf)) > 0) out.write(buf, 0, n);
            json = out.toString("UTF-8");
        } catch (IOException e) {
            json = null;
        }
    }

    public String getConfig() {
        return json;
    }
}
