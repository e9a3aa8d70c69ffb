/*
 * Models a response with a code, a message and nested data whose list holds items as rows of
 * MenuItemEntity lists. Data and ListData are inner, non-static classes, so each of their
 * instances is tied to an enclosing instance.
 */
package com.ixnerix.yst.entity.news;

import com.ixnerix.yst.entity.company.MenuItemEntity;

import java.io.Serializable;
import java.util.List;

public class TestEntity implements Serializable {
    public static final long serialVersionUID = 6335896479980130081L;

    public int code;
    public String message;
    public Data data;

    public class Data implements Serializable {
        public static final long serialVersionUID = 7599042243724068289L;

        public ListData list;

        public class ListData implements Serializable {
            public List<List<MenuItemEntity>> items;
        }
    }
}
