/*
 * Generic wrapper that stores one value of any type in the public field data.
 */
package com.ixnerix.yst.JsSdk.entity;

public class JsDataEntity<T> {

    public JsDataEntity(T data) {
        this.data = data;
    }

    public T data;

}
