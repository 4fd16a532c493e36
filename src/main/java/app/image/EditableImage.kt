package app.image

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF

/**
 * One photo as the editor leaves it: the shown bitmap with its image matrix, the crop rect and
 * whether it is filled (whole image, rotated and scaled) rather than cropped.
 */
class EditableImage(
    @JvmField var bitmap: Bitmap?,
    matrix: Matrix,
    @JvmField val targetAspectRatio: Float,
    @JvmField val cropRect: RectF,
    @JvmField val viewRect: RectF,
    @JvmField val isFlipped: Boolean,
    @JvmField val scale: Float,
    @JvmField val angle: Float
) {
    /** The image matrix moved to the crop rect's corner: drawn on a crop-sized canvas it gives the crop. */
    @JvmField
    val offset = Matrix(matrix).apply { postTranslate(-cropRect.left, -cropRect.top) }

    /** 0 for the square crop, 1 for the other ratio. */
    fun orientation(): Int = if (targetAspectRatio == 1f) 0 else 1

    fun rotation(): Float = angle

    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
    }
}
