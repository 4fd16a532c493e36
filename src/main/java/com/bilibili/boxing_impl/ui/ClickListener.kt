/*
 * Handles clicks for BoxingVideoViewerActivity's overlay buttons and picks the action by tyep. 0
 * closes the activity, 1 clicks the player's own exo_play control, and any other value throws.
 */
package com.bilibili.boxing_impl.ui

import android.view.View
import android.widget.ImageButton
import com.bilibili.boxing_impl.R
import com.google.android.exoplayer2.ui.PlayerView

class ClickListener(tyep : Int, val view: Any): View.OnClickListener{
    val tyep = tyep
    override fun onClick(v: View?) {
        when(tyep){
            0 -> {
                // The cast requires that view is that activity. Any other object throws
                // ClassCastException on click.
                val vv = view as BoxingVideoViewerActivity
                vv.finish()
            }
            1 -> {
                val vv = view as BoxingVideoViewerActivity
                val playerView = vv.findViewById<PlayerView>(R.id.playerView)
                // Triggers the controller's play button so the overlay button plays exactly as
                // that control does.
                playerView.findViewById<ImageButton>(R.id.exo_play).performClick()
            }
            else -> throw NullPointerException()
        }
    }
}
