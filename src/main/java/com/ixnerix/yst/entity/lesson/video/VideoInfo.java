/*
 * Holds a video's name, cover, url, duration, current and vid, all set through its only
 * constructor; it is Serializable so it can be carried inside a CourseInfo.
 */
package com.ixnerix.yst.entity.lesson.video;

import java.io.Serializable;

/**
 * 视频信息
 *
 */

public class VideoInfo implements Serializable {
    public static final long serialVersionUID = 2886563004390453091L;
    public String name;// 视频名称 （option）
    public String cover;//（option）
    public String url;//url（option）

    public int duration;

    public int current;///（option）

    public int vid;//ID

    public VideoInfo(String name, String cover, String url, int duration, int current, int vid) {
        this.name = name;
        this.cover = cover;
        this.url = url;
        this.duration = duration;
        this.current = current;
        this.vid = vid;
    }
}
