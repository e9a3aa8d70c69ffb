/*
 * Holds one picture string for an H5 page. The constructor and setter store the value as given,
 * with no encoding or size check.
 */
package com.ixnerix.yst.entity.message;

import java.io.Serializable;

/**
 * 交给 H5 的一张图片（base64）
 */
public class PictureEntity implements Serializable {
    private String compressed;

    public PictureEntity(String compressed) {
        this.compressed = compressed;
    }

    public String getCompressed() {
        return compressed;
    }

    public void setCompressed(String compressed) {
        this.compressed = compressed;
    }
}
