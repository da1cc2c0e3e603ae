/*
 * Writes a theme XML fragment into a temporary folder and runs it through the full build: model
 * parsing, script parsing, script state building and NodeFactory node creation. The tests then
 * look up the created scene objects by script name. They check which class each tag produces,
 * attribute values, parent links, named paths, script hooks run per frame or per event, and touch
 * hit tests that convert screen coordinates to GL coordinates.
 */
package com.jallero.engine.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cmcm.gl.engine.c3dengine.EngineBase;
import com.jallero.engine.scene.container.NodeContainer;
import com.jallero.engine.scene.motion.path.PathData;
import com.jallero.engine.scene.widget.*;
import com.jallero.engine.scene.widget.animated.FrameImageWidget;
import com.jallero.engine.scene.widget.animated.ObjectAnimatorContainerWidget;
import com.theme.engine.core.element.timing.AnimatorItem;
import com.theme.launcher.core.script.ScriptExecutor;
import com.zendetor.config.*;
import com.zendetor.theme.script.config.render.CameraController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import theme_engine.model.ModelNode;
import theme_engine.model.theme3d.Theme3dSpec;
import theme_engine.script.ScriptParseState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NodeFactoryTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private ThemeHost host;

    /** Parses the scene, takes its scripts and builds it; returns the objects by script name. */
    private Map<String, ScriptSceneObject> build(String scene) throws Exception {
        File f = new File(dir.getRoot(), "theme/theme3d.xml");
        f.getParentFile().mkdirs();
        // The fragment is wrapped in a RootGroup named "root", so the root widget appears in the
        // result as well.
        Files.write(f.toPath(), ("<Theme><RootGroup name=\"root\">" + scene + "</RootGroup></Theme>").getBytes());
        host = new ThemeHost(RuntimeEnvironment.getApplication(), "theme", dir.getRoot().getPath());
        ModelNode model = ModelNode.open(dir.getRoot().getPath(), new Theme3dSpec());
        ScriptParseState state = new ScriptParseState();
        // Scripts are parsed before the state is built, and both happen before the nodes are
        // created.
        ScriptExecutor.parseScripts(host, model, state);
        state.build(model, host);
        NodeContainer container = new NodeContainer();
        // The model's first child is the RootGroup; everything else is created beneath it.
        NodeFactory.createNode(host, model.getChildren().get(0), container);
        Map<String, ScriptSceneObject> byName = new HashMap<>();
        // Objects are keyed by script name, so a repeated name keeps only the last object.
        for (ScriptSceneObject o : container.getNodes())
            byName.put(o.getScriptName(), o);
        return byName;
    }

    @Test
    public void buildsEveryNodeTypeWithItsAttributesAndDefaults() throws Exception {
        for (String model : new String[]{"m.obj", "m.dae"})
            Files.write(new File(dir.getRoot(), model).toPath(), new byte[0]);
        // The path runs 100 right and then 100 down, 200 in all, so its midpoint is at x = 100.
        Files.write(new File(dir.getRoot(), "wave.svg").toPath(), "<svg><path d=\"M0 0 h100 v100\"/></svg>".getBytes());
        Map<String, ScriptSceneObject> s = build(
                "<Group name=\"g\" x=\"5\"><Path name=\"gp\" type=\"STR\" pathStr=\"M0 0 L3 4\"/><Image name=\"img\" width=\"10\" height=\"20\" texture=\"a.png\" alpha=\"0.5\">"
                + "<Path name=\"line\" type=\"STR\" pathStr=\"M0 0 L30 40\" scale=\"2\"/>"
                + "<Path name=\"wave\" type=\"SVG\" pathFile=\"wave.svg\"/><Path name=\"bad\" type=\"svg\" pathStr=\"M0 0\"/></Image></Group>"
                + "<ObjectAnimatorContainer name=\"oac\"><Text name=\"t\" text=\"hi\" size=\"12\"/></ObjectAnimatorContainer>"
                + "<FrameImage name=\"fi\" frames=\"f0.png,f1.png\"/><ImageSwitch name=\"is\" images=\"a.png,b.png\" index=\"1\"/>"
                + "<ImageWiper name=\"iw\" width=\"30\"/><LightTail name=\"lt\"/><Model name=\"obj\" modelType=\"OBJ\" modelfile=\"m.obj\"/>"
                + "<Model name=\"dae\" modelType=\"DAE\" modelfile=\"m.dae\"/><ParallaxImage name=\"px\" height=\"50\"/>"
                + "<Particle2D name=\"p2\" particlesMax=\"7\"/><ParticleEmitter name=\"pe\" maximum=\"9\"/>"
                + "<ParticleLines name=\"pl\" length=\"8\"/><ParticlePoint name=\"pp\" count=\"3\" size=\"48xxhdpi\" duration=\"5\"/>"
                + "<ParticleSpiral name=\"ps\" centerX=\"4\"/><ParticleTail name=\"pt\" size=\"2\"/>"
                + "<PhysicsWorld name=\"pw\" width=\"100.7\" config=\"w.json\"/><Sphere name=\"sp\" radius=\"3\" columns=\"4\" rows=\"5\"/>"
                + "<Flag name=\"fl\"/><WaterRipple name=\"wr\"/><WaterRipple name=\"wt\" texture=\"w.png\"/>"
                + "<CameraPreview name=\"cam\" maxFPS=\"30\"/><Video name=\"v\" src=\"v.mp4\" width=\"64\"/>");
        // The 25 are root plus the 24 named widgets. The Path elements register paths on the host
        // and create no scene objects.
        assertEquals(25, s.size());
        GroupWidget g = (GroupWidget) s.get("g");
        ImageSprite img = (ImageSprite) s.get("img");
        assertSame(g, img.getParent());
        assertEquals(5f, g.getPosition().x, 0);
        assertEquals(0.5f, img.getAlpha(), 0);
        assertTrue(s.get("root") instanceof RootGroupWidget);
        assertSame(s.get("oac"), s.get("t").getParent());
        assertTrue(s.get("oac") instanceof ObjectAnimatorContainerWidget);
        // paths: reachable by name; a lower-case type makes none
        PathData line = host.getPathHolder().getPaths().get("line");
        // M0 0 L30 40 is 50 long; with scale 2 its length becomes 100 and its midpoint x becomes
        // 15 × 2 = 30.
        assertEquals(100f, line.getLength(), 0.01);
        assertEquals(30f, line.getPoint(0.5f)[0], 0.01);
        assertEquals(100f, host.getPathHolder().getPaths().get("wave").getPoint(0.5f)[0], 0.01);
        assertNull(host.getPathHolder().getPaths().get("bad"));
        assertTrue(s.get("is") instanceof ImageSwitchWidget);
        assertTrue(s.get("fi") instanceof FrameImageWidget);
        assertTrue(s.get("iw") instanceof ImageWiperWidget);
        assertTrue(s.get("dae") instanceof DaeModel);
        assertTrue(s.get("obj") instanceof ObjModel);
        assertTrue(s.get("px") instanceof ParallaxWidget);
        assertTrue(s.get("pl") instanceof ParticleLinesWidget);
        assertTrue(s.get("pp") instanceof ParticlePointWidget);
        assertTrue(s.get("ps") instanceof ParticleSpiralWidget);
        assertTrue(s.get("pt") instanceof TailParticleWidget);
        assertTrue(s.get("pe") instanceof ParticleEmitterWidget);
        // Several tags map to differently named classes: Particle2D gives ParticleSettings, Sphere
        // gives FixedWidget, and Video gives FileMediaSource.
        assertTrue(s.get("p2") instanceof ParticleSettings);
        assertTrue(s.get("pw") instanceof PhysicsWorldWidget);
        assertTrue(s.get("sp") instanceof FixedWidget);
        assertTrue(s.get("fl") instanceof FlagWidget);
        assertTrue(s.get("wr") instanceof WaterRippleWidget);
        assertTrue(s.get("wt") instanceof WaterRippleWidget);
        assertEquals(30, ((CameraController) s.get("cam").getScene()).maxFps);
        assertTrue(s.get("v") instanceof FileMediaSource);
    }

    @Test
    public void initScriptWiresTheScriptsOfANode() throws Exception {
        Map<String, ScriptSceneObject> s = build("<Image name=\"a\" init=\"a.setX(1); n = 0; d = 0;\""
                + " onUpdate=\"n = n + 1; a.setY(n);\" onDraw=\"d = d + 1; a.setZ(d);\""
                + " onTouchDown=\"a.setX(onTouchDown_x + onTouchDown_y);\" onIconStartDrag=\"a.setAlpha(0.5);\""
                + " onIconEndDrag=\"a.setAlpha(1);\"/>"
                + "<Image name=\"b\" onDrawStart=\"b.setY(b.getY() + 1);\" onUpdate=\"b.setY(100);\"/>");
        ScriptSceneObject a = s.get("a"), b = s.get("b");
        // The init script has already run during the build, setting x to 1.
        assertEquals(1f, a.getPosition().x, 0);
        for (int i = 0; i < 2; i++)
            host.getEngine().drawFrame(s.get("root"));
        // Two frames run onUpdate and onDraw twice each, so y and z both reach 2.
        assertEquals(2f, a.getPosition().y, 0);
        assertEquals(2f, a.getPosition().z, 0);
        assertEquals(2f, b.getPosition().y, 0); // onDrawStart wins over onUpdate
        // onUpdate runs only on frames without animators
        a.addAnimator(AnimatorItem.parse("Alpha", "1,1,1000"));
        host.getEngine().drawFrame(s.get("root"));
        // y stays at 2 on a frame that has an animator.
        assertEquals(2f, a.getPosition().y, 0);
        a.getTouchListener().touchDown(3, 4);
        // The touch variables take the touch coordinates: 3 + 4 = 7.
        assertEquals(7f, a.getPosition().x, 0);
        // Drag start and drag end run onIconStartDrag and onIconEndDrag respectively.
        host.getEventDispatcher().dispatchIconDrag(true);
        assertEquals(0.5f, a.getAlpha(), 0);
        host.getEventDispatcher().dispatchIconDrag(false);
        assertEquals(1f, a.getAlpha(), 0);
        // b has no touch script, so no touch listener is created for it.
        assertNull(b.getTouchListener());
    }

    @Test
    public void setTouchListenerRunsNamedScriptsWithGlCoordinates() throws Exception {
        Files.write(new File(dir.getRoot(), "a.js").toPath(),
                "down() {\n    a.setX(onTouchDown_x_GL);\n    a.setY(onTouchDown_y_GL);\n}\n".getBytes());
        Map<String, ScriptSceneObject> s = build("<Image name=\"a\" width=\"100\" height=\"100\" script=\"a.js\""
                + " init=\"a.setTouchListener(&quot;down&quot;, &quot;&quot;, &quot;&quot;);\"/>");
        EngineBase.Viewport.centerX = 50;
        EngineBase.Viewport.centerY = 100;
        ScriptSceneObject a = s.get("a");
        // With the viewport centre at (50, 100), screen (60, 90) becomes GL (10, 10), inside the
        // 100×100 image at the origin. Screen (0, 0) becomes GL (−50, 100), which is outside it.
        assertSame(a, a.hitTest(60, 90));
        assertNull(a.hitTest(0, 0));
        a.getTouchListener().touchDown(60, 90);
        // The move handler name is empty, so this move leaves the position set by down.
        a.getTouchListener().touchMove(0, 0);
        assertEquals(10f, a.getPosition().x, 0);
        assertEquals(10f, a.getPosition().y, 0);
    }

    @Test
    public void aTouchHitsANestedObjectWhereItIsPlacedNow() throws Exception {
        Map<String, ScriptSceneObject> s = build("<Group name=\"g\" x=\"100\" y=\"50\"><Image name=\"a\" x=\"5\" y=\"7\""
                + " width=\"10\" height=\"10\" onTouchDown=\"a.setZ(1);\"/></Group>");
        EngineBase.Viewport.centerX = 0;
        EngineBase.Viewport.centerY = 0;
        ScriptSceneObject a = s.get("a");
        // Positions add up through the group: (100 + 5, 50 + 7) is hit at screen (105, −57), since
        // screen y maps to −y with the centre at 0. The image's own offset (5, 7) alone misses.
        assertSame(a, a.hitTest(105, -57));
        assertNull(a.hitTest(5, -7));
        // the group scaled later: the image is at (110, 64), twice as large
        s.get("g").getScale().x = 2;
        s.get("g").getScale().y = 2;
        // Scaled to 20×20 around (110, 64), the image spans 100..120 by 54..74. GL (118, 72) is
        // inside, while (105, 53) falls just below it.
        assertSame(a, a.hitTest(118, -72));
        assertNull(a.hitTest(105, -53));
    }
}
