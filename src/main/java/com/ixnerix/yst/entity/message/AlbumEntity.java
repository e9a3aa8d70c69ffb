/*
 * Holds one photo album for an album picker. The name, photo count and first-picture Bitmap are
 * fixed by the constructor, and only the current flag can change later, through setCurrent.
 */
package com.ixnerix.yst.entity.message;

import android.graphics.Bitmap;

/**
 * 相册：名称、照片数、首张缩略图、是否当前选中
 */
public class AlbumEntity {
    private String name;
    private int photoNum;
    private Bitmap firstPic;
    private boolean current;

    public AlbumEntity(String name, int photoNum, Bitmap firstPic, boolean current) {
        this.name = name;
        this.photoNum = photoNum;
        this.firstPic = firstPic;
        this.current = current;
    }

    public String getName() {
        return name;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public Bitmap getFirstPic() {
        return firstPic;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
