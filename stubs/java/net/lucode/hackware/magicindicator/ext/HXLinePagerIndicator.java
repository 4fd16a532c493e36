// Stub of the app's extensions to MagicIndicator (package net.lucode.hackware.magicindicator.ext, not served):
// own code with the members the app calls. A LinePagerIndicatorEx filled with a left-to-right gradient
// of the given colours.
package net.lucode.hackware.magicindicator.ext;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;

public class HXLinePagerIndicator extends LinePagerIndicatorEx {
    private final int[] mColors;

    public HXLinePagerIndicator(Context context, int[] colors) {
        super(context);
        mColors = colors;
    }

    @Override
    protected void onLineChanged() {
        if (mColors == null || mColors.length == 0) {
            return;
        }
        if (mColors.length == 1) {
            mPaint.setShader(null);
            mPaint.setColor(mColors[0]);
            return;
        }
        mPaint.setShader(new LinearGradient(mLineRect.left, 0, mLineRect.right, 0, mColors, null, Shader.TileMode.CLAMP));
    }
}
