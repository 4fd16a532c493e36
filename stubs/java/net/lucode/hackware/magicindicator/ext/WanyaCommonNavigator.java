// Stub of the app's extensions to MagicIndicator (package net.lucode.hackware.magicindicator.ext, not served):
// own code with the members the app calls. The CommonNavigator the app's screens use.
package net.lucode.hackware.magicindicator.ext;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class WanyaCommonNavigator extends CommonNavigator {
    public WanyaCommonNavigator(Context context) {
        super(context);
    }
}
