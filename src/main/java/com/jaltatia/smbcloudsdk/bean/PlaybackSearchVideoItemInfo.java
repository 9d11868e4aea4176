/*
 * Holds one recorded-video search hit: type codes, start and end times in seconds, size, file id
 * and media type. Every constructor also derives a two-character start hour from the start time,
 * using an "HH:mm:ss" formatter from SMBCloudSDKCommonUtils. The hour is never parcelled; it is
 * recomputed when an item is read back. writeToParcel and the Parcel constructor must keep the
 * same field order. Items sort by start time.
 */
package com.jaltatia.smbcloudsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.smbcloudsdk.util.SMBCloudSDKCommonUtils;

import java.text.DateFormat;

public class PlaybackSearchVideoItemInfo implements Parcelable, Comparable<PlaybackSearchVideoItemInfo> {
    private int[] mType;
    private long mStartTime;
    private long mEndTime;
    private int mSize;
    private String mFileId;
    private int mMediaType;
    /**
     * Used only to derive mStartHour, by each constructor.
     */
    private DateFormat mDateFormat;

    /**
     * First two characters of the formatted start time; for example "09:15:30" gives "09".
     */
    private String mStartHour;

    public static final Creator<PlaybackSearchVideoItemInfo> CREATOR = new Creator<PlaybackSearchVideoItemInfo>() {
        @Override
        public PlaybackSearchVideoItemInfo createFromParcel(Parcel in) {
            return new PlaybackSearchVideoItemInfo(in);
        }

        @Override
        public PlaybackSearchVideoItemInfo[] newArray(int size) {
            return new PlaybackSearchVideoItemInfo[size];
        }
    };

    public long getEndTime() {
        return mEndTime;
    }

    public String getFileId() {
        return mFileId;
    }

    public int getMediaType() {
        return mMediaType;
    }

    public int getSize() {
        return mSize;
    }

    public String getStartHour() {
        return mStartHour;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public int[] getType() {
        return mType;
    }

    public void setEndTime(long mEndTime) {
        this.mEndTime = mEndTime;
    }

    public void setFileId(String mFileId) {
        this.mFileId = mFileId;
    }

    public void setSize(int mSize) {
        this.mSize = mSize;
    }

    public void setStartTime(long mStartTime) {
        this.mStartTime = mStartTime;
    }

    public PlaybackSearchVideoItemInfo(int[] mType, long startTime, long mEndTime, int size, String fileId, int mediaType) {
        this.mDateFormat = SMBCloudSDKCommonUtils.getSimpleDateFormatInGMT8("HH:mm:ss");
        this.mType = mType;
        this.mStartTime = startTime;
        this.mEndTime = mEndTime;
        // startTime is multiplied by 1000 because DateFormat.format takes milliseconds;
        // substring(0, 2) keeps the "HH" part.
        this.mStartHour = mDateFormat.format(startTime * 1000).substring(0, 2);
        this.mSize = size;
        this.mFileId = fileId;
        this.mMediaType = mediaType;
    }

    /**
     * Leaves size and media type at 0 and file id at null.
     */
    public PlaybackSearchVideoItemInfo(int[] mType, long startTime, long mEndTime) {
        this.mDateFormat = SMBCloudSDKCommonUtils.getSimpleDateFormatInGMT8("HH:mm:ss");
        this.mType = mType;
        this.mStartTime = startTime;
        this.mEndTime = mEndTime;
        this.mStartHour = mDateFormat.format(startTime * 1000).substring(0, 2);

    }

    public PlaybackSearchVideoItemInfo(Parcel in) {
        // The length comes first so the array can be sized before readIntArray, which needs an
        // array of matching length.
        int length = in.readInt();
        mType = new int[length];
        in.readIntArray(mType);
        this.mStartTime = in.readLong();
        this.mEndTime = in.readLong();
        this.mDateFormat = SMBCloudSDKCommonUtils.getSimpleDateFormatInGMT8("HH:mm:ss");
        // Rebuilt from the start time rather than read, because writeToParcel never writes it.
        this.mStartHour = mDateFormat.format(mStartTime * 1000).substring(0, 2);
        this.mSize =  in.readInt();
        this.mFileId = in.readString();
        this.mMediaType = in.readInt();
    }



    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor. writeIntArray also writes its own length, so
        // the length appears twice in the parcel. mType must be non-null here.
        dest.writeInt(mType.length);
        dest.writeIntArray(mType);
        dest.writeLong(mStartTime);
        dest.writeLong(mEndTime);
        dest.writeInt(mSize);
        dest.writeString(mFileId);
        dest.writeInt(mMediaType);
    }

    @Override
    public int compareTo(PlaybackSearchVideoItemInfo o) {
        // Subtracts start times and casts to int; for example, starts of 100 and 160 give -60, so
        // this item sorts first.
        return (int)(this.mStartTime - o.mStartTime);
    }
}
