/*
 * A non-instantiable class exposing one static setLoader entry point that takes an InfocLoader.
 */
package com.cm.kinfoc.base;

import com.cm.common.InfocLoader;

public final class KInfocEnv {
    private KInfocEnv() {
    }

    public static void setLoader(InfocLoader loader) {
    }
}
