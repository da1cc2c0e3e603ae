/*
 * Builds all shared shader objects: registry programs first, then ShaderSetup's helpers.
 */
package com.cmcm.gl.engine.shader;

public class ShaderInitializer {
	
	public static void initAll() {
		ShaderRegistry.initShaders();
		ShaderSetup.initAll();
	}
}
