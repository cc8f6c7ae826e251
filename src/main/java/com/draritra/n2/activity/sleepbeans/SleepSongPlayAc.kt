/*
 * Runs a sleep-song screen: a track list arrives either from the presenter (online) or from a
 * Base64 protobuf cached in SharedPrefs (offline) and is posted to viewModel.songs. The songs
 * observer fills tracks and downloads them when online; a "true" status then requests files for
 * currentIndex and clicks play. When viewModel.files delivers a bundle of exactly two files it is
 * stored in bean and loading is posted, which runs onPlaying to set the background, title, audio
 * and highlighted list row. currentIndex, playRequested and bean are shared by the click handlers
 * and observers, so bean must be set before loading fires.
 */
package com.draritra.n2.activity.sleepbeans

import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.draritra.message.action.GetSelfStationInfoSetRespProto.GetSelfStationInfoSetResp
import com.draritra.n2.activity.BaseActivity
import com.draritra.n2.adapter.SleepBeansAdapter
import com.draritra.n2.analytics.EventTracker
import com.draritra.n2.application.N2Application
import com.draritra.n2.equalizer.DownloadViewModel
import com.draritra.n2.fota.control.LogHelper
import com.draritra.n2.model.FileBundle
import com.draritra.n2.model.IntStringPair
import com.draritra.n2.model.TrackInfo
import com.draritra.n2.station.StationContract
import com.draritra.n2.station.presenter.StationPresenter
import com.draritra.n2.utils.AnimUtils
import com.draritra.n2.utils.SleepSongPlayer
import com.google.protobuf.InvalidProtocolBufferException
import com.priderio.common.NetworkUtils
import com.priderio.common.SharedPrefs
import com.priderio.device.DeviceRecord
import com.priderio.life.R
import com.priderio.life.binding.SleepSongPlayBinding
import com.priderio.playback.PlaybackController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SleepSongPlayAc :BaseActivity.N2BaseActivity(),StationContract.StationView {
    /**
     * Position in tracks; prev/next wrap it, and onPlaying reads it to pick the title and the
     * highlighted row.
     */
    private var currentIndex = 0
    /**
     * Two-file bundle set only by the files observer; onPlaying dereferences it with !! and so
     * depends on it being set first.
     */
    private var bean: FileBundle? = null
    private val tracks: MutableList<TrackInfo> = mutableListOf()
    private lateinit var presenter: StationPresenter
    private lateinit var viewModel: DownloadViewModel
    private lateinit var binding: SleepSongPlayBinding
    private lateinit var adapter: SleepBeansAdapter
    /**
     * Row currently marked with isFavorite = true; -1 means no row has been marked yet.
     */
    private var highlightedIndex: Int = -1
    /**
     * Gates player.loadMedia in onPlaying; every handler here sets it to true and no shown code
     * sets it back to false.
     */
    private var playRequested: Boolean  = false
    /**
     * Counts consecutive auto-skips in onPlaying when a bundle has a null file; reset to 0 once a
     * bundle is complete.
     */
    private var retryCount = 0
    private lateinit var player: SleepSongPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SleepSongPlayBinding.inflate(layoutInflater).also { setContentView(it.root) }
        setSupportActionBar(binding.sleepSongPlayToolbar)
        supportActionBar?.apply { setDisplayHomeAsUpEnabled(true); setTitle("") }
        presenter = StationPresenter().apply { attachView(this@SleepSongPlayAc) }
        EventBus.getDefault().register(this)
        setupClickListeners()
        setupRecyclerView()
        initPlayer()
        viewModel = ViewModelProvider(this)[DownloadViewModel::class.java]
        viewModel.files.observe(this) { res ->
            val listFile = res?.files
            LogHelper.logInfo("cacheBean ->${listFile?.size}")
            // Bundles without exactly two files are dropped, so onPlaying can index files[0] and
            // files[1] safely.
            if (res == null || listFile == null || listFile.size!=2) {
                return@observe
            }
            bean = res
            viewModel.loading.postValue(true)
        }
        viewModel.songs.observe(this) { onLine ->
            LogHelper.logInfo("onLine ->${onLine?.size}")
            // An empty list only hides the loading bar and warns when offline; a null list falls
            // through and is ignored by the next check.
            if (onLine!=null && onLine.size==0){
                binding.sleepSongLoadBar.visibility = View.GONE
                if (!NetworkUtils.isNetworkAvailable(this)){makeText(getString(R.string.please_check_the_network)) }
                return@observe
            }
            if (onLine !=null){
                tracks.clear()
                tracks.addAll(onLine)
                adapter.notifyDataSetChanged()
                // Offline, the download step is skipped by posting "true" directly, so playback
                // uses whatever the view model can load locally.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    viewModel.downloadSongs(onLine)
                }else{
                    viewModel.status.postValue("true")
                }
            }
        }
        viewModel.status.observe(this){ itOk ->
            LogHelper.logInfo("onDownload ->$itOk")
            if (itOk=="true"){
                binding.sleepSongLoadBar.visibility = View.GONE
                // performClick runs onPlayPauseClick synchronously, which sets playRequested; if
                // the player is not playing it calls loadFilesById again when released, otherwise
                // resumes.
                viewModel.loadFilesById(tracks[currentIndex].index)
                binding.sleepSongPlayPlayIcon.performClick()
            }else if (itOk=="false"){
                binding.sleepSongLoadBar.visibility = View.GONE
                makeText(getString(R.string.please_check_the_network))
            }
        }
        viewModel.loading.observe(this) { onPlaying() }
    }

    /**
     * Called on event code 27: shows the loading bar and downloads the current tracks, or skips
     * straight to the "true" status when offline.
     */
    private fun loadSongs() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            binding.sleepSongLoadBar.visibility = View.VISIBLE
            viewModel.downloadSongs(tracks)
        }
        else
        {
            viewModel.status.postValue("true")
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: IntStringPair) {
        // Code 0 tears down the presenter and player and closes the screen; onDestroy then repeats
        // pause and release on the same player.
        if (message.code == 0) {
            presenter.detachView()
            player.pause()
            player.release()
            finish()
        }else if (message.code == 27){
            LogHelper.logDebug("onGetMessage NETWORK_CONNECTED")
            loadSongs()
        }
    }
    override fun showStations(cachedStations: List<TrackInfo>?) {
        // postValue defers delivery to the songs observer on the main thread; a null list reaches
        // it and is ignored there.
        viewModel.songs.postValue(cachedStations)
    }

    private fun initPlayer(){
        player = SleepSongPlayer()
        player.setListener(object :PlaybackController{
            // Forwards every DeviceRecord the player reports to the application-wide dispatcher.
            override fun setListener(byteArray: DeviceRecord?) {
                N2Application.getInstance().dispatchMessage(byteArray)

            }

            override fun onCompletion() {
            }

            override fun stop() {
                binding.sleepSongPlayPlayIcon.setImageResource(R.drawable.sleep_beans_icon_playing)
            }

            override fun start() {
                // Picks the play-button drawable from the player's current isPlaying flag when
                // playback starts.
                if (!player.isPlaying){
                    binding.sleepSongPlayPlayIcon.setImageResource(R.drawable.sleep_beans_icon_pause)
                }else{
                    binding.sleepSongPlayPlayIcon.setImageResource(R.drawable.sleep_beans_icon_playing)
                }

            }
        })
    }
    override fun onServiceConnected() {
        super.onServiceConnected()
        // Online, the presenter supplies stations through showStations; offline, the cached
        // protobuf is decoded instead.
        if (NetworkUtils.isNetworkAvailable(this)) {
            presenter.loadCachedStations()
        }else{
            LogHelper.logDebug("读取缓存")
           readCachedSleepData()
        }
    }

    // toolbar 返回事件监听
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home->{
                if(player.isPlaying){
                    makeText(getString(R.string.sleepbeans_need_stop_first))
                    return true
                }else{
                    finish()
                }
            }
        }
      // Every menu item is reported as handled, so no item reaches the superclass.
      return true
    }

    // 按键 返回事件监听
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when(keyCode){
            KeyEvent.KEYCODE_BACK ->{
                // Back is consumed while audio plays; otherwise the default handling, normally
                // finishing, runs.
                if (player.isPlaying){
                    makeText(getString(R.string.sleepbeans_need_stop_first))
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        player.pause()
        player.release()
        EventBus.getDefault().unregister(this)
    }

    // 控制条中的几个控制图标的点击事件
    private fun setupClickListeners(){
        binding.sleepSongPlayLastIcon.setOnClickListener{onPreviousClick()}
        binding.sleepSongPlayNextIcon.setOnClickListener{onNextClick()}
        binding.sleepSongPlayPlayIcon.setOnClickListener{onPlayPauseClick()}
        binding.sleepSongUpImg.setOnClickListener { onSlideUpClick() }
        binding.sleepSongPlayAlpha.setOnClickListener { onSlideDownClick() }
    }

    private fun onPreviousClick(){
        if (tracks.isEmpty()) {
            makeText(getString(R.string.please_check_the_network))
            return
        }
        playRequested = true
        // Wraps backwards: with 5 tracks, index 0 becomes -1 and is reset to 4.
        currentIndex--
        if (currentIndex < 0) currentIndex = tracks.size - 1
        viewModel.loadFilesById(tracks[currentIndex].index)
        EventTracker.instance.reportEvent(EventTracker.EventName.SetPlaySleepMusicType.name,"last","")
    }
    private fun onNextClick(){
        if (tracks.isEmpty()) {
            makeText(getString(R.string.please_check_the_network))
            return
        }
        playRequested = true
        // Wraps forwards: with 5 tracks, index 4 becomes 5 and is reset to 0.
        currentIndex++
        if (currentIndex == tracks.size) currentIndex = 0
        viewModel.loadFilesById(tracks[currentIndex].index)
        EventTracker.instance.reportEvent(EventTracker.EventName.SetPlaySleepMusicType.name,"next","")
    }
    private fun onPlayPauseClick(){
        if (tracks.isEmpty()) {
            makeText(getString(R.string.please_check_the_network))
            return
        }
        playRequested = true
        if (player.isPlaying){
            player.pause()
            binding.sleepSongPlayPlayIcon.setImageResource(R.drawable.sleep_beans_icon_pause)
            EventTracker.instance.reportEvent(EventTracker.EventName.SetSleepMusicPlayStatus.name,"pause","")
        }else{
           // A released player has no media left, so the current track's files are requested
           // again; otherwise playback resumes in place.
           if (player.isReleased) viewModel.loadFilesById(tracks[currentIndex].index) else player.resume()
            binding.sleepSongPlayPlayIcon.setImageResource(R.drawable.sleep_beans_icon_playing)
            EventTracker.instance.reportEvent(EventTracker.EventName.SetSleepMusicPlayStatus.name,"play","")
        }
    }
    private fun onSlideUpClick(){
        if (tracks.isEmpty()) {
            return
        }
        AnimUtils.showWithSlide(binding.sleepSongUpImg, binding.sleepSongPlayList, binding.sleepSongPlayAlpha)
    }

    private fun onSlideDownClick(){
        // Alpha is truncated to Int, so hiding runs only when alpha is exactly 1.0; 0.99 truncates
        // to 0 and is ignored.
        if (binding.sleepSongPlayAlpha.alpha.toInt() == 1){
            AnimUtils.hideWithSlide(binding.sleepSongUpImg, binding.sleepSongPlayList, binding.sleepSongPlayAlpha)
        }
    }


    // 初始化播放列表相关  数据和事件点击
    private fun setupRecyclerView(){
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.sleepSongPlayList.layoutManager = layoutManager
        adapter = SleepBeansAdapter(this,tracks)
        binding.sleepSongPlayList.adapter = adapter
        // The horizontal list starts hidden and is revealed by onSlideUpClick only once tracks is
        // non-empty.
        AnimUtils.hideWithSlide(binding.sleepSongUpImg, binding.sleepSongPlayList, binding.sleepSongPlayAlpha)
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { quickAdapter, _,position->
            playRequested = true
            // Rows with an empty title are skipped, but playRequested has already been set to
            // true.
            if (TextUtils.isEmpty(tracks[position].title)) return@OnItemClickListener
            currentIndex = position
            viewModel.loadFilesById(tracks[currentIndex].index)
            EventTracker.instance.reportEvent(EventTracker.EventName.SetPlaySleepMusicType.name,"select_other","")
        })
    }

    private fun onPlaying() {
        val files = bean!!.files!!
        if (files[0] != null && files[1] != null) {
            retryCount = 0
            val name = files[0]!!.name
            // The file whose name ends in ".mp3" becomes the audio; the other is loaded by Glide
            // as the background image.
            val (music, crystal) = if(name.endsWith(".mp3")){files[0]!! to files[1]!! }else{files[1]!! to files[0]!! }
            LogHelper.logInfo("onPlaying ->${music.name}\n${crystal.name}")
            Glide.with(this)
                .load(crystal)
                .placeholder(R.color.gray)
                .into(binding.sleepSongPlayBackground)
            // Guards the tracks lookups below; with an empty list size-1 is -1, so index 0 returns
            // after only the background was set.
            if (currentIndex>tracks.size-1)return
            // The title field depends on the language resource: in the cached path coverUrl is
            // filled from nameTw and lyricUrl from nameEn.
            val trackTitle:String? = when(getString(R.string.language)){
                "zh-hk" ->{tracks[currentIndex].coverUrl}
                "de-de","en-us","ja-jp","ko-kr","ru-ru" ->{tracks[currentIndex].lyricUrl}
                else ->{tracks[currentIndex].title}
            }
            binding.sleepSongPlayName.text = trackTitle
            // A bundle that arrives before any user or auto-play request only updates the screen,
            // and no audio is loaded.
            if (playRequested){
                player.loadMedia(music.absolutePath)
            }
            // Clears the old row before marking the new one so that at most one track has
            // isFavorite = true.
            if(highlightedIndex > -1) {
                tracks[highlightedIndex].isFavorite = false
                adapter.notifyItemChanged(highlightedIndex)
            }
            highlightedIndex = currentIndex
            tracks[highlightedIndex].isFavorite = true
            adapter.notifyItemChanged(currentIndex)
            return
        }
        // files not ready: skip to the next song, at most three times in a row
        if (retryCount < 3) {
            binding.sleepSongPlayNextIcon.performClick()
            retryCount++
        }
    }


    private fun readCachedSleepData():String{
        val cachedResponse = SharedPrefs.getInstance().get(this, "sleep_protobuf_data", "") as String
        val decoded = Base64.decode(cachedResponse.toByteArray(), Base64.DEFAULT)
        var sleepSongResponse : GetSelfStationInfoSetResp? =null
        sleepSongResponse = try {
            // A parse failure yields null, and the method then returns without posting any songs.
            GetSelfStationInfoSetResp.parseFrom(decoded)
        } catch (e: InvalidProtocolBufferException) {
            e.printStackTrace()
            null
        }
        if (sleepSongResponse!=null){
            val songItemList :MutableList<TrackInfo> = mutableListOf()
            // Songs from every station set are flattened into one list in their stored order.
            sleepSongResponse.stationSetList.forEach { songsSet ->
                val songList = songsSet.songSetList
                for (dataBean in songList) {
                    val id = dataBean.id
                    val title = dataBean.name
                    val desc = dataBean.desc
                    val audioUrl = dataBean.songUrl
                    val lyricUrl = dataBean.nameEn
                    val coverUrl = dataBean.nameTw
                    val imgSrc = dataBean.imageUrl
                    val trackSet = TrackInfo(
                        2,
                        id,
                        title,
                        desc,
                        imgSrc,
                        audioUrl,
                        false, false, false, false
                    )
                    trackSet.coverUrl = coverUrl
                    trackSet.lyricUrl = lyricUrl
                    songItemList.add(trackSet)
                }
            }

            // Network state is checked again, so a list decoded while the device came back online
            // is not posted over the presenter's result.
            if (!NetworkUtils.isNetworkAvailable(this)){
                viewModel.songs.postValue(songItemList)
            }
        }
        // Returns the raw cached string rather than the decoded list; onServiceConnected ignores
        // it.
        return cachedResponse
    }
}
