/*
 * String names of shader uniforms and vertex attributes; those used in ShaderRegistry's GLSL
 * sources, such as MATRIX_MVP and a_texCoord, match that text exactly.
 */
package com.cmcm.gl.engine.shader;

public class ShaderConstants {

	public static final String uniformMatrixMvp = "MATRIX_MVP";
	public static final String uniformAlpha = "u_alpha";
	public static final String uniformColor = "u_color";

	public static final String attrPosition = "a_position";
	public static final String attrTexCoord = "a_texCoord";
	public static final String attrNormal = "a_normal";
	public static final String attrColor = "a_color";
	
}
