/*
 * Reports player failures and first successful playback for one ExoPlayer session by extending
 * ExoEventLogger. Every error callback logs locally and calls sendErrorStatistic. That method
 * reads the current media identifiers from ExoMediaSourceSupplier on the IO context and sends a
 * player_error event. onPlayerError also looks for HTTP or decoder causes and notifies
 * VideoComponentsInitTask listeners. onRenderedFirstFrame sends one player_success event per
 * episode value, using reportedEpInfo to skip repeats.
 */
package app.video

import app.api.ApiServices
import app.concurrency.AppCoroutines
import app.json.GsonHolder
import app.json.GsonUtils
import app.startup.VideoComponentsInitTask
import app.util.ThrowableUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderException
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.selrevik.video.util.video.AnalyticsEventLogger
import com.selrevik.video.util.video.ExoComponentProvider
import com.selrevik.video.util.video.ExoEventLogger
import com.selrevik.video.util.video.ExoMediaSourceSupplier
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import statistics.Statistics
import android.os.SystemClock

class PlayerEventReporter(selector: MappingTrackSelector) : ExoEventLogger(selector) {

    companion object {

        /**
         * The extra values are serialized to JSON only for the local log line; the report map
         * carries just the type, the throwable's message and class name, and the identifiers of
         * the current media.
         */
        @JvmStatic
        fun sendErrorStatistic(type: String, throwable: Throwable, vararg values: Any?) {
            val builder = StringBuilder()
            for (value in values) builder.append(GsonUtils.toJson(value, GsonHolder.gson)).append(" \n ")
            Log.printErrStackTrace(
                "PlayerEventLogger",
                throwable,
                "sendErrorStatistic : $type, $builder"
            )
            // A new scope is created per call and not kept, so the caller returns at once without
            // waiting for the report.
            CoroutineScope(AppCoroutines.ioContext).launch {
                // The fields are read when the coroutine runs, not when the error happened, so
                // they describe whatever media is current then; if any of them is null, nothing is
                // sent.
                val uri = ExoMediaSourceSupplier.statisticsUri
                val showIdCode = ExoMediaSourceSupplier.statisticsSeriesInfo
                val playIdCode = ExoMediaSourceSupplier.statisticsEpInfo
                if (uri == null || showIdCode == null || playIdCode == null) return@launch
                val map = mutableMapOf<String, String>()
                map["method"] = "player_error"
                map["play_id_code"] = playIdCode
                map["show_id_code"] = showIdCode
                // Map values must be non-null, so a missing message, query parameter or host
                // becomes an empty string.
                map["error"] = throwable.message ?: ""
                map["error_clz"] = throwable.javaClass.simpleName
                map["uk"] = uri.getQueryParameter("uk") ?: ""
                map["host"] = uri.host ?: ""
                map["type"] = type
                Statistics.logEvent("video_error", map)
                val result = ApiServices.misc.reportEvent(map)
                // Only a failure while logging the result is swallowed here; a failure of
                // reportEvent itself is not caught in this block.
                kotlin.runCatching {
                    Log.i("PlayerEventLogger", "player error statistics result : $type,$result")
                }
            }
        }
    }

    override fun onPlayerError(e: PlaybackException) {
        val timeMs = SystemClock.elapsedRealtime() - startTimeMs
        // With a known start time, the duration is converted to seconds before formatting; for
        // example, 2500 ms becomes 2.5.
        val timeString = if (timeMs == C.TIME_UNSET) "?" else AnalyticsEventLogger.TIME_FORMAT.format((timeMs / 1000f).toDouble())
        Log.printErrStackTrace("PlayerEventLogger", e, "playerFailed [$timeString]")
        sendErrorStatistic("play-err", e)
        // The HTTP branch and the decoder branch below are checked independently, so an error that
        // matches both runs both.
        ThrowableUtils.findCause(HttpDataSource.HttpDataSourceException::class.java, e)?.let {
            val uri = it.dataSpec.uri
            // The code stays 0 unless the exception is an InvalidResponseCodeException, and the
            // content type stays null unless it is an InvalidContentTypeException.
            val code = if (it is HttpDataSource.InvalidResponseCodeException) it.responseCode else 0
            val type = if (it is HttpDataSource.InvalidContentTypeException) it.contentType else null
            Log.w("PlayerEventLogger", "invalid code : $code , uri : $uri , contentType : $type")
            // The cached data for the failing URI is cleared before listeners hear of the HTTP
            // error.
            ExoComponentProvider.clearPlayCache(AppConfig.appContext, uri.toString())
            VideoComponentsInitTask.callbacks.forEach { listener -> listener.onHttpError() }
        }
        ThrowableUtils.findCause(DecoderException::class.java, e)?.let {
            // The player core is reconfigured with false before listeners receive onDecoderError.
            VideoComponentsInitTask.configurePlayerCore(false)
            VideoComponentsInitTask.callbacks.forEach { listener -> listener.onDecoderError() }
        }
    }

    /**
     * Each codec, sink and DRM override calls the superclass first and then reports with its own
     * short type tag; the EventTime variants pass the event time, which only reaches the local
     * log.
     */
    override fun onAudioCodecError(eventTime: AnalyticsListener.EventTime, audioCodecError: Exception) {
        super.onAudioCodecError(eventTime, audioCodecError)
        sendErrorStatistic("ac-err", audioCodecError, eventTime)
    }

    override fun onAudioCodecError(audioCodecError: Exception) {
        super.onAudioCodecError(audioCodecError)
        sendErrorStatistic("ac-err", audioCodecError)
    }

    override fun onAudioSinkError(eventTime: AnalyticsListener.EventTime, audioSinkError: Exception) {
        super.onAudioSinkError(eventTime, audioSinkError)
        sendErrorStatistic("as-err", audioSinkError, eventTime)
    }

    override fun onAudioSinkError(audioSinkError: Exception) {
        super.onAudioSinkError(audioSinkError)
        sendErrorStatistic("as-err", audioSinkError)
    }

    override fun onVideoCodecError(eventTime: AnalyticsListener.EventTime, videoCodecError: Exception) {
        super.onVideoCodecError(eventTime, videoCodecError)
        sendErrorStatistic("vc-err", videoCodecError, eventTime)
    }

    override fun onVideoCodecError(videoCodecError: Exception) {
        super.onVideoCodecError(videoCodecError)
        sendErrorStatistic("vc-err", videoCodecError)
    }

    override fun onDrmSessionManagerError(eventTime: AnalyticsListener.EventTime, e: Exception) {
        super.onDrmSessionManagerError(eventTime, e)
        sendErrorStatistic("drm-err", e, eventTime)
    }

    /**
     * Holds the episode value of the last success report; it is written on the IO context and read
     * on the callback thread.
     */
    var reportedEpInfo: String? = null

    override fun onRenderedFirstFrame() {
        super.onRenderedFirstFrame()
        val oldReportedEpInfo = reportedEpInfo
        // A null stored value never skips, so the first frame of a new session always tries to
        // report.
        if (oldReportedEpInfo != null && oldReportedEpInfo == ExoMediaSourceSupplier.statisticsEpInfo) return
        CoroutineScope(AppCoroutines.ioContext).launch {
            val uri = ExoMediaSourceSupplier.statisticsUri
            val showIdCode = ExoMediaSourceSupplier.statisticsSeriesInfo
            val playIdCode = ExoMediaSourceSupplier.statisticsEpInfo
            if (uri == null || showIdCode == null || playIdCode == null) return@launch
            // This is recorded before the request is sent, so a later first frame of the same
            // episode is skipped even if the request fails.
            reportedEpInfo = playIdCode
            val map = mutableMapOf<String, String>()
            map["method"] = "player_success"
            map["play_id_code"] = playIdCode
            map["show_id_code"] = showIdCode
            val result = ApiServices.misc.reportEvent(map)
            kotlin.runCatching {
                Log.i("PlayerEventLogger", "player success statistics result : $result")
            }
        }
    }

}
