/*
 * Holds the reply sent back to the H5 page: a code, a message and optional data, which the
 * two-argument constructor leaves null.
 */
package com.ixnerix.yst.JsSdk.entity;

/**
 * 回给 H5 的内容：code、message 和数据
 */
public class JsChildEntity {

    public Object data;
    public int code;
    public String message;

    public JsChildEntity(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public JsChildEntity(Object data, int code, String message) {
        this.data = data;
        this.code = code;
        this.message = message;
    }
}
