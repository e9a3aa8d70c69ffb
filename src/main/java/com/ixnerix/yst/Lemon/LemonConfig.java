package com.ixnerix.yst.Lemon;

import com.ixnerix.yst.base.YaoSTApplication;

public class LemonConfig {
    public static final boolean DEBUG = YaoSTApplication.isDebug;
}
