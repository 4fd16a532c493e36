package com.bilibili.boxing_impl.ui

import boxing.ui.AlbumFragment
import com.bilibili.boxing.AbsBoxingActivity
import com.bilibili.boxing.AbsBoxingViewFragment
import com.bilibili.boxing.model.entity.BaseMedia

/** The media picker screen: hosts the album page and returns its pick. */
class BoxingActivity : AbsBoxingActivity() {
    override fun onCreateBoxingView(medias: ArrayList<BaseMedia>): AbsBoxingViewFragment = AlbumFragment()
}
