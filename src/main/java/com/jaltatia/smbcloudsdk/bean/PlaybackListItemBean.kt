package com.jaltatia.smbcloudsdk.bean

import android.os.Parcel
import android.os.Parcelable
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKCommonUtils
import java.text.DateFormat

/**
 * Ordered by startTime through compareTo; other fields do not affect order.
 */
class PlaybackListItemBean() : Parcelable, Comparable<PlaybackListItemBean> {
    /** 获取视频段类型  */
    var type: IntArray = IntArray(0)
        private set

    /**
     * 开始时间
     * 回放时间以GMT8的格式传输
     */
    var startTime: Long = 0L

    /** 结束时间  */
    var endTime:Long = 0L /*回放时间以GMT8的格式传输*/

    /** 获取视频段大小  */
    var size:Int = 0

    /** 获取文件ID  */
    var fileId:String? = null


    var mediaType:Int=0
        private set

    private var mDateFormat: DateFormat? = null
    /**
     * 获取开始小时
     * @return 开始小时
     */
    var startHour:String?=null// set the start hour using mDateFormat and startTime
        private set

    /**
     * 构造方法
     * @param type          类型
     * @param startTime     开始时间
     * @param endTime       结束时间
     */

    constructor(type: IntArray, startTime:Long, endTime:Long):this(){
        mDateFormat = SMBCloudSDKCommonUtils.getSimpleDateFormatInGMT8("HH:mm:ss")
        this.type = type
        this.startTime = startTime
        this.endTime = endTime
        // startTime is in seconds, scaled to milliseconds for the formatter; the first two
        // characters of HH:mm:ss are the hour, e.g. 13:05:09 gives 13.
        startHour = mDateFormat!!.format(1000L * this.startTime)
        startHour = startHour!!.substring(0, 2) // set the start hour using mDateFormat and startTime

    }
    constructor(type: IntArray, startTime:Long, endTime:Long, size:Int, fileId:String?, mediaType: Int):this(){
        mDateFormat = SMBCloudSDKCommonUtils.getSimpleDateFormatInGMT8("HH:mm:ss")
        this.type = type
        this.startTime = startTime
        this.endTime = endTime
        // Same hour derivation as the three-argument constructor.
        startHour = mDateFormat!!.format(1000L * this.startTime)
        startHour = startHour!!.substring(0, 2) // set the start hour using mDateFormat and startTime

        this.size = size
        this.fileId = fileId
        this.mediaType = mediaType
    }

    /**
     * Fields are read in the order writeToParcel writes them; startHour is not written, so it is
     * derived from startTime again.
     */
    constructor(parcel:Parcel) : this(){
        // The leading count sizes the array, since readIntArray needs one of the written length.
        type = IntArray(parcel.readInt())
        parcel.readIntArray(type)
        startTime = parcel.readLong()
        endTime = parcel.readLong()
        mDateFormat = SMBCloudSDKCommonUtils.getSimpleDateFormatInGMT8("HH:mm:ss")
        startHour = mDateFormat!!.format(1000L * this.startTime).substring(0, 2)
        size = parcel.readInt()
        fileId = parcel.readString()
        mediaType = parcel.readInt()

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type.size)
        dest.writeIntArray(type)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
        dest.writeInt(size)
        dest.writeString(fileId)
        dest.writeInt(mediaType)
    }

    override fun compareTo(other: PlaybackListItemBean): Int {
        // Ascending by startTime; equal start times compare as 0.
        return (startTime - other.startTime).toInt()
    }

    companion object CREATOR : Parcelable.Creator<PlaybackListItemBean> {
        override fun createFromParcel(parcel: Parcel): PlaybackListItemBean {
            return PlaybackListItemBean(parcel)
        }

        override fun newArray(size: Int): Array<PlaybackListItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
