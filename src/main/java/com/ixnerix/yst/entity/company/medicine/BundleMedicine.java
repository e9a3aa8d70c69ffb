/*
 * Wraps a list of medicine category items in one serializable object; the constructor keeps the
 * given list reference, so later changes to that list show here.
 */
package com.ixnerix.yst.entity.company.medicine;

import java.io.Serializable;
import java.util.List;

/**
 * 组合药品实体
 */
public class BundleMedicine implements Serializable{
    public static final long serialVersionUID = -5143333654760463363L;

    public List<MedicineCategoryItem> medicine;

    public BundleMedicine(List<MedicineCategoryItem> medicine) {
        this.medicine = medicine;
    }
}
