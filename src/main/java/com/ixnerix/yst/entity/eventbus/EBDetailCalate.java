/*
 * Field-free event object; its type alone is the signal.
 */
package com.ixnerix.yst.entity.eventbus;

public class EBDetailCalate {
}
