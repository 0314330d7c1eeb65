/*
 * Holds one local media item: its path, a duration kept both as milliseconds and as display text,
 * a media type flag, and a width and height. It travels between screens as a Parcelable, through
 * the matching constructor, CREATOR and writeToParcel, or as a Serializable.
 */
package com.cytavan.lkage.wuxian.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cytavan.lkage.wuxian.util.StickerUtils;

import java.io.File;
import java.io.Serializable;

/**
 * A local picture, recording or video. flag is 0 for a picture, 1 for audio and 2 for a video;
 * durationV is in milliseconds and duration is its text.
 */
public class MediaModel implements Parcelable, Serializable {
    public static final int FLAG_PICTURE = 0;
    public static final int FLAG_AUDIO = 1;
    public static final int FLAG_VIDEO = 2;

    private String path;
    /**
     * Starts as the empty string, so an item whose duration was never set shows no text rather
     * than null.
     */
    private String duration = "";
    private long durationV;
    private int flag;
    private int width;
    private int height;

    public MediaModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field
     * means changing both places.
     */
    protected MediaModel(Parcel in) {
        path = in.readString();
        duration = in.readString();
        durationV = in.readLong();
        flag = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    /**
     * Returns the last segment of the path, so setPath must have been called first.
     */
    public String getName() {
        return new File(path).getName();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public long getDurationV() {
        return durationV;
    }

    /**
     * Sets both duration fields from one millisecond value, so they stay in agreement. For
     * example, 125000 gives 125 seconds and the text "02:05".
     */
    public void setDuration(long durationV) {
        this.durationV = durationV;
        this.duration = StickerUtils.formatTime(durationV);
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the model carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(duration);
        dest.writeLong(durationV);
        dest.writeInt(flag);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
