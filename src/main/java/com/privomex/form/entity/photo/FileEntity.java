/*
 * Carries a file path, a duration and a video id. It implements Android's Parcelable so instances
 * can be flattened into a Parcel and rebuilt through CREATOR. The Parcel constructor reads the
 * fields in the same order writeToParcel writes them: path, duration, videoId.
 */
package com.privomex.form.entity.photo;

import android.os.Parcel;
import android.os.Parcelable;

public class FileEntity implements Parcelable {
    private String path;
    private long duration;
    private long videoId;

    public FileEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either side without the other
     * puts values into the wrong fields.
     */
    protected FileEntity(Parcel in) {
        path = in.readString();
        duration = in.readLong();
        videoId = in.readLong();
    }

    /**
     * Android locates this static field by the name CREATOR to rebuild instances. newArray only
     * allocates an array of the given size, filled with nulls.
     */
    public static final Creator<FileEntity> CREATOR = new Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel in) {
            return new FileEntity(in);
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a null path is read back as null.
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeLong(videoId);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
