/*
 * Checks that ShaderInitializer.initAll fills all seven ShaderRegistry program fields.
 */
package com.cmcm.gl.engine.shader;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ShaderRegistryTest {

    @Test
    public void initAllBuildsSevenPrograms() {
        ShaderInitializer.initAll();
        List<ShaderProgram> programs = Arrays.asList(ShaderRegistry.textureProgram, ShaderRegistry.colorProgram,
                ShaderRegistry.alphaTextureProgram, ShaderRegistry.alphaMaskProgram, ShaderRegistry.colorTextureProgram,
                ShaderRegistry.vertexColorTextureProgram, ShaderRegistry.vertexColorProgram);
        assertFalse(programs.contains(null));
        // A set size of 7 shows that no two fields share a program instance.
        assertEquals(7, new HashSet<ShaderProgram>(programs).size());
    }
}
