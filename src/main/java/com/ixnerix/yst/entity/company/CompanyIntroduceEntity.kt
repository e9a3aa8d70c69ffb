/*
 * Serializable payload for a company intro screen that bundles slider, menu and info parts, each
 * of which may be null.
 */
package com.ixnerix.yst.entity.company

import com.ixnerix.yst.entity.Slider
import com.ixnerix.yst.entity.SliderItem

import java.io.Serializable

data class CompanyIntroduceEntity(var slider: Slider?,  //轮播数据
                                  var applist: Applist?,   //功能版本和菜单
                                  var info: Info? //公司信息 + 未读消息
) : Serializable {

    /**
     * Reads the slider items through !!, so it throws NullPointerException when slider is null;
     * check slider first.
     */
    val serliderList: List<SliderItem> get() = slider!!.items
    /**
     * Same rule for applist: a null applist makes this getter throw.
     */
    val serviceList: List<MenuItemEntity> get() = applist!!.items


    /**
     * Menu items travel with their own version string.
     */
    data class Applist(var version: String,
                       var items: List<MenuItemEntity>) : Serializable

}
