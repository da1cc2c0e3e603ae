/*
 * Robolectric tests that ModelNode.open reads a theme XML file from a folder into a tree of typed
 * nodes, once for each of the two specs. Each test writes its XML through the open helper into a
 * fresh temporary folder, at the path where that spec is expected to find it, and then walks the
 * returned tree. The document element is the first child of the node returned. Each element
 * becomes an instance of the class named by its tag, attributes are kept as strings, and nested
 * elements become children in document order.
 */
package theme_engine.model;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import theme_engine.model.theme3d.Image;
import theme_engine.model.theme3d.ParticleEmitter;
import theme_engine.model.theme3d.Path;
import theme_engine.model.theme3d.RootGroup;
import theme_engine.model.theme3d.Text;
import theme_engine.model.theme3d.Theme3dSpec;
import theme_engine.model.xml.App;
import theme_engine.model.xml.Folder;
import theme_engine.model.xml.Icon;
import theme_engine.model.xml.ThemeBasicConfig;
import theme_engine.model.xml.ThemeBasicSpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelNodeTest {
    /**
     * TemporaryFolder gives each test a fresh, empty root and deletes it afterwards, so the two
     * tests never see each other's files.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Writes xml as UTF-8 at the relative path suffix under the root, then opens the whole root
     * rather than the file, so the spec must find the file by itself. The runtime type of spec
     * picks the ModelNode.open overload, and any object that is neither spec fails the cast to
     * Theme3dSpec.
     */
    private ModelNode open(String suffix, String xml, Object spec) throws Exception {
        File f = new File(dir.getRoot(), suffix);
        // Files.write does not create missing folders, so without this the theme subfolder would
        // be absent and the write would throw.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return spec instanceof ThemeBasicSpec ? ModelNode.open(dir.getRoot().getPath(), (ThemeBasicSpec) spec)
                : ModelNode.open(dir.getRoot().getPath(), (Theme3dSpec) spec);
    }

    @Test
    public void themeBasicConfigParsesIntoItsTree() throws Exception {
        ModelNode root = open("theme/theme_basic_config.xml", "<?xml version=\"1.0\"?>\n"
                + "<ThemeBasicConfig version=\"2\">\n  <Icon name=\"phone\" src=\"icons/phone.png\"/>\n"
                + "  <Folder name=\"tools\"><App name=\"clock\" pkg=\"com.x.clock\"/></Folder>\n"
                + "</ThemeBasicConfig>", new ThemeBasicSpec());
        // The node returned is a container, and the parsed document element is its first child.
        ModelNode config = root.getChildren().get(0);
        assertTrue(config instanceof ThemeBasicConfig);
        // Attribute values stay strings: version comes back as "2", not as a number.
        assertEquals("2", config.getAttrs().get("version"));
        List<ModelNode> kids = config.getChildren();
        // There are exactly two children, because the App nested in Folder belongs to Folder and
        // the whitespace between tags adds no node.
        assertEquals(2, kids.size());
        assertTrue(kids.get(0) instanceof Icon);
        assertEquals("icons/phone.png", kids.get(0).getAttrs().get("src"));
        assertTrue(kids.get(1) instanceof Folder);
        ModelNode app = kids.get(1).getChildren().get(0);
        assertTrue(app instanceof App);
        // Here getName gives the element's name attribute.
        assertEquals("clock", app.getName());
        assertEquals("com.x.clock", app.getAttrs().get("pkg"));
    }

    @Test
    public void theme3dFileParsesIntoSceneNodes() throws Exception {
        ModelNode root = open("theme/theme3d.xml", "<RootGroup>\n"
                + "  <Image name=\"bg\" x=\"10\" texture=\"bg.png\"><Path name=\"p1\" d=\"M0 0L9 9\"/></Image>\n"
                + "  <Text name=\"label\" text=\"hi\"/>\n  <ParticleEmitter name=\"snow\" count=\"50\"/>\n"
                + "</RootGroup>", new Theme3dSpec());
        ModelNode scene = root.getChildren().get(0);
        assertTrue(scene instanceof RootGroup);
        // RootGroup has no name attribute, so this checks that getName then gives the tag itself.
        assertEquals("RootGroup", scene.getName());
        List<ModelNode> kids = scene.getChildren();
        assertEquals(3, kids.size());
        assertTrue(kids.get(0) instanceof Image);
        assertEquals("10", kids.get(0).getAttrs().get("x"));
        assertTrue(kids.get(0).getChildren().get(0) instanceof Path);
        assertEquals("p1", kids.get(0).getChildren().get(0).getName());
        assertTrue(kids.get(1) instanceof Text);
        assertEquals("hi", kids.get(1).getAttrs().get("text"));
        assertTrue(kids.get(2) instanceof ParticleEmitter);
        assertEquals("50", kids.get(2).getAttrs().get("count"));
    }
}
