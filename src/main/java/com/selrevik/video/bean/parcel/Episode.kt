/*
 * An episode record kept as an ORMLite row keyed by playIdCode, passed between Android components
 * as a Parcel, and shown through the PlaybackInfo methods. Equality and hashing rest on playIdCode
 * alone. isSameGroup instead matches episodes of one show by name or by the id held in episodeId
 * or parsed from reserve1. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, and deepCopy copies the same set of fields plus external.
 */
package com.selrevik.video.bean.parcel

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.selrevik.video.bean.R
import java.io.Serializable
import framework.Framework
import util.isSame

@DatabaseTable(tableName = "table_episode")
class Episode : Parcelable, Serializable, PlaybackInfo {
    @DatabaseField
    var status: Int = 0
    /**
     * This is the table's primary key and the only field used by equals and hashCode. Being
     * lateinit, reading it on an object built with the no-arg constructor before it is set throws.
     */
    @DatabaseField(id = true)
    lateinit var playIdCode: String
    @DatabaseField
    var langId: Int = 0
    @DatabaseField
    var sourceId: Int = 0
    @DatabaseField
    var resolution: String? = null
    @DatabaseField
    var seq: Int = 0
    @DatabaseField
    var createTime: Long = 0
    @DatabaseField
    var displayName: String? = null
    @DatabaseField
    lateinit var episodeName: String
    @DatabaseField
    lateinit var showIdCode: String
    @DatabaseField
    var playType: Int = 0
    @DatabaseField
    var playUrl: String? = null
    @DatabaseField
    var dbUpdateMs: Long = 0
    @DatabaseField
    var failedReason: Int = 0
    /**
     * getEpisodeId parses this text as the episode id when episodeId has not been set.
     */
    @DatabaseField
    var reserve1: String? = null
    @DatabaseField
    var reserve2: String? = null
    @DatabaseField
    var reserve3: String? = null
    @DatabaseField
    var reserve4: String? = null
    @DatabaseField
    var reserve5: String? = null
    @DatabaseField
    var external: Int = 0

    /**
     * This field is not a DatabaseField, so rows loaded from the table start at 0 here and rely on
     * reserve1. It is still carried through the Parcel and deepCopy.
     */
    private var episodeId: Int = 0

    // Falls back to the id kept in reserve1 and caches it once parsed.
    fun getEpisodeId(): Int {
        if (episodeId > 0) return episodeId
        // For example, reserve1 "42" returns 42 and caches it. "0", "-3", "abc" or null return 0
        // and cache nothing, so the next call parses again.
        reserve1?.toIntOrNull()?.let {
            if (it > 0) {
                episodeId = it
                return it
            }
        }
        return 0
    }

    override fun pbInfo(): String {
        // A parceled copy reads a null displayName back as "", so after that trip this returns ""
        // rather than the resource fallback.
        return displayName ?: Framework.context.getString(R.string.null_string)
    }

    override fun pbTitle(): String {
        return Framework.context.getString(R.string.choose_episode)
    }

    override fun pbDrawable(): Int? = null

    /**
     * Every field is a primitive or an immutable String, so copying each field gives a fully
     * independent object. This also carries the cached episodeId.
     */
    fun deepCopy(): Episode {
        val target = Episode()
        target.status = status
        target.playIdCode = playIdCode
        target.langId = langId
        target.sourceId = sourceId
        target.resolution = resolution
        target.seq = seq
        target.createTime = createTime
        target.displayName = displayName
        target.episodeName = episodeName
        target.showIdCode = showIdCode
        target.playType = playType
        target.playUrl = playUrl
        target.dbUpdateMs = dbUpdateMs
        target.failedReason = failedReason
        target.reserve1 = reserve1
        target.reserve2 = reserve2
        target.reserve3 = reserve3
        target.reserve4 = reserve4
        target.reserve5 = reserve5
        target.external = external
        target.episodeId = episodeId
        return target
    }

    constructor()

    /**
     * dbUpdateMs, failedReason, reserve fields and external keep their defaults. episodeId is set
     * directly, so getEpisodeId returns it without consulting reserve1 when it is positive.
     */
    constructor(
        status: Int,
        playIdCode: String,
        langId: Int,
        sourceId: Int,
        resolution: String,
        seq: Int,
        createTime: Long,
        displayName: String,
        episodeName: String,
        showIdCode: String,
        playType: Int,
        playUrl: String,
        episodeId: Int
    ) {
        this.status = status
        this.playIdCode = playIdCode
        this.langId = langId
        this.sourceId = sourceId
        this.resolution = resolution
        this.seq = seq
        this.createTime = createTime
        this.displayName = displayName
        this.episodeName = episodeName
        this.showIdCode = showIdCode
        this.playType = playType
        this.playUrl = playUrl
        this.episodeId = episodeId
    }

    /**
     * Each read must match writeToParcel's order. Null strings come back as "", so nullable fields
     * lose null. external is neither written nor read, so it resets to 0 here.
     */
    constructor(source: Parcel) {
        this.status = source.readInt()
        this.playIdCode = source.readString() ?: ""
        this.langId = source.readInt()
        this.sourceId = source.readInt()
        this.resolution = source.readString() ?: ""
        this.seq = source.readInt()
        this.createTime = source.readLong()
        this.displayName = source.readString() ?: ""
        this.episodeName = source.readString() ?: ""
        this.showIdCode = source.readString() ?: ""
        this.playType = source.readInt()
        this.playUrl = source.readString() ?: ""
        this.dbUpdateMs = source.readLong()
        this.failedReason = source.readInt()
        this.reserve1 = source.readString() ?: ""
        this.reserve2 = source.readString() ?: ""
        this.reserve3 = source.readString() ?: ""
        this.reserve4 = source.readString() ?: ""
        this.reserve5 = source.readString() ?: ""
        this.episodeId = source.readInt()
    }

    /**
     * Two episodes of one show group when their names are both non-empty and equal, or when their
     * ids match. Ids are 0 when absent, so two episodes of show "s1" with no positive id in
     * episodeId or reserve1 group together whatever their names.
     */
    fun isSameGroup(episode: Episode): Boolean {
        return (!episode.episodeName.isNullOrEmpty() && !episodeName.isNullOrEmpty()
                && episodeName == episode.episodeName && showIdCode == episode.showIdCode) ||
                (showIdCode == episode.showIdCode && getEpisodeId() == episode.getEpisodeId())
    }

    override fun describeContents() = 0

    /**
     * The write order here is the contract read back by the Parcel constructor; adding a field
     * means adding it at the same position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(status)
        dest.writeString(playIdCode)
        dest.writeInt(langId)
        dest.writeInt(sourceId)
        dest.writeString(resolution)
        dest.writeInt(seq)
        dest.writeLong(createTime)
        dest.writeString(displayName)
        dest.writeString(episodeName)
        dest.writeString(showIdCode)
        dest.writeInt(playType)
        dest.writeString(playUrl)
        dest.writeLong(dbUpdateMs)
        dest.writeInt(failedReason)
        dest.writeString(reserve1)
        dest.writeString(reserve2)
        dest.writeString(reserve3)
        dest.writeString(reserve4)
        dest.writeString(reserve5)
        dest.writeInt(episodeId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes makes a subclass instance never equal an Episode.
        if (javaClass != other?.javaClass) return false

        other as Episode

        if (playIdCode != other.playIdCode) return false

        return true
    }

    /**
     * This stays consistent with equals by hashing the same single key.
     */
    override fun hashCode() = playIdCode.hashCode()

    override fun toString(): String {
        return "Episode(displayName='$displayName')"
    }

    companion object {
        const val ERROR_UNKNOWN = -1
        const val ERROR_DISK_SPACE_TOO_LOW = 0x10
        const val ERROR_NETWORK = 0x20

        /**
         * Both callbacks use the same check, so whenever DiffUtil matches two items it also
         * reports their contents unchanged.
         */
        val diffCallback = object : DiffUtil.ItemCallback<Episode>() {
            override fun areItemsTheSame(
                oldItem: Episode, newItem: Episode
            ): Boolean {
                return oldItem.isSame(newItem)
            }

            override fun areContentsTheSame(
                oldItem: Episode,
                newItem: Episode
            ): Boolean {
                return oldItem.isSame(newItem)
            }
        }

        @JvmField val CREATOR = object : Parcelable.Creator<Episode> {
            override fun createFromParcel(source: Parcel): Episode {
                return Episode(source)
            }

            override fun newArray(size: Int): Array<Episode?> {
                return arrayOfNulls(size)
            }
        }
    }
}
