// Stand-in for the engine's per-frame render parameters handed to SceneNode.prepare.
package com.cmcm.gl.engine.c3dengine.scene;

public class RenderParams {
}
