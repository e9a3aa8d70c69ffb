/*
 * Pairs a type string with an optional JsHybridChildEntity payload.
 */
package com.ixnerix.yst.JsSdk.entity;

public class JsHybridEntity {

    public String type;
    public JsHybridChildEntity data;

    public JsHybridEntity(String type, JsHybridChildEntity data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Leaves data null when only the type is needed.
     */
    public JsHybridEntity(String type) {
        this.type = type;
    }


}
