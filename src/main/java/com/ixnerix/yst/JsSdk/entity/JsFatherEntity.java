/*
 * Holds a port, a type string and an optional JsChildEntity payload.
 */
package com.ixnerix.yst.JsSdk.entity;

public class JsFatherEntity {

    public int port;
    public String type;
    public JsChildEntity data;

    public JsFatherEntity(int port, String type, JsChildEntity data) {
        this.port = port;
        this.type = type;
        this.data = data;
    }

    /**
     * Leaves data null; the three-argument constructor attaches a payload.
     */
    public JsFatherEntity(int port, String type) {
        this.port = port;
        this.type = type;
    }

}
