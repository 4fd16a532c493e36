/*
 * Plays one video from the "url" extra with ExoPlayer, shown through playerView. When fromType is
 * 0 it reads over HTTP through a disk cache; any other value reads through a file data source. The
 * player is created and released in pairs of lifecycle callbacks. On each release, the play flag,
 * window, position and track-selector parameters are saved into fields. The next initializePlayer
 * reads them back, and so do onSaveInstanceState and onRestoreState. The close and play buttons go
 * through ClickListener, and the close button shows and hides with the player controls.
 */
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
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.PlaybackPreparer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.ErrorMessageProvider
import com.google.android.exoplayer2.util.Util
import com.gyf.immersionbar.ImmersionBar
import permissions.dispatcher.PermissionUtils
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

/**
 * The activity is its own player listener, retry preparer, controller-visibility listener and
 * error-message provider, so initializePlayer registers this on both the player and playerView.
 */
class BoxingVideoViewerActivity: BaseActivity(), Player.EventListener, PlaybackPreparer, PlayerControlView.VisibilityListener, ErrorMessageProvider<ExoPlaybackException> {
    /**
     * Error messages are decoder-specific only when error.type is 1 and the cause is a
     * DecoderInitializationException; every other case, including a null error, gets the generic message.
     */
    override fun getErrorMessage(error: ExoPlaybackException): Pair<Int, String> {
        val errorString: String
        if (error != null) {
            if (error.type == 1) {
                Assertions.checkState(error.type == 1)
                val renderError = error.rendererException
                if (renderError is MediaCodecRenderer.DecoderInitializationException) {
                    val decoderInfo = renderError.codecInfo
                    // A null codecInfo means no decoder was chosen. The message then depends on
                    // whether the decoder query failed or a secure decoder was required.
                    errorString = if (decoderInfo == null) {
                        if (renderError.cause is MediaCodecUtil.DecoderQueryException) {
                            "找不到对应的解码器"
                        } else if (renderError.secureDecoderRequired) {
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
         * Created once when the companion is initialised and shared by every instance.
         * ACCEPT_ORIGINAL_SERVER keeps a cookie only when its domain matches the server that sent
         * it.
         */
        private var DEFAULT_COOKIE_MANAGER: CookieManager
        init {
            DEFAULT_COOKIE_MANAGER = CookieManager()
            DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        }

        /**
         * The default fromType of 0 selects the cached HTTP path in getMediaSourceFactory.
         */
        fun launch(context: Context, url: String, fromType:Int=0){
            val intent = Intent(context, BoxingVideoViewerActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("fromType", fromType)
            context.startActivity(intent)
        }

        /**
         * Only a non-null error of type 0, a source error in ExoPlayer, enters the walk down its
         * sourceException cause chain.
         */
        fun hasIoError(er: ExoPlaybackException?):Boolean{
            var result: Boolean = false
            if(er != null && er.type == 0){
                Assertions.checkState(er.type == 0)
                var cause: Throwable? = er.sourceException
                while(cause != null){
                    cause = cause.cause
                }
            }
            return result
        }
    }

    var url: String? = null
    private var fromType = 0
    private var player: SimpleExoPlayer? = null
    private var autoPlay: Boolean = false
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var cache:SimpleCache ?= null
    /**
     * A value of -1 marks "no resume position". initializePlayer checks only startPosition against
     * it, and resetStartPosition sets both fields back to -1.
     */
    private var startWindow = -1
    private var startPosition: Long = -1
    /**
     * Built on first use inside initializePlayer, after initData has read fromType. The factory is
     * then fixed for this instance, so a fromType delivered later through onNewIntent does not
     * change it.
     */
    private val mExtractorMediaSource: ProgressiveMediaSource.Factory by lazy { getMediaSourceFactory() }

    override fun getLayoutId(): Int {
        return R.layout.activity_boxing_video_viewer
    }

    override fun initViews() {
    }

    override fun initData() {
        // Installs the shared manager as the process-wide default handler, and only when another
        // handler is set, so later starts leave it alone.
        if(CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER){
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER)
        }
        url = intent.getStringExtra("url")
        fromType = intent.getIntExtra("fromType", 0)
    }

    override fun initListeners() {
        btnClose.setOnClickListener(ClickListener(0, this))
        btnPlay.setOnClickListener(ClickListener(1, this))
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
        if(savedInstanceState != null){
            trackSelectorParameters = savedInstanceState.getParcelable("KEY_TRACK_SELECTOR_PARAMS")
            autoPlay = savedInstanceState.getBoolean("KEY_AUTO_PLAY")
            startWindow = savedInstanceState.getInt("KEY_START_WINDOW")
            startPosition = savedInstanceState.getLong("KEY_START_POSITION")
        }else{
            // Fresh start: default parameters.
            trackSelectorParameters = DefaultTrackSelector.ParametersBuilder().build()
            resetStartPosition()
        }
    }

    /**
     * The player is released before the position is reset. This way the position saved during
     * release is cleared, and the new url starts at 0 with autoPlay on. The player comes back in
     * onResume, because player is then null.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        releasePlayer()
        resetStartPosition()
        setIntent(intent)
        url = intent?.getStringExtra("url")
        fromType = intent?.getIntExtra("fromType", 0) ?: 0
    }

    override fun onStart() {
        super.onStart()
        // With Util.SDK_INT above 23 the player lives from onStart to onStop, otherwise from onResume to
        // onPause; the two pairs must stay mirrored so every player created is also released.
        if (Util.SDK_INT > 23) {
            initializePlayer()
            playerView.onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        // On SDK above 23, onStart has usually built the player already, so this runs only after
        // onNewIntent has released it. A second call would return early anyway, since
        // initializePlayer does nothing while a player exists.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer()
            playerView.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            playerView.onPause()
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            playerView.onPause()
            releasePlayer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cache outlives each player because the lazy factory keeps it, so it is released only
        // with the activity. It stays null on the file path.
        cache?.release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reads the live player first, if there is one. Otherwise the fields still hold what
        // releasePlayer saved.
        updateTrackSelectorParameters()
        updateResumePosition()
        outState.putParcelable("KEY_TRACK_SELECTOR_PARAMS", trackSelectorParameters)
        outState.putBoolean("KEY_AUTO_PLAY", autoPlay)
        outState.putInt("KEY_START_WINDOW", startWindow)
        outState.putLong("KEY_START_POSITION", startPosition)
    }

    /**
     * PlayerView calls this when the user asks to retry. initializePlayer only builds a player
     * when none exists, and retry then re-prepares the existing one.
     */
    override fun preparePlayback() {
        initializePlayer()
        if (player != null) {
            player!!.retry()
        }
    }

    override fun onVisibilityChange(visibility: Int) {
        // Ties the close button's visibility to the controller overlay.
        this.btnClose.setVisibility(visibility)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // playback ended
        if (playbackState == 4) {
            btnPlay.setVisibility(View.VISIBLE)
            playerView.showController()
        }
        // ready and playing
        if (playbackState == 3 && playWhenReady) {
            btnPlay.setVisibility(View.GONE)
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        hasIoError(error)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Lets playerView handle keys such as media keys first. The event is asserted non-null.
        return playerView.dispatchKeyEvent(event!!) || super.dispatchKeyEvent(event)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        val bar = ImmersionBar.with(this)
        // Adds top margin to btnClose so it clears the status bar.
        bar.titleBarMarginTop(btnClose)
        bar.init()
    }

    private fun initializePlayer(): SimpleExoPlayer? {
        // Guards the whole setup, so repeated calls from onStart, onResume and preparePlayback
        // build at most one player.
        if (player == null) {
            trackSelector = DefaultTrackSelector()
            val selector = trackSelector!!
            // Set in onRestoreState on both paths; a missing parcelable in a restored state throws
            // here.
            val parameters = trackSelectorParameters ?: throw NullPointerException()
            // apply the parameters and let the player re-select tracks when they changed
            selector.setParameters(parameters)
            val trackSeletor = trackSelector
            val rendererFactory = DefaultRenderersFactory(this)
            val loadController = DefaultLoadControl()
            val player1 = Util.getCurrentOrMainLooper()
            val alc = AnalyticsCollector(Clock.DEFAULT)
            val bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this)
            val newPlayer = SimpleExoPlayer.Builder(this, rendererFactory).setTrackSelector(trackSeletor!!)
                .setLoadControl(loadController).setBandwidthMeter(bandwidthMeter).setAnalyticsCollector(alc).setLooper(player1).build()
            playerView.setPlayer(newPlayer)
            playerView.setPlaybackPreparer(this)
            playerView.setControllerVisibilityListener(this)
            playerView.setErrorMessageProvider(this)
            playerView.requestFocus()
            playerView.setUseController(true)
            val btnPause = playerView.findViewById<ImageButton>(R.id.exo_pause)
            // Starts playback on its own after a fresh start, because resetStartPosition sets
            // autoPlay to true. After a restore it keeps the saved flag.
            newPlayer.playWhenReady = autoPlay
            newPlayer.addListener(this)
            player = newPlayer
            val url = this.url
            if (url != null) {
                val currentPlayer = player
                if (currentPlayer != null) {
                    val factory = mExtractorMediaSource
                    val uri = Uri.parse(url)
                    val mediaSource = factory.createMediaSource(uri)
                    val haveResumePosition = startPosition != -1L
                    if (haveResumePosition) {
                        // The seek comes before prepare, and resetPosition is then false, so the
                        // saved spot is kept. For example, with a restored window of 0 and
                        // position of 12000 ms, playback begins at 12 s. With -1, prepare starts
                        // from the default position.
                        currentPlayer.seekTo(startWindow, startPosition)
                    }
                    currentPlayer.prepare(mediaSource, !haveResumePosition, false)
                }
            }
        }
        return player
    }

    private fun releasePlayer(){
        // Both reads must come before release and clearing the fields, or the state would be lost.
        updateTrackSelectorParameters()
        updateResumePosition()
        player?.release()
        player = null
        trackSelector = null
    }

    private fun updateTrackSelectorParameters(){
        if(trackSelector != null){
            trackSelectorParameters = trackSelector!!.parameters
        }
    }

    private fun updateResumePosition(){
        if(player != null){
            autoPlay = player!!.playWhenReady
            startWindow = player!!.currentWindowIndex
            // The position is clamped to 0 or more, so a saved position never equals the -1
            // sentinel and always counts as a resume point.
            startPosition = Math.max(0L, player!!.contentPosition)
        }
    }

    private fun resetStartPosition(){
        // Clears the resume state so the next player starts from the beginning and plays on its
        // own.
        autoPlay = true
        startWindow = -1
        startPosition = -1
    }

    private fun getMediaSourceFactory(): ProgressiveMediaSource.Factory{
        var factory : ProgressiveMediaSource.Factory
        if(fromType == 0){
            val hasPermission = PermissionUtils.hasSelfPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
            // Kotlin binds && before ||, so internal storage is used in two cases. The first is
            // when external storage is not mounted and is removable. The second is when
            // hasSelfPermissions is false, meaning either permission is missing. Otherwise the
            // Movies folder in external app storage is used, with internal storage as a fallback
            // if that folder is null.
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
            // LeastRecentlyUsedCacheEvictor takes a byte limit; 31457280 is 30 × 1024 × 1024, so
            // the least recently used spans are dropped once the cache passes 30 MiB.
            var cacheEvitor = LeastRecentlyUsedCacheEvictor(31457280L)
            // Kept in a field so onDestroy can call cache?.release(); it stays null when fromType is not
            // 0.
            this.cache = SimpleCache(cacheDir, cacheEvitor)
            // Requests go through the cache first and fall back to HTTP, with a user agent built
            // from the app's package name.
            val dataSourceFactory = CacheDataSourceFactory(this.cache!!, DefaultHttpDataSourceFactory(Util.getUserAgent(this, application.packageName
            )))
            factory = ProgressiveMediaSource.Factory(dataSourceFactory)
        }else{
            // Reads local files directly, without a cache.
            val dataSourceFactory = FileDataSourceFactory()
            factory = ProgressiveMediaSource.Factory(dataSourceFactory)
        }

        return factory
    }
}
