/*
 * Serializable holder of one flag, isOkl, which defaults to false.
 */
package com.ixnerix.yst.entity.eventbus;

import java.io.Serializable;

public class TabLessonRecord implements Serializable {

    public boolean isOkl;
}
