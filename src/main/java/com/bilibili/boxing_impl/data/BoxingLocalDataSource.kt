package com.bilibili.boxing_impl.data

import app.image.EditableImage
import app.image.ImageParams
import app.ui.base.ProvinceDataSource

/** Writes an edited photo to its output file and gives back the file's path. */
interface BoxingLocalDataSource : ProvinceDataSource {
    @Throws(Exception::class)
    fun processImage(image: EditableImage, params: ImageParams): Any?
}
