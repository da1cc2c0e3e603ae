package com.cmcm.gl.engine.shader;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ShaderRegistryTest {

    @Test
    public void initAllBuildsSevenProgramsOnTheSharedNamesAndSeparateSetupHelpers() {
        ShaderInitializer.initAll();
        List<ShaderProgram> programs = Arrays.asList(ShaderRegistry.textureProgram, ShaderRegistry.colorProgram,
                ShaderRegistry.alphaTextureProgram, ShaderRegistry.alphaMaskProgram, ShaderRegistry.colorTextureProgram,
                ShaderRegistry.vertexColorTextureProgram, ShaderRegistry.vertexColorProgram);
        assertFalse(programs.contains(null));
        assertEquals(7, new HashSet<ShaderProgram>(programs).size());
        for (ShaderProgram p : programs) {
            assertTrue(p.vertexSource.contains("uniform mat4 " + ShaderConstants.uniformMatrixMvp + ";"));
            assertTrue(p.vertexSource.contains("attribute vec4 " + ShaderConstants.attrPosition + ";"));
            assertTrue(p.fragmentSource.startsWith("precision mediump float;"));
            boolean samples = p.fragmentSource.contains("texture2D");
            assertEquals(samples, p.vertexSource.contains("attribute vec2 " + ShaderConstants.attrTexCoord + ";"));
        }
        assertTrue(ShaderRegistry.colorProgram.fragmentSource.contains("uniform vec4 " + ShaderConstants.uniformColor));
        assertTrue(ShaderRegistry.alphaTextureProgram.fragmentSource.contains("uniform float " + ShaderConstants.uniformAlpha));
        assertTrue(ShaderRegistry.vertexColorProgram.vertexSource.contains("attribute vec4 " + ShaderConstants.attrColor));

        assertNotNull(ShaderSetup.colorSetter);
        assertNotSame(ShaderRegistry.initializer, ShaderSetup.initializerRef);
        assertNotSame(ShaderRegistry.baseShader, ShaderSetup.textureSetter);
    }
}
