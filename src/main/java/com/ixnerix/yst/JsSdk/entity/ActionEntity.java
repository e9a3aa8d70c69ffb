/*
 * Holds one public action string, set once through the constructor.
 */
package com.ixnerix.yst.JsSdk.entity;

public class ActionEntity {

        public ActionEntity(String action) {
            this.action = action;
        }

        public String action;

}
