/*
 * Holds one batch of lesson items and a more flag; isHasMore is true only when more equals 1, so
 * any other value reads as no more items.
 */
package com.ixnerix.yst.entity.company.news;

import com.ixnerix.yst.entity.lesson.LessonItem;

import java.io.Serializable;
import java.util.List;

public class NewsEntity implements Serializable {

    public static final long serialVersionUID = -7317822932806584125L;
    public List<LessonItem> items;
    public int more; //0:没有  1:有

    public boolean isHasMore() {
        return more == 1;
    }
}
