/*
 * Creates a set of helper objects and seven ShaderProgram objects from inline GLSL ES vertex and
 * fragment sources, keeping all of them in static fields for shared use. Every vertex shader
 * outputs MATRIX_MVP * a_position; the programs differ in how the fragment stage combines the
 * sampler sTexture, the uniform colour u_color, the uniform u_alpha and the per-vertex a_color.
 * Every field stays null until initShaders runs, and a second call replaces them all with new
 * objects.
 */
package com.cmcm.gl.engine.shader;

public class ShaderRegistry {

	/**
	 * Helper instances, null until initShaders assigns them.
	 */
	public static ProgramFactory registry;
	public static ShaderFactory initializer;
	public static ShaderVarNames constants;
	public static TextureSetter attribHolder;
	public static AttribSetter baseShader;
	public static BufferSetter shaderBinder;
	public static UniformSetter uniformHolder;

	/**
	 * Each program pairs one vertex and one fragment source built in initShaders.
	 */
	public static ShaderProgram textureProgram;
	public static ShaderProgram colorProgram;
	public static ShaderProgram alphaTextureProgram;
	public static ShaderProgram alphaMaskProgram;
	public static ShaderProgram colorTextureProgram;
	public static ShaderProgram vertexColorTextureProgram;
	public static ShaderProgram vertexColorProgram;

	/**
	 * Helpers are created first, then programs in a fixed order; reading any field before this
	 * call yields null.
	 */
	public static void initShaders() {
		// initializer
		initializer = new ShaderFactory();
		registry = new ProgramFactory();
		baseShader = new AttribSetter();
		shaderBinder = new BufferSetter();
		constants = new ShaderVarNames();
		uniformHolder = new UniformSetter();
		attribHolder = new TextureSetter();

		// texture program
		// ************************************************************************************************************************//
		String textureVsh = "uniform mat4 MATRIX_MVP;      \n"
						+ "attribute vec2 a_texCoord;      \n"
						+ "attribute vec4 a_position;      \n"
						+ "varying vec2 v_texCoord;      \n" + "void main() {      \n"
						+ "gl_Position = MATRIX_MVP * a_position;      \n"
						+ " v_texCoord = a_texCoord;      \n" + "}";
		// The vertex stage passes a_texCoord through v_texCoord; this stage outputs the sampled
		// texel unchanged.
		String textureFsh = "precision mediump float;      \n"
						+ "varying vec2 v_texCoord;      \n"
						+ "uniform sampler2D sTexture;      \n" + "void main() {      \n"
						+ " gl_FragColor = texture2D(sTexture, v_texCoord);      \n"
						+ "}";
		textureProgram = new ShaderProgram(textureVsh, textureFsh);
		// ************************************************************************************************************************//

		// alpha texture program
		// ************************************************************************************************************************//
		String alphaTextureVsh = "uniform mat4 MATRIX_MVP;      \n"
						+ "attribute vec2 a_texCoord;      \n"
						+ "attribute vec4 a_position;      \n"
						+ "varying vec2 v_texCoord;      \n" + "void main() {      \n"
						+ "gl_Position = MATRIX_MVP * a_position;      \n"
						+ " v_texCoord = a_texCoord;      \n" + "}";
		// u_alpha scales all four channels, not just alpha: texel (1, 0.5, 0, 1) with u_alpha 0.5
		// gives (0.5, 0.25, 0, 0.5).
		String alphaTextureFsh = "precision mediump float;      \n"
						+ "varying vec2 v_texCoord;      \n"
						+ "uniform sampler2D sTexture;      \n"
						+ "uniform float u_alpha;      \n" + "void main() {      \n"
						+ " gl_FragColor = u_alpha*texture2D(sTexture, v_texCoord);      \n"
						+ "}";
		// Its vertex source is identical to textureVsh; only the fragment source differs.
		alphaTextureProgram = new ShaderProgram(alphaTextureVsh,
				alphaTextureFsh);
		// ************************************************************************************************************************//

		// color program
		// ************************************************************************************************************************//
		String colorVsh = "uniform mat4 MATRIX_MVP;      \n"
						+ "attribute vec4 a_position;      \n" + "void main() {      \n"
						+ "gl_Position = MATRIX_MVP * a_position;      \n" + "}";
		// No texture coordinates here; every fragment takes the solid u_color.
		String colorFsh = "precision mediump float;      \n"
						+ "uniform vec4 u_color;      \n" + "void main() {      \n"
						+ " gl_FragColor = u_color;      \n" + "}";
		colorProgram = new ShaderProgram(colorVsh, colorFsh);
		// ************************************************************************************************************************//

		// ************************************************************************************************************************//
		String colorTextureVsh = "uniform mat4 MATRIX_MVP;      \n"
						+ "attribute vec2 a_texCoord;      \n"
						+ "attribute vec4 a_position;      \n"
						+ "varying vec2 v_texCoord;      \n" + "void main() {      \n"
						+ "gl_Position = MATRIX_MVP * a_position;      \n"
						+ " v_texCoord = a_texCoord;      \n" + "}";
		// Component-wise tint: u_color (1, 1, 1, 0.5) times texel (0.8, 0.6, 0.4, 1) gives (0.8,
		// 0.6, 0.4, 0.5); the .rgba swizzle changes nothing.
		String colorTextureFsh = "precision mediump float;      \n"
						+ "varying vec2 v_texCoord;      \n"
						+ "uniform sampler2D sTexture;      \n"
						+ "uniform vec4 u_color;      \n" + "void main() {      \n"
						+ " gl_FragColor = u_color*texture2D(sTexture, v_texCoord).rgba;      \n"
						+ "}";
		colorTextureProgram = new ShaderProgram(colorTextureVsh,
				colorTextureFsh);
		// ************************************************************************************************************************//

		String alphaMaskVsh = "uniform mat4 MATRIX_MVP;      \n"
						+ "attribute vec2 a_texCoord;      \n"
						+ "attribute vec4 a_position;      \n"
						+ "varying vec2 v_texCoord;      \n" + "void main() {      \n"
						+ "gl_Position = MATRIX_MVP * a_position;      \n"
						+ " v_texCoord = a_texCoord;      \n" + "}";
		// Only the texel's alpha is used, so colour comes from u_color: alpha 0.25 with u_color
		// (1, 0, 0, 1) gives (0.25, 0, 0, 0.25).
		String alphaMaskFsh = "precision mediump float;      \n"
						+ "varying vec2 v_texCoord;      \n"
						+ "uniform sampler2D sTexture;      \n"
						+ "uniform vec4 u_color;      \n" + "void main() {      \n"
						+ " gl_FragColor = u_color*texture2D(sTexture, v_texCoord).a;      \n"
						+ "}";
		// Like alphaTexture and colorTexture, this reuses the same vertex source as textureVsh.
		alphaMaskProgram = new ShaderProgram(alphaMaskVsh, alphaMaskFsh);

		// Here u_alpha lives in the vertex stage: each vertex's a_color is scaled by it before
		// interpolation into v_color.
		String vertexColorTextureVsh = "uniform mat4 MATRIX_MVP;      \n"
						+ "attribute vec2 a_texCoord;      \n"
						+ "attribute vec4 a_position;      \n"
						+ "varying vec2 v_texCoord;      \n"
						+ "uniform float u_alpha;      \n"
						+ "attribute vec4 a_color;      \n"
						+ "varying vec4 v_color;      \n" + "void main() {      \n"
						+ "gl_Position = MATRIX_MVP * a_position;      \n"
						+ " v_color = a_color*u_alpha;      \n"
						+ " v_texCoord = a_texCoord;      \n" + "}";
		// The interpolated, alpha-scaled vertex colour multiplies the texel.
		String vertexColorTextureFsh = "precision mediump float;      \n"
						+ "varying vec2 v_texCoord;      \n"
						+ "uniform sampler2D sTexture;      \n"
						+ "varying vec4 v_color;      \n" + "void main() {      \n"
						+ " gl_FragColor = v_color*texture2D(sTexture, v_texCoord).rgba;      \n"
						+ "}";
		vertexColorTextureProgram = new ShaderProgram(vertexColorTextureVsh,
				vertexColorTextureFsh);

		// vertex color
		String vertexColorVsh = "uniform mat4 MATRIX_MVP;      \n"
						+ "attribute vec4 a_position;      \n"
						+ "uniform float u_alpha;      \n"
						+ "attribute vec4 a_color;      \n"
						+ "varying vec4 v_color;      \n" + "void main() {      \n"
						+ "gl_Position = MATRIX_MVP * a_position;      \n"
						+ " v_color = a_color*u_alpha;      \n" + "}";
		// The interpolated vertex colour, already scaled by u_alpha, is written directly.
		String vertexColorFsh = "precision mediump float;      \n"
						+ "varying vec4 v_color;      \n" + "void main() {      \n"
						+ " gl_FragColor = v_color;      \n" + "}";
		vertexColorProgram = new ShaderProgram(vertexColorVsh, vertexColorFsh);
	}

}
