/*
 * Builds palette-tinted ripple drawables and supplies an oval outline provider for circular views.
 * createRipple takes the first swatch present in the order vibrant, light vibrant, dark vibrant,
 * muted, light muted, dark muted, keeps its RGB and replaces the alpha with darkAlpha scaled to
 * 0..255. The outline provider is created once, when the object is first used.
 */
package app.base.util

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.FloatRange
import androidx.annotation.RequiresApi
import androidx.palette.graphics.Palette

object RippleHelper {

    /**
     * ViewOutlineProvider exists only from Lollipop on, so on older devices this stays null and
     * getOutlineProvider returns null.
     */
    private val outlineProvider: ViewOutlineProvider? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                // The oval is inset by the padding, so the outline follows the content area rather
                // than the full view bounds.
                outline.setOval(v.paddingLeft, v.paddingTop, v.width - v.paddingRight, v.height - v.paddingBottom)
            }
        }
    } else {
        null
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun createRipple(palette: Palette?, @FloatRange(from = 0.0, to = 1.0) darkAlpha: Float, defaultColor: Int, masked: Boolean): RippleDrawable {
        // With a null palette or no swatches, defaultColor is used as given, with its own alpha
        // untouched.
        var color = defaultColor
        if (palette != null) {
            if (palette.vibrantSwatch != null) {
                // For example, darkAlpha 0.2 gives 51 (0x33), and rgb 0xFF336699 masked to
                // 0x336699 becomes 0x33336699.
                color = palette.vibrantSwatch!!.rgb and 0xffffff or ((darkAlpha * 255).toInt() shl 24)
            } else if (palette.lightVibrantSwatch != null) {
                color = palette.lightVibrantSwatch!!.rgb and 0xffffff or ((darkAlpha * 255).toInt() shl 24)
            } else if (palette.darkVibrantSwatch != null) {
                color = palette.darkVibrantSwatch!!.rgb and 0xffffff or ((darkAlpha * 255).toInt() shl 24)
            } else if (palette.mutedSwatch != null) {
                color = palette.mutedSwatch!!.rgb and 0xffffff or ((darkAlpha * 255).toInt() shl 24)
            } else if (palette.lightMutedSwatch != null) {
                color = palette.lightMutedSwatch!!.rgb and 0xffffff or ((darkAlpha * 255).toInt() shl 24)
            } else if (palette.darkMutedSwatch != null) {
                color = palette.darkMutedSwatch!!.rgb and 0xffffff or ((darkAlpha * 255).toInt() shl 24)
            }
        }
        // There is no content layer, and the white mask only bounds the ripple; with masked false
        // and no mask, the ripple is drawn unbounded.
        return RippleDrawable(ColorStateList.valueOf(color), null, if (masked) ColorDrawable(Color.WHITE) else null)
    }

    fun getOutlineProvider() = outlineProvider
}
