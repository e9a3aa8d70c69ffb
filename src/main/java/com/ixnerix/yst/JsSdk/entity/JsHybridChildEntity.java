/*
 * Holds a single public name string, fixed by the constructor.
 */
package com.ixnerix.yst.JsSdk.entity;

public class JsHybridChildEntity {

    public JsHybridChildEntity(String name) {
        this.name = name;
    }

    public String name;

}
