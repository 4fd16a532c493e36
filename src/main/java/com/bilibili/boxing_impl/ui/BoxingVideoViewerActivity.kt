package com.bilibili.boxing_impl.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Pair
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import b.i.a.a.c0
import b.i.a.a.f
import b.i.a.a.h
import b.i.a.a.l_2
import b.i.a.a.n0.o_2
import b.i.a.a.r0.m_2
import b.i.a.a.r0.p_2
import b.i.a.a.r0.w.q_2
import b.i.a.a.s0.d0
import b.i.a.a.s0.k_2
import b.i.a.a.v
import com.bilibili.boxing_impl.R
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerControlView
import com.zenmelin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_boxing_video_viewer.*
import java.io.File
import java.io.IOException
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy

class BoxingVideoViewerActivity: BaseActivity(), Player.b_2, v, PlayerControlView.c, k_2<ExoPlaybackException> {
    /**
     * Error messages are decoder-specific only when error.a is 1 and the cause is a
     * b.i.a.a.j0.b_2.a; every other case, including a null error, gets the generic message.
     */
    override fun b(error: ExoPlaybackException?): Pair<Int, String> {
        val errorString: String
        if (error != null) {
            if (error.a == 1) {
                b.i.a.a.s0.e.b(error.a == 1)
                val renderError = error.b as Exception
                if (renderError is b.i.a.a.j0.b_2.a) {
                    val decoderInfo = renderError.c
                    errorString = if (decoderInfo == null) {
                        if (renderError.cause is b.i.a.a.j0.d.c) {
                            "找不到对应的解码器"
                        } else if (renderError.b_4) {
                            "该设备不提供安全的解码器"
                        } else {
                            "该设备不提供解码器"
                        }
                    } else {
                        "解码器初始化失败"
                    }
                } else {
                    errorString = "播放错误"
                }
            } else {
                errorString = "播放错误"
            }
        } else {
            errorString = "播放错误"
        }
        return Pair.create(0, errorString)
    }

    companion object {
        /**
         * One cookie manager shared by every instance, accepting cookies only from the original
         * server.
         */
        private var DEFAULT_COOKIE_MANAGER: CookieManager
        init {
            DEFAULT_COOKIE_MANAGER = CookieManager()
            DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        }

        /**
         * fromType 0 selects the cached data source in getMediaSourceFactory; any other value
         * reads without the cache.
         */
        fun launch(context: Context, url: String, fromType:Int=0){
            val intent = Intent(context, BoxingVideoViewerActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("fromType", fromType)
            context.startActivity(intent)
        }

        fun hasIoError(er: ExoPlaybackException?):Boolean{
            var result: Boolean = false
            if(er != null && er.a == 0){
                b.i.a.a.s0.e.b(er.a == 0)
                var cause: Throwable? = er.b as IOException?
                while(cause != null){
                    cause = cause.cause
                }
            }
            return result
        }
    }

    var url: String? = null
    private var fromType = 0
    private var player: h? = null
    private var autoPlay: Boolean = false
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var cache:q_2 ?= null
    private var startWindow = -1
    private var startPosition: Long = -1
    private val mExtractorMediaSource: o_2.b_2 by lazy { getMediaSourceFactory() }

    override fun getLayoutId(): Int {
        return R.layout.activity_boxing_video_viewer
    }

    override fun initViews() {
    }

    override fun initData() {
        // Installs the shared manager as the process-wide default only when it isn't already set,
        // so repeated launches leave it untouched.
        if(CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER){
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER)
        }
        url = intent.getStringExtra("url")
        fromType = intent.getIntExtra("fromType", 0)
    }

    override fun initViewListeners() {
        btnClose.setOnClickListener(ClickListener(0, this))
        btnPlay.setOnClickListener(ClickListener(1, this))
    }

    override fun onCreate2(savedInstanceState: Bundle?) {
        if(savedInstanceState != null){
            trackSelectorParameters = savedInstanceState.getParcelable("KEY_TRACK_SELECTOR_PARAMS")
            autoPlay = savedInstanceState.getBoolean("KEY_AUTO_PLAY")
            startWindow = savedInstanceState.getInt("KEY_START_WINDOW")
            startPosition = savedInstanceState.getLong("KEY_START_POSITION")
        }else{
            // Fresh start: each override map is copied so later changes never reach the shared
            // defaults.
            val defaults = DefaultTrackSelector.Parameters.u
            val defaultOverrides = defaults.a
            // copy of the default selection overrides, each map duplicated
            val selectionOverrides = defaultOverrides.clone()
            for (index in 0 until defaultOverrides.size()) {
                selectionOverrides.put(defaultOverrides.keyAt(index), HashMap(defaultOverrides.valueAt(index)))
            }
            trackSelectorParameters = DefaultTrackSelector.Parameters(selectionOverrides, defaults.b_4.clone(),
                defaults.c, defaults.d, defaults.e, defaults.f, defaults.o, defaults.p, defaults.q, defaults.r,
                defaults.g, defaults.h, defaults.i, defaults.j, defaults.k, defaults.s, defaults.l, defaults.m,
                defaults.n, defaults.t)
            // No resume position yet, and playback starts automatically.
            resetStartPosition()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Release must run before the reset, because releasePlayer saves the current position and
        // would overwrite the cleared values.
        releasePlayer()
        resetStartPosition()
        setIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // With d0.a above 23 the player lives from onStart to onStop, otherwise from onResume to
        // onPause; the two pairs must stay mirrored so every player created is also released.
        if (d0.a > 23) {
            initializePlayer()
            playerView.f()
        }
    }

    override fun onResume() {
        super.onResume()
        // Also covers a player still missing at resume; initializePlayer does nothing when one
        // exists.
        if (d0.a <= 23 || player == null) {
            initializePlayer()
            playerView.f()
        }
    }

    override fun onPause() {
        super.onPause()
        if (d0.a <= 23) {
            playerView.e()
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (d0.a > 23) {
            playerView.e()
            releasePlayer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cache?.a()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pulls fresh values from a live player first, otherwise the bundle would hold whatever
        // the last release stored.
        updateTrackSelectorParameters()
        updateResumePosition()
        outState.putParcelable("KEY_TRACK_SELECTOR_PARAMS", trackSelectorParameters)
        outState.putBoolean("KEY_AUTO_PLAY", autoPlay)
        outState.putInt("KEY_START_WINDOW", startWindow)
        outState.putLong("KEY_START_POSITION", startPosition)
    }

    override fun e() {
        // Registered through setPlaybackPreparer, so it may be called after the player was
        // released and must rebuild it first.
        initializePlayer()
        if (player != null) {
            player!!.a()
        }
    }

    override fun d(visibility: Int) {
        this.btnClose.setVisibility(visibility)
    }

    override fun a(playWhenReady: Boolean, playbackState: Int) {
        // playback ended
        if (playbackState == 4) {
            btnPlay.setVisibility(View.VISIBLE)
            playerView.c()
        }
        // ready and playing
        if (playbackState == 3 && playWhenReady) {
            btnPlay.setVisibility(View.GONE)
        }
    }

    override fun a(error: ExoPlaybackException?) {
        hasIoError(error)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // The player view handles keys first; only events it declines reach the activity.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        val bar = b.j.a.h.b(this)
        bar.b(btnClose)
        bar.c()
    }

    private fun initializePlayer(): h? {
        // Builds at most one player, so calls from both onStart and onResume are harmless.
        if (player == null) {
            trackSelector = DefaultTrackSelector()
            val selector = trackSelector!!
            // Set in onCreate2 on both paths; a missing parcelable in a restored state throws
            // here.
            val parameters = trackSelectorParameters ?: throw NullPointerException()
            // apply the parameters and let the player re-select tracks when they changed
            if (!selector.e.getAndSet(parameters).equals(parameters)) {
                val listener = selector.a
                if (listener != null) {
                    (listener as l_2).g.a(11)
                }
            }
            val trackSeletor = trackSelector
            val rendererFactory = DefaultRenderersFactory(this)
            val loadController = f()
            val player1 = d0.a()
            val alc = b.i.a.a.e0.a.a_2()
            val bandwidthMeter = l.a.a.a.d()
            val newPlayer = c0(this, rendererFactory, trackSeletor, loadController, null, bandwidthMeter, alc, player1)
            playerView.setPlayer(newPlayer)
            playerView.setPlaybackPreparer(this)
            playerView.setControllerVisibilityListener(this)
            playerView.setErrorMessageProvider(this)
            playerView.requestFocus()
            playerView.setUseController(true)
            val btnPause = playerView.findViewById<ImageButton>(R.id.exo_pause)
            newPlayer.a(autoPlay)
            newPlayer.x()
            newPlayer.c.h.add(this)
            player = newPlayer
            val url = this.url
            if (url != null) {
                val currentPlayer = player
                if (currentPlayer != null) {
                    // The factory is built lazily on first use and reads fromType then, so
                    // initData must have run before the first call.
                    val factory = mExtractorMediaSource
                    val uri = Uri.parse(url)
                    if (factory.b == null) {
                        factory.b = b.i.a.a.i0.e()
                    }
                    val mediaSource = o_2(uri, factory.a, factory.b, factory.e, factory.c, factory.f, factory.d, null)
                    val haveResumePosition = startPosition != -1L
                    // A startPosition of -1 means no resume point: seek only when one exists, and
                    // the second argument is true only when none does.
                    if (haveResumePosition) {
                        currentPlayer.a(startWindow, startPosition)
                    }
                    currentPlayer.a(mediaSource, !haveResumePosition, false)
                }
            }
        }
        return player
    }

    private fun releasePlayer(){
        // Selector parameters and position are read while the player still exists; after release
        // there is nothing to read.
        updateTrackSelectorParameters()
        updateResumePosition()
        player?.release()
        player = null
        trackSelector = null
    }

    private fun updateTrackSelectorParameters(){
        if(trackSelector != null){
            trackSelectorParameters = trackSelector!!.e.get()
        }
    }

    private fun updateResumePosition(){
        if(player != null){
            autoPlay = player!!.h()
            startWindow = player!!.r()
            // Clamped at 0 so a saved position is never mistaken for the -1 "no resume point"
            // marker.
            startPosition = Math.max(0L, player!!.f())
        }
    }

    private fun resetStartPosition(){
        autoPlay = true
        startWindow = -1
        startPosition = -1
    }

    private fun getMediaSourceFactory(): o_2.b_2{
        var factory : o_2.b_2
        if(fromType == 0){
            var cacheEnable = q_2.h
            val hasPermission = t.a.b_2.a(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
            // Falls back to internal storage when external storage is not mounted and removable,
            // when storage permission is missing, or when getExternalFilesDir returns null; the
            // cache always lives in a "media" subfolder.
            val cacheDir = if("mounted" != Environment.getExternalStorageState() && Environment.isExternalStorageRemovable() || !hasPermission){
                File(applicationContext.filesDir, "media")
            }else{
                val externalDir = applicationContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                if(externalDir != null){
                    File(externalDir, "media")
                }else{
                    File(applicationContext.filesDir, "media")
                }
            }
            var cacheEvitor = b.i.a.a.r0.w.o_2(31457280L)
            // Kept in a field so onDestroy can call cache?.a(); it stays null when fromType is not
            // 0.
            this.cache = q_2(cacheDir, cacheEvitor)
            val dataSourceFactory = b.i.a.a.r0.w.e(this.cache, m_2(d0.a(this, application.packageName
            )))
            factory = o_2.b_2(dataSourceFactory)
        }else{
            val dataSourceFactory = p_2()
            factory = o_2.b_2(dataSourceFactory)
        }

        return factory
    }
}
