// In-process stand-in for the Tencent IM SDK (no messaging server here): an image part of a message; sending it lists the stored sizes.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMImageElem extends TIMElem {
    private String path = "";
    private int level;
    private final List<TIMImage> imageList = new ArrayList<>();

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    public String getPath() {
        return path;
    }

    /** 0: the original is kept, 1: compressed. */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public List<TIMImage> getImageList() {
        return imageList;
    }

    /** Called when the message is sent: the file becomes the original, large and thumb images. */
    void store(String msgId) {
        if (!imageList.isEmpty() || path.isEmpty()) return;
        for (TIMImageType t : TIMImageType.values()) {
            imageList.add(new TIMImage(t, msgId + "_" + t.name().toLowerCase(), path));
        }
    }
}
