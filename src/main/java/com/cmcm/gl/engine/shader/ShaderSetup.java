/*
 * Creates a second set of helper instances, separate from ShaderRegistry's; each field is null
 * until initAll runs.
 */
package com.cmcm.gl.engine.shader;

public class ShaderSetup {

	public static UniformSetter colorSetter;
    public static ShaderFactory initializerRef;
    public static AttribSetter textureSetter;
    public static BufferSetter bufferSetter;
	
	public static void initAll() {
		colorSetter = new UniformSetter();
        initializerRef = new ShaderFactory();
        textureSetter = new AttribSetter();
        bufferSetter = new BufferSetter();
	}
}
