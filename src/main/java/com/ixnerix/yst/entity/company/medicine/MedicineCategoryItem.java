/*
 * A serializable id and name pair with an isCheck selection flag that the constructor leaves at
 * false, so every new item starts unselected.
 */
package com.ixnerix.yst.entity.company.medicine;

import java.io.Serializable;

/**
 * 药品分类
 */
public class MedicineCategoryItem implements Serializable {
    public static final long serialVersionUID = -4966725779162298219L;

    public int id;  // 药品类别
    public String name; // 药品名称
    public boolean isCheck; // 是否被选中

    public MedicineCategoryItem(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
