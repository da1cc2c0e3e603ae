/*
 * Builds the runtime scene from a parsed theme model. createNode picks a builder by the node's
 * model type. A typical builder reads the node's string attribute map with fixed defaults,
 * constructs the widget, lets that widget class parse the remaining attributes, adds it to the
 * shared NodeContainer and starts its script under the node name. Group-like nodes recurse through
 * createNode for each child, so the container receives children before their parent. After a node
 * is built, its Path children are parsed into PathData, stored in the host's path holder by name
 * and attached to that node. The methods that take only a node fill animation helper objects and
 * touch neither host nor container.
 */
package com.jallero.engine.scene;

import android.text.TextUtils;

import com.cmcm.gl.engine.c3dengine.display.DisplayConfig;
import com.jallero.engine.scene.animation.AnimatorBuilder;
import com.solvodor.animation.AnimatorSet;
import com.solvodor.animation.DValueInterpolator;
import com.solvodor.animation.TimerAnimator;
import com.solvodor.animation.ValueInterpolator;
import com.jallero.engine.scene.container.NodeContainer;
import com.jallero.engine.scene.motion.path.PathData;
import com.solvodor.launcher.theme.common.ResourceUtil;
import com.zendetor.config.CameraCommandHandler;
import com.jallero.engine.scene.widget.DaeModel;
import com.zendetor.config.FileMediaSource;
import com.zendetor.config.FixedWidget;
import com.jallero.engine.scene.widget.FlagWidget;
import com.jallero.engine.scene.widget.GroupWidget;
import com.zendetor.config.ImageSprite;
import com.jallero.engine.scene.widget.ImageSwitchWidget;
import com.jallero.engine.scene.widget.ImageWiperWidget;
import com.jallero.engine.scene.widget.LightTailWidget;
import com.jallero.engine.scene.widget.ObjModel;
import com.jallero.engine.scene.widget.ParallaxWidget;
import com.zendetor.config.ParticleEmitterWidget;
import com.jallero.engine.scene.widget.ParticleLinesWidget;
import com.jallero.engine.scene.widget.ParticlePointWidget;
import com.zendetor.config.ParticleSettings;
import com.jallero.engine.scene.widget.ParticleSpiralWidget;
import com.jallero.engine.scene.widget.PhysicsWorldWidget;
import com.jallero.engine.scene.widget.RootGroupWidget;
import com.zendetor.config.RotationVectorWidget;
import com.zendetor.config.ScriptSceneObject;
import com.jallero.engine.scene.widget.TailParticleWidget;
import com.zendetor.config.TextWidget;
import com.zendetor.config.TextureDrawable;
import com.jallero.engine.scene.widget.WaterRippleWidget;
import com.jallero.engine.scene.widget.animated.FrameImageWidget;
import com.jallero.engine.scene.widget.animated.ObjectAnimatorContainerWidget;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import theme_engine.model.theme3d.CameraPreview;
import theme_engine.model.theme3d.Flag;
import theme_engine.model.theme3d.FrameImage;
import theme_engine.model.theme3d.Group;
import theme_engine.model.theme3d.Image;
import theme_engine.model.theme3d.ImageSwitch;
import theme_engine.model.theme3d.ImageWiper;
import theme_engine.model.theme3d.LightTail;
import theme_engine.model.theme3d.Model;
import theme_engine.model.theme3d.ObjectAnimatorContainer;
import theme_engine.model.theme3d.ParallaxImage;
import theme_engine.model.theme3d.Particle2D;
import theme_engine.model.theme3d.ParticleEmitter;
import theme_engine.model.theme3d.ParticleLines;
import theme_engine.model.theme3d.ParticlePoint;
import theme_engine.model.theme3d.ParticleSpiral;
import theme_engine.model.theme3d.ParticleTail;
import theme_engine.model.theme3d.Path;
import theme_engine.model.theme3d.PhysicsWorld;
import theme_engine.model.theme3d.RootGroup;
import theme_engine.model.theme3d.Sphere;
import theme_engine.model.theme3d.Text;
import theme_engine.model.theme3d.Video;
import theme_engine.model.theme3d.WaterRipple;
import theme_engine.model.ModelNode;

public class NodeFactory
{
  /**
   * Attribute keys found in node attribute maps. The methods below read these same keys as string
   * literals, so editing a constant here does not change what any method reads.
   */
  public static final String ATTR_ANIMATION_MODE = "animationMode";
  public static final String ATTR_COLUMNS = "columns";
  public static final String ATTR_CONFIG = "config";
  public static final String ATTR_DRAW_WALLPAPER = "drawWallpaper";
  public static final String ATTR_GRID_UNIT = "gridUnit";
  public static final String ATTR_HEIGHT = "height";
  public static final String ATTR_INIT = "init";
  public static final String ATTR_MODEL_FILE = "modelfile";
  public static final String ATTR_MODEL_TYPE = "modelType";
  public static final String ATTR_ON_DESKTOP_EFFECT_END = "onDesktopEffectEnd";
  public static final String ATTR_ON_DESKTOP_EFFECT_START = "onDesktopEffectStart";
  public static final String ATTR_ON_DRAW = "onDraw";
  public static final String ATTR_ON_DRAW_START = "onDrawStart";
  public static final String ATTR_ON_ICON_END_DRAG = "onIconEndDrag";
  public static final String ATTR_ON_ICON_START_DRAG = "onIconStartDrag";
  public static final String ATTR_ON_UPDATE = "onUpdate";
  public static final String ATTR_RADIUS = "radius";
  public static final String ATTR_ROTATION_Z = "rotationz";
  public static final String ATTR_ROWS = "rows";
  public static final String ATTR_SEGS_H = "segsH";
  public static final String ATTR_SEGS_W = "segsW";
  public static final String ATTR_SRC = "src";
  public static final String ATTR_TYPE = "type";
  public static final String ATTR_WIDTH = "width";

  public static ScriptSceneObject createParallaxImage(ThemeHost host, ModelNode node, NodeContainer container)
  {
    Map<String, String> attrs = node.getAttrs();
    // A config attribute selects the rotation-vector variant; in that branch width, height and the
    // parallax parameters are not read at all.
    String config = attrs.get("config");
    ScriptSceneObject sceneObject;
    if (config != null)
    {
      sceneObject = new RotationVectorWidget(host, config);
    }
    else
    {
      // Without explicit sizes the widget takes the display's default dimensions, so a node with
      // only width set keeps the default height.
      float width = DisplayConfig.defaultWidth;
      float height = DisplayConfig.defaultHeight;
      if (attrs.containsKey("width"))
        width = Float.parseFloat(attrs.get("width"));
      if (attrs.containsKey("height"))
        height = Float.parseFloat(attrs.get("height"));
      sceneObject = new ParallaxWidget(host, width, height);
      // Applied after construction, so parameters parsed here can override what the constructor
      // set up from width and height.
      ParallaxWidget.applyParameters(attrs, sceneObject);
    }
    container.add(sceneObject);
    sceneObject.initScript(node.getName());
    return sceneObject;
  }

  public static PhysicsWorldWidget createPhysicsWorld(ThemeHost host, ModelNode node, NodeContainer container)
  {
    // -1 is passed through when a dimension is absent; the widget receives it unchanged.
    float width = -1.0F;
    float height = -1.0F;
    Map<String, String> attrs = node.getAttrs();
    PhysicsWorldWidget physicsWorldWidget = new PhysicsWorldWidget(host, attrs.get("config"));
    if (attrs.containsKey("width"))
      width = Float.parseFloat(attrs.get("width"));
    if (attrs.containsKey("height"))
      height = Float.parseFloat(attrs.get("height"));
    // Sizes are parsed as floats and truncated toward zero, e.g. width "320.9" becomes 320.
    physicsWorldWidget.setSize((int)width, (int)height);
    container.add(physicsWorldWidget);
    physicsWorldWidget.initScript(node.getName());
    return physicsWorldWidget;
  }

  public static TextWidget createText(ThemeHost host, ModelNode node, NodeContainer container)
  {
    // All attribute parsing for text lives in TextWidget.fromParameters; this method only
    // registers the result and starts its script.
    TextWidget textWidget = TextWidget.fromParameters(node.getAttrs(), host);
    container.add(textWidget);
    textWidget.initScript(node.getName());
    return textWidget;
  }

  public static ParticlePointWidget createParticlePoint(ThemeHost host, ModelNode node, NodeContainer container)
  {
    Map<String, String> attrs = node.getAttrs();
    // Count and size fall back to 0 when absent; duration is only set when given, leaving the
    // widget's own default otherwise.
    int count = 0;
    float size = 0.0F;
    if (attrs.containsKey("count"))
      count = Integer.parseInt(attrs.get("count"));
    if (attrs.containsKey("size"))
      size = parseSize(attrs.get("size"));
    ParticlePointWidget particlePointWidget = new ParticlePointWidget(host, count, size);
    if (attrs.containsKey("duration"))
      particlePointWidget.setDuration(Integer.parseInt(attrs.get("duration")));
    // The texture drawable parameters are applied after the duration, once the widget exists.
    TextureDrawable.applyParams(attrs, particlePointWidget);
    container.add(particlePointWidget);
    particlePointWidget.initScript(node.getName());
    return particlePointWidget;
  }

  public static FileMediaSource createVideo(ThemeHost host, ModelNode node, NodeContainer container)
  {
    Map<String, String> attrs = node.getAttrs();
    String src = attrs.get("src");
    // The src attribute is resolved through the resource helper with the host's package name, so
    // the path handed to the media source is the density-specific one, not the raw attribute
    // value.
    String path = ResourceUtil.resolveDensityPath(host.getContext(), host.getResources().getPackageName(), src);
    // -1 is kept for a missing dimension and passed to the media source constructor as is.
    float width = -1.0F;
    float height = -1.0F;
    if (attrs.containsKey("width"))
      width = Float.parseFloat(attrs.get("width"));
    if (attrs.containsKey("height"))
      height = Float.parseFloat(attrs.get("height"));
    FileMediaSource fileMediaSource = new FileMediaSource(host, width, height, path);
    // Scale type is read from the same attribute map by the media source itself.
    fileMediaSource.setScaleType(attrs);
    container.add(fileMediaSource);
    fileMediaSource.initScript(node.getName());
    return fileMediaSource;
  }

  public static FlagWidget createFlag(ThemeHost host, ModelNode node, NodeContainer container)
  {
    // Defaults: a 100 by 100 surface with a grid unit of 40 when the attributes are absent.
    float width = 100.0F;
    float height = 100.0F;
    int gridUnit = 40;
    Map<String, String> attrs = node.getAttrs();
    if (attrs.containsKey("width"))
      width = Float.parseFloat(attrs.get("width"));
    if (attrs.containsKey("height"))
      height = Float.parseFloat(attrs.get("height"));
    if (attrs.containsKey("gridUnit"))
      gridUnit = Integer.parseInt(attrs.get("gridUnit"));
    FlagWidget flagWidget = new FlagWidget(host, width, height, gridUnit);
    // Parameters go through the water ripple parser, and here the script starts before the widget
    // is added to the container, the reverse of most builders.
    WaterRippleWidget.applyParameters(attrs, flagWidget);
    flagWidget.initScript(node.getName());
    container.add(flagWidget);
    return flagWidget;
  }

  public static CameraCommandHandler createCameraPreview(ThemeHost host, ModelNode node, NodeContainer container)
  {
    // Parsing and construction happen in CameraCommandHandler.create; this method only registers
    // and scripts the result.
    CameraCommandHandler cameraCommandHandler = CameraCommandHandler.create(node.getAttrs(), host);
    container.add(cameraCommandHandler);
    cameraCommandHandler.initScript(node.getName());
    return cameraCommandHandler;
  }

  public static ParticleLinesWidget createParticleLines(ThemeHost host, ModelNode node, NodeContainer container)
  {
    // Each value has its own default: maximum 1, initcount 1, width 1, length 32, createSpeed 1
    // and particleAlpha 255.
    int maximum = 1;
    Map<String, String> attrs = node.getAttrs();
    if (attrs.containsKey("maximum"))
      maximum = Integer.parseInt(attrs.get("maximum"));
    int initCount = 1;
    if (attrs.containsKey("initcount"))
      initCount = Integer.parseInt(attrs.get("initcount"));
    float lineWidth = 1.0F;
    // Here width is the line width handed to the constructor, not a widget size.
    if (attrs.containsKey("width"))
      lineWidth = Float.parseFloat(attrs.get("width"));
    float length = 32.0F;
    if (attrs.containsKey("length"))
      length = Float.parseFloat(attrs.get("length"));
    int createSpeed = 1;
    if (attrs.containsKey("createSpeed"))
      createSpeed = Integer.parseInt(attrs.get("createSpeed"));
    float particleAlpha = 255.0F;
    if (attrs.containsKey("particleAlpha"))
      particleAlpha = Float.parseFloat(attrs.get("particleAlpha"));
    ParticleLinesWidget particleLinesWidget = new ParticleLinesWidget(host, maximum, initCount, lineWidth, length, createSpeed, particleAlpha);
    ParticleLinesWidget.applyParameters(attrs, particleLinesWidget);
    container.add(particleLinesWidget);
    particleLinesWidget.initScript(node.getName());
    return particleLinesWidget;
  }

  public static GroupWidget createGroup(ThemeHost host, ModelNode node, NodeContainer container)
  {
    // A plain group shares the recursive child handling with the root group, differing only in the
    // widget class created.
    return populateRootGroup(new GroupWidget(host), host, node, container);
  }

  public static PathData createPath(ThemeHost host, ModelNode node)
  {
    Map<String, String> attrs = node.getAttrs();
    // Only the exact type strings SVG and STR are recognised; any other or missing type yields
    // null, and so does an empty or absent pathFile or pathStr.
    String type = attrs.get("type");
    PathData pathData;
    if ("SVG".equals(type))
    {
      String pathFile = attrs.get("pathFile");
      // For SVG the attribute names a file that is read through the host resources and its
      // contents parsed; for STR the attribute itself is the path data.
      if (!TextUtils.isEmpty(pathFile))
        pathData = new PathData(host, host.getResources().readFile(pathFile));
      else
        pathData = null;
    }
    else if ("STR".equals(type))
    {
      String pathStr = attrs.get("pathStr");
      if (!TextUtils.isEmpty(pathStr))
        pathData = new PathData(host, pathStr);
      else
        pathData = null;
    }
    else
    {
      pathData = null;
    }
    if (pathData == null)
      return null;
    // Remaining path attributes are applied only when a PathData was built, so callers must handle
    // a null result.
    return PathData.parseAttributes(attrs, pathData);
  }

  public static DValueInterpolator createGroupBuilder(ModelNode node)
  {
    // Makes a fresh DValueInterpolator and lets that class fill it from the node's attributes.
    return DValueInterpolator.parseAttributes(new DValueInterpolator(), node);
  }

  public static float parseSize(String value)
  {
    // A value containing xxhdpi has the suffix removed and is scaled from the xxhdpi density, e.g.
    // "48xxhdpi" becomes scaleFromXxhdpi(48); any other value is parsed as a plain float, so "48"
    // gives 48.
    if (value.contains("xxhdpi"))
    {
      String number = value.replace("xxhdpi", "");
      return DisplayConfig.scaleFromXxhdpi(Float.parseFloat(number));
    }
    return Float.parseFloat(value);
  }

  /**
   * Builds, but does not register or script, the object for leaf node types; createNamedNode does
   * the registering. Returns null for any node type not checked here.
   */
  public static ScriptSceneObject createImage(ThemeHost host, ModelNode node)
  {
    if ((node instanceof Image))
    {
      Map<String, String> attrs = node.getAttrs();
      float width = DisplayConfig.defaultWidth;
      float height = DisplayConfig.defaultHeight;
      if (attrs.containsKey("width"))
        width = Float.parseFloat(attrs.get("width"));
      if (attrs.containsKey("height"))
        height = Float.parseFloat(attrs.get("height"));
      // Image and FrameImage nodes share the same sizing rule: display defaults unless width or
      // height is given.
      return new ImageSprite(host, width, height);
    }
    if ((node instanceof FrameImage))
    {
      Map<String, String> attrs = node.getAttrs();
      float width = DisplayConfig.defaultWidth;
      float height = DisplayConfig.defaultHeight;
      if (attrs.containsKey("width"))
        width = Float.parseFloat(attrs.get("width"));
      if (attrs.containsKey("height"))
        height = Float.parseFloat(attrs.get("height"));
      FrameImageWidget frameImageWidget = new FrameImageWidget(host, width, height);
      // Only the frame image gets its parameters applied here; plain images get theirs from
      // createNamedNode through the texture drawable path.
      FrameImageWidget.applyParameters(host, attrs, frameImageWidget);
      return frameImageWidget;
    }
    if ((node instanceof Model))
    {
      // modelType must be present, since equals is called on it; a type other than OBJ or DAE
      // falls through to the null result.
      String modelType = node.getAttrs().get("modelType");
      String modelFile = node.getAttrs().get("modelfile");
      if (modelType.equals("OBJ"))
      {
        return new ObjModel(host, modelFile);
      }
      if (modelType.equals("DAE"))
      {
        // Only DAE models take the animation mode, read as a raw string that may be null.
        String animationMode = node.getAttrs().get("animationMode");
        return new DaeModel(host, modelFile, animationMode);
      }
    }
    else
    {
      if ((node instanceof Sphere))
      {
        // radius, columns and rows must all be present and numeric, or parsing throws before any
        // object is built.
        float radius = Float.valueOf(node.getAttrs().get("radius")).floatValue();
        int columns = Integer.valueOf(node.getAttrs().get("columns")).intValue();
        int rows = Integer.valueOf(node.getAttrs().get("rows")).intValue();
        return new FixedWidget(host, radius, columns, rows);
      }
      if ((node instanceof LightTail))
      {
        // A light tail is always built with zero and an empty string, ignoring the node's
        // attributes here.
        return new LightTailWidget(host, 0.0F, "");
      }
    }
    return null;
  }

  /**
   * The fallback for node types without a dedicated create method. Texture drawables get their
   * parameter parsing, and every other object gets only the generic properties. Returns null for a
   * node that makes no object.
   */
  public static ScriptSceneObject createNamedNode(ThemeHost host, ModelNode node, NodeContainer container)
  {
    Map<String, String> attrs = node.getAttrs();
    // createImage decides the concrete type; this method supplies the common follow-up steps.
    ScriptSceneObject sceneObject = createImage(host, node);
    // A node that makes no object, such as a Path inside a group, is left to its parent.
    if (sceneObject == null)
      return null;
    // Texture drawables get the fuller parameter parsing; any other object gets only the generic
    // properties.
    if ((sceneObject instanceof TextureDrawable))
      TextureDrawable.applyParams(attrs, (TextureDrawable)sceneObject);
    else
      ScriptSceneObject.applyProperties(attrs, sceneObject);
    // The script name comes from the name attribute rather than node.getName(), and the script
    // starts before the object is added to the container.
    sceneObject.initScript(attrs.get("name"));
    container.add(sceneObject);
    return sceneObject;
  }

  /**
   * Fills an animator container from its node: each child is built first, so children reach the
   * container before the group, then the group's own properties are applied and it is registered
   * and scripted.
   */
  private static ObjectAnimatorContainerWidget populateGroup(ObjectAnimatorContainerWidget group, ThemeHost host, ModelNode node, NodeContainer container)
  {
    if (node.getChildren() != null)
    {
      Iterator<ModelNode> iterator = node.getChildren().iterator();
      while (iterator.hasNext())
      {
        ModelNode child = iterator.next();
        // createNode can return null for children that make no object, such as Path nodes; those
        // values are passed to addChild unchanged.
        group.addChild(createNode(host, child, container));
      }
    }
    // Properties are applied after the children are attached, so they act on a group that already
    // holds its children.
    ScriptSceneObject.applyProperties(node.getAttrs(), group);
    // registered through the generic scene object overload
    container.add((ScriptSceneObject)group);
    group.initScript(node.getName());
    return group;
  }

  /**
   * Same steps as populateGroup for the GroupWidget family, used by both plain and root groups.
   */
  private static GroupWidget populateRootGroup(GroupWidget group, ThemeHost host, ModelNode node, NodeContainer container)
  {
    if (node.getChildren() != null)
    {
      Iterator<ModelNode> iterator = node.getChildren().iterator();
      while (iterator.hasNext())
      {
        ModelNode child = iterator.next();
        // Each child is also added to the container by its own builder, so the container ends up
        // holding the whole tree flattened, not just this group.
        group.addChild(createNode(host, child, container));
      }
    }
    ScriptSceneObject.applyProperties(node.getAttrs(), group);
    // registered through the generic scene object overload
    container.add((ScriptSceneObject)group);
    group.initScript(node.getName());
    return group;
  }

  public static ValueInterpolator createDrawableBuilder(ModelNode node)
  {
    // Makes a fresh ValueInterpolator and lets that class fill it from the node's attributes.
    return ValueInterpolator.parseAttributes(new ValueInterpolator(), node);
  }

  public static ImageSwitchWidget createImageSwitch(ThemeHost host, ModelNode node, NodeContainer container)
  {
    Map<String, String> attrs = node.getAttrs();
    ImageSwitchWidget imageSwitchWidget = new ImageSwitchWidget(host);
    ImageSwitchWidget.applyParameters(host, attrs, imageSwitchWidget);
    container.add(imageSwitchWidget);
    imageSwitchWidget.initScript(node.getName());
    // prepare runs last, after the parameters are applied, the widget is registered and its script
    // has started.
    imageSwitchWidget.prepare();
    return imageSwitchWidget;
  }

  public static GroupWidget createRootGroup(ThemeHost host, ModelNode node, NodeContainer container)
  {
    // The root group is a GroupWidget subclass, so it reuses the group population path unchanged.
    return populateRootGroup(new RootGroupWidget(host), host, node, container);
  }

  public static TimerAnimator createImageBuilder(ModelNode node)
  {
    // Makes a fresh TimerAnimator and lets that class fill it from the node's attributes.
    return TimerAnimator.parseAttributes(new TimerAnimator(), node);
  }

  public static ParticleSettings createParticle2D(ThemeHost host, ModelNode node, NodeContainer container)
  {
    int particlesMax = 0;
    Map<String, String> attrs = node.getAttrs();
    // Without a type attribute the settings use "halo"; particlesMax defaults to 0.
    String type = "halo";
    if (attrs.containsKey("type"))
      type = attrs.get("type");
    if (attrs.containsKey("particlesMax"))
      particlesMax = Integer.parseInt(attrs.get("particlesMax"));
    ParticleSettings particleSettings = new ParticleSettings(host, type, particlesMax);
    // The remaining attributes are applied by ParticleSettings itself after construction.
    ParticleSettings.applyParameterMap(attrs, particleSettings);
    container.add(particleSettings);
    particleSettings.initScript(node.getName());
    return particleSettings;
  }

  public static WaterRippleWidget createWaterRipple(ThemeHost host, ModelNode node, NodeContainer container)
  {
    Map<String, String> attrs = node.getAttrs();
    WaterRippleWidget waterRippleWidget;
    // Only a node with a texture attribute is built with a size, defaulting to 100 by 100; without
    // one the sized constructor is skipped and width and height are not read here.
    if (attrs.containsKey("texture"))
    {
      float width = 100.0F;
      if (attrs.containsKey("width"))
        width = Float.parseFloat(attrs.get("width"));
      float height = 100.0F;
      if (attrs.containsKey("height"))
        height = Float.parseFloat(attrs.get("height"));
      waterRippleWidget = new WaterRippleWidget(host, width, height);
    }
    else
    {
      waterRippleWidget = new WaterRippleWidget(host);
    }
    WaterRippleWidget.applyParameters(attrs, waterRippleWidget);
    // As with the flag, the script starts before the widget joins the container.
    waterRippleWidget.initScript(node.getName());
    container.add(waterRippleWidget);
    return waterRippleWidget;
  }

  public static TailParticleWidget createParticleTail(ThemeHost host, ModelNode node, NodeContainer container)
  {
    // maximum, survivalDuration and size default to 0; size is parsed as a plain float, so an
    // xxhdpi suffix is not accepted here.
    int maximum = 0;
    int survivalDuration = 0;
    float size = 0.0F;
    Map<String, String> attrs = node.getAttrs();
    if (attrs.containsKey("maximum"))
      maximum = Integer.parseInt(attrs.get("maximum"));
    if (attrs.containsKey("survivalDuration"))
      survivalDuration = Integer.parseInt(attrs.get("survivalDuration"));
    if (attrs.containsKey("size"))
      size = Float.parseFloat(attrs.get("size"));
    TailParticleWidget tailParticleWidget = new TailParticleWidget(host, maximum, survivalDuration, size);
    TailParticleWidget.applyParameters(attrs, tailParticleWidget);
    container.add(tailParticleWidget);
    tailParticleWidget.initScript(node.getName());
    return tailParticleWidget;
  }

  public static ObjectAnimatorContainerWidget createObjectAnimatorContainer(ThemeHost host, ModelNode node, NodeContainer container)
  {
    // Uses populateGroup so the container widget gets the same recursive child handling as groups.
    return populateGroup(new ObjectAnimatorContainerWidget(host), host, node, container);
  }

  public static AnimatorBuilder createAnimatorBuilder(ModelNode node)
  {
    // Makes a fresh AnimatorBuilder and lets that class fill it from the node's attributes.
    return AnimatorBuilder.parseAttributes(new AnimatorBuilder(), node);
  }

  /**
   * Entry point for every node in the model tree and for group children. The first matching
   * instanceof test picks the builder, so placing a type earlier in the chain changes which
   * builder handles it.
   */
  public static ScriptSceneObject createNode(ThemeHost host, ModelNode node, NodeContainer container)
  {
    ScriptSceneObject sceneObject;
    if ((node instanceof Group))
      sceneObject = createGroup(host, node, container);
    else if ((node instanceof ObjectAnimatorContainer))
      sceneObject = createObjectAnimatorContainer(host, node, container);
    else if ((node instanceof RootGroup))
      sceneObject = createRootGroup(host, node, container);
    else if ((node instanceof ParticleEmitter))
      sceneObject = createParticleEmitter(host, node, container);
    else if ((node instanceof ParticlePoint))
      sceneObject = createParticlePoint(host, node, container);
    else if ((node instanceof ParticleSpiral))
      sceneObject = createParticleSpiral(host, node, container);
    else if ((node instanceof Particle2D))
      sceneObject = createParticle2D(host, node, container);
    else if ((node instanceof ParticleLines))
      sceneObject = createParticleLines(host, node, container);
    else if ((node instanceof ImageSwitch))
      sceneObject = createImageSwitch(host, node, container);
    else if ((node instanceof WaterRipple))
      sceneObject = createWaterRipple(host, node, container);
    else if ((node instanceof ParticleTail))
      sceneObject = createParticleTail(host, node, container);
    else if ((node instanceof ParallaxImage))
      sceneObject = createParallaxImage(host, node, container);
    else if ((node instanceof ImageWiper))
      sceneObject = createImageWiper(host, node, container);
    else if ((node instanceof CameraPreview))
      sceneObject = createCameraPreview(host, node, container);
    else if ((node instanceof Text))
      sceneObject = createText(host, node, container);
    else if ((node instanceof Flag))
      sceneObject = createFlag(host, node, container);
    else if ((node instanceof PhysicsWorld))
      sceneObject = createPhysicsWorld(host, node, container);
    else if ((node instanceof Video))
      sceneObject = createVideo(host, node, container);
    else
      sceneObject = createNamedNode(host, node, container);
    // Path children run after the node is fully built, so for groups this happens after all
    // children have been created and registered.
    List<ModelNode> children = node.getChildren();
    if ((children != null) && (children.size() > 0))
    {
      Iterator<ModelNode> iterator = children.iterator();
      while (iterator.hasNext())
      {
        ModelNode child = iterator.next();
        if ((child instanceof Path))
        {
          PathData pathData = createPath(host, child);
          if (pathData != null)
          {
            // Paths are stored under the child node's name in the host's shared map, so two paths
            // with the same name leave only the later one there, while both are attached to this
            // object.
            host.getPathHolder().getPaths().put(child.getName(), pathData);
            sceneObject.addPath(pathData);
          }
        }
      }
    }
    return sceneObject;
  }

  public static ImageWiperWidget createImageWiper(ThemeHost host, ModelNode node, NodeContainer container)
  {
    // Width and height are parsed as integers here, so a decimal value such as "12.5" throws; -1
    // is kept when absent.
    int width = -1;
    int height = -1;
    Map<String, String> attrs = node.getAttrs();
    if (attrs.containsKey("width"))
      width = Integer.parseInt(attrs.get("width"));
    if (attrs.containsKey("height"))
      height = Integer.parseInt(attrs.get("height"));
    ImageWiperWidget imageWiperWidget = new ImageWiperWidget(host, width, height);
    ImageWiperWidget.applyParameters(attrs, imageWiperWidget);
    container.add(imageWiperWidget);
    imageWiperWidget.initScript(node.getName());
    return imageWiperWidget;
  }

  public static ParticleEmitterWidget createParticleEmitter(ThemeHost host, ModelNode node, NodeContainer container)
  {
    // Same defaults and parsing as the tail builder: maximum, survivalDuration and size are 0
    // unless given, with size as a plain float.
    int maximum = 0;
    int survivalDuration = 0;
    float size = 0.0F;
    Map<String, String> attrs = node.getAttrs();
    if (attrs.containsKey("maximum"))
      maximum = Integer.parseInt(attrs.get("maximum"));
    if (attrs.containsKey("survivalDuration"))
      survivalDuration = Integer.parseInt(attrs.get("survivalDuration"));
    if (attrs.containsKey("size"))
      size = Float.parseFloat(attrs.get("size"));
    ParticleEmitterWidget particleEmitterWidget = new ParticleEmitterWidget(host, maximum, survivalDuration, size);
    ParticleEmitterWidget.applyParameters(attrs, particleEmitterWidget);
    container.add(particleEmitterWidget);
    particleEmitterWidget.initScript(node.getName());
    return particleEmitterWidget;
  }

  public static AnimatorSet createEmitterBuilder(ModelNode node)
  {
    // Makes a fresh AnimatorSet and lets that class fill it from the node's attributes.
    return AnimatorSet.parseAttributes(new AnimatorSet(), node);
  }

  public static ParticleSpiralWidget createParticleSpiral(ThemeHost host, ModelNode node, NodeContainer container)
  {
    // Defaults when absent: maximum 0, size 64, lifespan 180, force 1, createSpeed 2, initcount
    // 100 and a centre at 0,0.
    int maximum = 0;
    float size = 64.0F;
    int lifespan = 180;
    float force = 1.0F;
    int createSpeed = 2;
    int initCount = 100;
    float centerX = 0.0F;
    float centerY = 0.0F;
    Map<String, String> attrs = node.getAttrs();
    if (attrs.containsKey("maximum"))
      maximum = Integer.parseInt(attrs.get("maximum"));
    if (attrs.containsKey("size"))
      size = Float.parseFloat(attrs.get("size"));
    if (attrs.containsKey("lifespan"))
      lifespan = Integer.parseInt(attrs.get("lifespan"));
    if (attrs.containsKey("force"))
      force = Float.parseFloat(attrs.get("force"));
    if (attrs.containsKey("createSpeed"))
      createSpeed = Integer.parseInt(attrs.get("createSpeed"));
    if (attrs.containsKey("initcount"))
      initCount = Integer.parseInt(attrs.get("initcount"));
    if (attrs.containsKey("centerX"))
      centerX = Float.parseFloat(attrs.get("centerX"));
    if (attrs.containsKey("centerY"))
      centerY = Float.parseFloat(attrs.get("centerY"));
    // centerZ is parsed but its value is not passed on
    if (attrs.containsKey("centerZ"))
      Float.parseFloat(attrs.get("centerZ"));
    // The constructor takes the centre before createSpeed and initCount, a different order from
    // the parsing above, so keep the arguments matched when editing.
    ParticleSpiralWidget particleSpiralWidget = new ParticleSpiralWidget(host, maximum, size, lifespan, force, centerX, centerY, createSpeed, initCount);
    ParticleSpiralWidget.applyParameters(attrs, particleSpiralWidget);
    container.add(particleSpiralWidget);
    particleSpiralWidget.initScript(node.getName());
    return particleSpiralWidget;
  }
}
