/*
 * Field-free event; posting an instance is itself the signal.
 */
package com.ixnerix.yst.entity.eventbus;

public class EBPracticeRefreshState {
}
