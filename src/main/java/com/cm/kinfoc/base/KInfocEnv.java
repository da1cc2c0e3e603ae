package com.cm.kinfoc.base;

import com.cm.common.InfocLoader;

public final class KInfocEnv {
    private static InfocLoader loader;

    private KInfocEnv() {
    }

    public static void setLoader(InfocLoader loader) {
        KInfocEnv.loader = loader;
    }
}
