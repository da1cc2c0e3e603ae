// Stand-in for the engine's container of 3D objects.
package com.cmcm.gl.engine.c3dengine.base;

import com.cmcm.gl.engine.c3dengine.scene.SceneObject;

public class Object3dContainer extends SceneObject {
}
