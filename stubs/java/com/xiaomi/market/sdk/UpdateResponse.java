// Stand-in for the Xiaomi market update SDK's update description (com.xiaomi.market.sdk, not
// served); the stand-in agent never hands one out.
package com.xiaomi.market.sdk;

public class UpdateResponse {
    public String versionName;
}
