/*
 * A class with no fields and only a public no-argument constructor.
 */
package com.ixnerix.yst.JsSdk.entity;

public class EmptyEntity {

    public EmptyEntity() {
    }
}
