/*
 * Checks the theme path helpers against Robolectric's application and a temporary folder. It
 * covers how ThemeFolder and ThemeLocation join a base, theme and a folder name, and where
 * DeviceUtils puts the theme directory. It also covers how ResourceUtil picks a density variant of
 * an image only when that file exists, and how DeviceUtils reads a text file.
 */
package com.solvodor.launcher.theme.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.telbenex.base.util.DeviceUtils;
import com.telbenex.launcher.theme.base.ThemeLocation;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // plain app: no analytics start
public class ThemePathsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void themeFolderAndLocationPaths() {
        // The second argument, Blue, is not in the path; the path is the first and third arguments
        // joined around theme.
        assertEquals("pkg/theme/blue", new ThemeFolder("pkg", "Blue", "blue").getPath());
        // Without a folder name there is no path at all, rather than one ending in null.
        assertNull(new ThemeFolder("pkg", "Blue", null).getPath());
        ThemeLocation location = new ThemeLocation("/sdcard/a", "3d", "blue");
        assertEquals("/sdcard/a/theme/blue", location.getThemePath());

        File dir = DeviceUtils.getThemeDir(RuntimeEnvironment.getApplication());
        // isDirectory must already hold right after the call in a fresh environment.
        assertTrue(dir.isDirectory());
        assertTrue(dir.getPath().endsWith("/CMLauncher/.THEME"));
    }

    @Test
    public void densityPathPicksAnExistingVariant() throws Exception {
        File icon = new File(tmp.newFolder("t"), "icon.png");
        String path = icon.getPath();
        // Only an hdpi variant exists, as icon.png inside an hdpi folder next to the original.
        new File(icon.getParentFile(), "hdpi").mkdir();
        String hdpi = new File(icon.getParentFile(), "hdpi/icon.png").getPath();
        new File(hdpi).createNewFile();

        // 240 dpi is the hdpi density and the hdpi file exists, so its path is returned.
        assertEquals(hdpi, ResourceUtil.resolveDensityPath(path, 240));
        // At 320 dpi no variant file exists, so the original path comes back unchanged.
        assertEquals(path, ResourceUtil.resolveDensityPath(path, 320));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void densityPathWithPrefixReturnsPathWithoutPrefix() throws Exception {
        File root = tmp.newFolder("pkg");
        new File(root, "img/hdpi").mkdirs();
        new File(root, "img/hdpi/a.png").createNewFile();
        Context context = RuntimeEnvironment.getApplication();
        // The hdpi qualifier gives the context hdpi density; the result stays relative to the
        // root, with hdpi put before the file name.
        assertEquals("/img/hdpi/a.png", ResourceUtil.resolveDensityPath(context, root.getPath(), "/img/a.png"));
        // There is no hdpi copy of b.png, so the path is returned as given.
        assertEquals("/img/b.png", ResourceUtil.resolveDensityPath(context, root.getPath(), "/img/b.png"));
        // A null context gives no density, so even an existing variant is not picked.
        assertEquals("/img/a.png", ResourceUtil.resolveDensityPath(null, root.getPath(), "/img/a.png"));
    }

    @Test
    public void fileTextGoesOnAfterABlankLine() throws Exception {
        File text = tmp.newFile("a.txt");
        Files.write(text.toPath(), "a\n\nb\n".getBytes());
        // Lines are joined with no separator and the blank line does not stop the read, so a,
        // blank, b gives ab.
        assertEquals("ab", DeviceUtils.readFileToString(text.getPath()));
    }
}
