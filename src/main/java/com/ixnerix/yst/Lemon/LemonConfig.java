/*
 * Global network switches: isDebug is read once from the application class, and isEnabled can be
 * changed at runtime.
 */
package com.ixnerix.yst.Lemon;

import com.ixnerix.yst.base.YaoSTApplication;

public class LemonConfig {
    public static final boolean isDebug = YaoSTApplication.isDebug;
    /** 是否使用设置里保存的地址（接口地址 JIEKOU、混合应用地址 HUNHE） */
    public static boolean isEnabled = true;
}
