/*
 * Runs the scissors CropView and Luban compression under native graphics mode, so pixels and
 * encoding are real. One test crops a half-red, half-blue image in a square viewport; the other
 * expects a noisy PNG to become a smaller .jpg and a tiny file to come back unchanged.
 */
package com.bilibili.boxing_impl

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import com.lyft.android.scissors.CropView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import top.zibin.luban.Luban
import java.io.File
import java.util.Random

/** The avatar crop (scissors viewport) and the Luban step after it, as BoxingCropActivity and AvatarViewModel run them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropAndCompressTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun cropTakesTheCentredSquareOfTheImage() {
        // left half red, right half blue, 200 x 100 in a 100 x 100 view
        val source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        for (x in 0 until 200) for (y in 0 until 100) source.setPixel(x, y, if (x < 100) Color.RED else Color.BLUE)
        val view = CropView(ctx)
        view.setViewportRatio(1f)
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 100, 100)
        // The bitmap is set after layout, so the 100x100 viewport size is known.
        view.setImageBitmap(source)

        // Filling the height at scale 1 keeps source x 50..149, so crop x 10 is source x 60 (red)
        // and crop x 90 is source x 140 (blue).
        val cropped = view.crop()!!
        assertEquals(100 to 100, cropped.width to cropped.height)
        assertEquals(Color.RED, cropped.getPixel(10, 50))
        assertEquals(Color.BLUE, cropped.getPixel(90, 50))
    }

    @Test
    fun lubanWritesASmallerJpegAndKeepsSmallFiles() {
        val big = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888)
        val random = Random(1)
        // OR with Color.BLACK forces the alpha to opaque; the seeded noise makes the PNG large and
        // repeatable.
        for (x in 0 until 1200) for (y in 0 until 900) big.setPixel(x, y, random.nextInt() or Color.BLACK)
        val png = File(ctx.cacheDir, "avatar_default_1.png")
        png.outputStream().use { big.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val out = Luban.with(ctx).get(png.path)
        assertNotEquals(png, out)
        // The output must be non-empty and strictly smaller than the PNG.
        assertTrue(out.length() in 1 until png.length())
        assertTrue(out.name.endsWith(".jpg"))

        val small = File(ctx.cacheDir, "small.png").apply { writeBytes(ByteArray(10)) }
        // A 10-byte file is expected to come back as the same file, not compressed.
        assertEquals(small, Luban.with(ctx).get(small.path))
    }
}
