/*
 * Drives the movie page. load stores the show's id code and calls refresh, which fetches the
 * detail on the IO context, publishes the grouped SeriesItem and the Series, then plays an episode
 * through selectEpisode. selectEpisode fetches that episode's play info, picks a resolution into
 * currentPlayInfo and saves the show to the history. saveRecord stores the position that a later
 * refresh can turn into startPosition. The LiveData fields are written from viewModelScope, and
 * every favourite change is followed by a fresh checkFavorite.
 */
package com.selrevik.video.tv.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.concurrency.AppCoroutines
import app.recommend.IncrementPlayCountTask
import app.recommend.DestroyFavoriteTask
import app.recommend.CreateFavoriteTask
import app.recommend.saveHistory
import app.recommend.checkFavorite
import app.recommend.UserSession
import app.recommend.currentRecord
import app.resource.Resource
import app.show.ShowRepository
import app.storage.VideoRecord
import app.storage.WatchHistoryStore
import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.bean.netapi.response.PlayInfoResponse
import com.selrevik.video.bean.netapi.response.home.ShowFavoriteCheck
import com.selrevik.video.bean.parcel.Ad
import com.selrevik.video.bean.parcel.Episode
import com.selrevik.video.bean.parcel.PlayInfo
import com.selrevik.video.bean.parcel.Series
import com.selrevik.video.bean.parcel.SpeedChoice
import com.selrevik.video.tv.bean.EpisodeGroup
import com.selrevik.video.tv.bean.SeriesItem
import android.os.Parcelable
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The movie page: the show's detail and episodes, the episode playing with its play info, the
 * favourite state, the ad shown and the saved position.
 */
class PlayerViewModel : ViewModel() {
    /**
     * Set by load; refresh and toggleFavorite do nothing while it is null.
     */
    val currentShowIdCode = MutableLiveData<String?>()
    val seriesLiveData = MutableLiveData<Series?>()
    val episodeLiveData = MutableLiveData<Episode?>()
    val playInfoLiveData = MutableLiveData<PlayInfoResponse?>()
    val loadingVisible = MutableLiveData(false)

    /** True while the player sits in the page, false while it is fullscreen. */
    val windowMode = MutableLiveData(true)
    val favoriteCheck = MutableLiveData<Resource<ShowFavoriteCheck>>()
    val favoriteResult = MutableLiveData<Resource<BaseResponse>>()

    /** The resolution chosen, once play info has been picked. */
    var currentPlayInfo: PlayInfo? = null

    /** The episodes of the current show, in order (the show as fetched carries them). */
    val episodes: List<Episode> get() = currentSeries()?.plays.orEmpty()

    /** The show as the page lists it: its episodes in groups of ten. */
    val seriesItemLiveData = MutableLiveData<SeriesItem?>()
    val speedLiveData = MutableLiveData<SpeedChoice?>()
    val playerState = MutableLiveData<Int>()
    /**
     * Set by an EpisodeGroup click and cleared by selectEpisode, so after a new episode
     * currentGroup falls back to the group that holds it.
     */
    private var currentGroup: EpisodeGroup? = null
    /**
     * The Parcelable passed to load, kept as given; it changes only through load.
     */
    var clickPage: Parcelable? = null
        private set

    fun currentSeries(): Series? = seriesLiveData.value

    fun currentEpisode(): Episode? = episodeLiveData.value

    /** The chosen resolution, or an empty one (which matches no row) before one is chosen. */
    fun getPlayInfo(): PlayInfo = currentPlayInfo ?: PlayInfo()

    /** Where the episode playing starts: the saved position when it is the episode last left, else 0. */
    var startPosition = 0L
        private set

    /** The ad last shown, which the ad close reads: nothing says where the page's ad comes from, so none is. */
    fun getLastShowAd(): Ad? = null

    /** A VIP resolution is only for a VIP. */
    fun mayWatch(info: PlayInfo): Boolean = info.vip != 1 || UserSession.isVip()

    fun setLoadingVisible(visible: Boolean) {
        loadingVisible.value = visible
    }

    fun setWindowMode(window: Boolean) {
        windowMode.value = window
    }

    fun load(showIdCode: String, clickPage: Parcelable? = null) {
        this.clickPage = clickPage
        currentShowIdCode.value = showIdCode
        refresh()
    }

    /**
     * Fetches the show's detail again with its recommended shows, picks the episode last watched
     * (else the first) and checks the favourite state; the play count goes up once per fetch.
     */
    fun refresh() {
        val showIdCode = currentShowIdCode.value ?: return
        // Shown for the fetch; the finally block hides it on success, on failure and on exception
        // alike.
        setLoadingVisible(true)
        viewModelScope.launch {
            try {
                val response = withContext(AppCoroutines.ioContext) { ShowRepository.api.getPlayDetail(showIdCode) }
                val series = response.entity?.show
                if (response.isSucceed && series != null) {
                    val plays = response.entity?.plays ?: emptyList()
                    // Shows of the same channel, but this one; the page goes on without them if they fail.
                    val recommended = runCatching { withContext(AppCoroutines.ioContext) {
                        // Any exception from this call becomes an empty list instead of failing
                        // the detail.
                        ShowRepository.api.getRecommendShows(series.channelId, 0, RECOMMEND_COUNT) } }.getOrNull()?.list.orEmpty()
                    seriesItemLiveData.value = SeriesItem().apply {
                        title = series.showTitle
                        episodes = ArrayList(plays)
                        recommend = ArrayList(recommended.filter { it.showIdCode != showIdCode })
                        // Groups of ten are named by their 1-based range: 23 episodes give 1-10,
                        // 11-20 and 21-23, and the last group holds the 3 left over.
                        plays.chunked(10).forEachIndexed { i, page ->
                            groups.add(EpisodeGroup().apply {
                                name = "${i * 10 + 1}-${i * 10 + page.size}"
                                items = ArrayList(page)
                            })
                        }
                    }
                    seriesLiveData.value = series.copy(plays = plays)
                    val record = currentRecord(showIdCode)
                    // The saved record names an episode by id, and an episode matches when its id
                    // as text equals that id. With no record, record?.playIdCore is null and
                    // nothing matches.
                    val episode = plays.firstOrNull { it.getEpisodeId().toString() == record?.playIdCore }
                    (episode ?: plays.firstOrNull())?.let { selectEpisode(it) }
                    // Must come after selectEpisode, which resets startPosition to 0. episode is
                    // non-null only when record was non-null, so the !! holds. With no match,
                    // playback starts at 0 on the first episode.
                    if (episode != null) startPosition = record!!.position
                    // Runs only after a successful fetch, once per refresh.
                    IncrementPlayCountTask(showIdCode).invoke()
                } else {
                    // A failed response or a missing show leaves the page with no series.
                    seriesLiveData.value = null
                }
            } catch (e: Exception) {
                Log.printErrStackTrace("PlayerViewModel", e, "show detail failed.")
                seriesLiveData.value = null
            } finally {
                setLoadingVisible(false)
            }
            // Runs after the detail whether the fetch succeeded or not.
            checkFavorite(favoriteCheck, showIdCode)
        }
    }

    fun reload() = refresh()

    /** The group chosen, else the one holding the episode playing. */
    fun currentGroup(): EpisodeGroup? =
        currentGroup ?: seriesItemLiveData.value?.groups?.firstOrNull { group -> group.items.contains(currentEpisode()) }

    /** A click on one of the page's options: an episode, a group, a resolution or a speed. */
    fun select(item: Any) {
        // Any other type is ignored. A PlayInfo only replaces the resolution and fetches nothing.
        when (item) {
            is Episode -> selectEpisode(item)
            is EpisodeGroup -> currentGroup = item
            is PlayInfo -> currentPlayInfo = item
            is SpeedChoice -> speedLiveData.value = item
        }
    }

    fun onPlayerState(state: Int) {
        playerState.value = state
    }

    /** Plays episode: fetches its play info and saves the show to the watch history. */
    fun selectEpisode(episode: Episode) {
        // Cleared before the fetch, so the new episode carries neither the old group, the old
        // position nor the old resolution while its play info loads; getPlayInfo then returns an
        // empty PlayInfo.
        currentGroup = null
        startPosition = 0
        episodeLiveData.value = episode
        currentPlayInfo = null
        viewModelScope.launch {
            try {
                val response = withContext(AppCoroutines.ioContext) {
                    ShowRepository.api.getPlayInfo(episode.showIdCode, episode.playIdCode, episode.getEpisodeId())
                }
                // The highest resolution this user may watch (VIP ones only for a VIP) plays until
                // another is chosen.
                currentPlayInfo = response.entity?.filter { mayWatch(it) }?.maxByOrNull { it.resolutionInt }
                // currentPlayInfo is set before this post, so observers already find the picked
                // resolution. For example, 720 and a VIP 1080 give 720 to a non-VIP; with nothing
                // watchable it stays null.
                playInfoLiveData.value = response
            } catch (e: Exception) {
                Log.printErrStackTrace("PlayerViewModel", e, "play info failed.")
                // On an exception the observers get null instead of a response.
                playInfoLiveData.value = null
            }
            // Saved whether or not the play info came; nothing is saved before refresh has
            // published a series.
            currentSeries()?.let { saveHistory(it) }
        }
    }

    /** Keeps where the current episode was left, for the next visit. */
    fun saveRecord(position: Long) {
        val episode = currentEpisode() ?: return
        // Keyed by the show's id code, so a show keeps one record and each call replaces the
        // previous one.
        WatchHistoryStore.recordStore.putString(
            episode.showIdCode,
            WatchHistoryStore.gson.toJson(VideoRecord(episode.getEpisodeId().toString(), position))
        )
    }

    /** Adds the show to the favourites, or removes it when isFavorite (its state now) is true. */
    fun toggleFavorite(isFavorite: Boolean) {
        val showIdCode = currentShowIdCode.value ?: return
        viewModelScope.launch {
            if (isFavorite) DestroyFavoriteTask(favoriteResult, showIdCode).invoke()
            else CreateFavoriteTask(favoriteResult, showIdCode).invoke()
            // Rechecked after the create or destroy call, so favoriteCheck follows the change.
            checkFavorite(favoriteCheck, showIdCode)
        }
    }

    companion object {
        /** How many recommended shows the page asks for. */
        const val RECOMMEND_COUNT = 10
    }
}
