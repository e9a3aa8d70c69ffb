/*
 * Carries a count and a list of PictureEntity items. total is stored as given and is neither
 * derived from the list's size nor checked against it.
 */
package com.ixnerix.yst.entity.message;

import java.io.Serializable;
import java.util.List;

public class PicturesEntity implements Serializable {
    public static final long serialVersionUID = 8056446313684582149L;

    public int total;

    public List<PictureEntity> items;

    public PicturesEntity() {
        super();
    }

    public PicturesEntity(int total, List<PictureEntity> items) {
        super();

        this.total = total;
        this.items = items;
    }
}
