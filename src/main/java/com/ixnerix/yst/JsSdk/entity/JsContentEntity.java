/*
 * Plain holder of public request fields; only port is set by the constructor, and every other
 * field keeps its Java default (null, 0 or false) until assigned.
 */
package com.ixnerix.yst.JsSdk.entity;

import java.util.List;

public class JsContentEntity {

    public String action;
    public String modules;
    public String api;
    public int range;
    public int port;
    public int id;
    public String title;
    public String text;
    public String price;
    public boolean base64;
    public String image;
    public int limit;
    public int page;
    public String type;

    /**
     * Replaces the port given to the constructor.
     */
    public void setPort(int port) {
        this.port = port;
    }

    public JsContentEntity(int port) {
        this.port = port;
    }

    public String name;
    public List<String> from;
    public List<String> sizetype;
}
