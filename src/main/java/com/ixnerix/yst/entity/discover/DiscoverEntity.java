/*
 * Serializable holder of menu items grouped as a list of lists, each inner list forming one group.
 */
package com.ixnerix.yst.entity.discover;

import com.ixnerix.yst.entity.company.MenuItemEntity;

import java.io.Serializable;
import java.util.List;

public class DiscoverEntity implements Serializable {

	public static final long serialVersionUID = 3044525264356718089L;
	public List<List<MenuItemEntity>> items;
}
