package com.ixnerix.yst.entity.lesson.video;

import java.io.Serializable;

/**
 * PDF信息
 *
 */

public class PDFInfo implements Serializable {
    public static final long serialVersionUID = -1326118714713833513L;
    public int id;//ID

    /**
     * Only 1 marks the current PDF. An absent value becomes 0.
     */
    public int current;//是否是当前PDF ：1：是 （option）

    public int pages;//PDF页数 （option）

    public String name;//PDF名字（option）
}
