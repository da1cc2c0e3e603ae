// Stand-in for the engine's information report: frame count, screen and surface sizes.
package com.cmcm.gl.engine.info;

import com.cmcm.gl.engine.c3dengine.EngineBase;
import com.cmcm.gl.engine.c3dengine.display.ScreenInfo;

public class EngineInfo {

    public static String describe() {
        return "--engine--\n  frame:" + EngineBase.getFrameCount() + "  screen:" + ScreenInfo.width + "x" + ScreenInfo.height
                + "  surface:" + ScreenInfo.surfaceWidth + "x" + ScreenInfo.surfaceHeight + "\n";
    }
}
