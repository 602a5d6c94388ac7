/*
 * Parcelable note with a creation date and content. writeToParcel writes the two strings in the
 * same order the private constructor reads them back, and CREATOR calls that constructor to
 * rebuild a note.
 */
package com.evleria.training.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程笔记（作为 Parcelable 传给笔记详情页）
 */
public class CourseNote implements Parcelable {
    private String createDate;
    private String content;

    /**
     * Reads the fields in the exact order writeToParcel writes them, date first and then content;
     * changing one order without the other mixes them up.
     */
    private CourseNote(Parcel in) {
        createDate = in.readString();
        content = in.readString();
    }

    public static final Creator<CourseNote> CREATOR = new Creator<CourseNote>() {
        @Override
        public CourseNote createFromParcel(Parcel in) {
            return new CourseNote(in);
        }

        @Override
        public CourseNote[] newArray(int size) {
            return new CourseNote[size];
        }
    };

    public String getCreateDate() {
        return createDate;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createDate);
        dest.writeString(content);
    }
}
