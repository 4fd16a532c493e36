/*
 * Shows one image from the "path" extra in the zoomable scaleView and closes the screen on a tap.
 * Glide decodes the image to a Bitmap off the main thread, and the callback hands it to the view.
 */
package com.bilibili.boxing_impl.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bilibili.boxing_impl.R
import com.bumptech.glide.Glide
import com.zenmelin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_scale.*

class BoxingScaleActivity: BaseActivity() {

    companion object{
        fun launch(context: Context, path: String){
            val intent = Intent(context, BoxingScaleActivity::class.java)
            intent.putExtra("path", path)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_scale

    override fun initViews() {
        loadScaleImage()
    }

    override fun initData() {
    }

    override fun initListeners() {
        scaleView.setOnViewTapListener { view, x, y ->
            finish()
        }
    }

    private fun loadScaleImage(){
        val path = intent.getStringExtra("path")
        Glide.with(this).asBitmap().load(path).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                scaleView.setImageBitmap(resource)
                // Runs after setImageBitmap so the attacher recomputes its scaling for the new
                // bitmap's size.
                scaleView.attacher.update()
            }

        })
    }
}
