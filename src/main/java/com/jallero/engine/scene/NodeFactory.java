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

/**
 * Builds scene objects from parsed theme model nodes. Most create methods read size and count
 * attributes as strings, construct the widget, let the widget's own helper read the remaining
 * attributes, add it to the container and then start its script under the node's name.
 */
public class NodeFactory
{
  /**
   * The parsing code below does not use these constants. It repeats the same keys as string
   * literals, so renaming a key means changing both places.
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

  /**
   * A "config" attribute selects a RotationVectorWidget built from that string, and width and
   * height are then ignored. Without it, a ParallaxWidget is sized from the attributes, falling
   * back to the display's default size.
   */
  public static ScriptSceneObject createParallaxImage(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    Map<String, String> attrs = paramModelNode.getAttrs();
    String config = attrs.get("config");
    ScriptSceneObject localScriptSceneObject;
    if (config != null)
    {
      localScriptSceneObject = new RotationVectorWidget(paramThemeHost, config);
    }
    else
    {
      float width = DisplayConfig.defaultWidth;
      float height = DisplayConfig.defaultHeight;
      if (attrs.containsKey("width"))
        width = Float.parseFloat(attrs.get("width"));
      if (attrs.containsKey("height"))
        height = Float.parseFloat(attrs.get("height"));
      localScriptSceneObject = new ParallaxWidget(paramThemeHost, width, height);
      ParallaxWidget.applyParameters(attrs, localScriptSceneObject);
    }
    paramNodeContainer.add(localScriptSceneObject);
    localScriptSceneObject.initScript(paramModelNode.getName());
    return localScriptSceneObject;
  }

  /**
   * A missing width or height is passed on as -1. Values are parsed as floats and then truncated
   * to int, so "100.7" becomes 100. "config" is null when absent.
   */
  public static PhysicsWorldWidget createPhysicsWorld(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    float width = -1.0F;
    float height = -1.0F;
    Map<String, String> attrs = paramModelNode.getAttrs();
    PhysicsWorldWidget localPhysicsWorldWidget = new PhysicsWorldWidget(paramThemeHost, attrs.get("config"));
    if (attrs.containsKey("width"))
      width = Float.parseFloat(attrs.get("width"));
    if (attrs.containsKey("height"))
      height = Float.parseFloat(attrs.get("height"));
    localPhysicsWorldWidget.setSize((int)width, (int)height);
    paramNodeContainer.add(localPhysicsWorldWidget);
    localPhysicsWorldWidget.initScript(paramModelNode.getName());
    return localPhysicsWorldWidget;
  }

  public static TextWidget createText(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    TextWidget localTextWidget = TextWidget.fromParameters(paramModelNode.getAttrs(), paramThemeHost);
    paramNodeContainer.add(localTextWidget);
    localTextWidget.initScript(paramModelNode.getName());
    return localTextWidget;
  }

  /**
   * "size" goes through parseSize, so only this widget accepts the "xxhdpi" suffix. Count and size
   * both default to 0.
   */
  public static ParticlePointWidget createParticlePoint(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    Map<String, String> attrs = paramModelNode.getAttrs();
    int count = 0;
    float size = 0.0F;
    if (attrs.containsKey("count"))
      count = Integer.parseInt(attrs.get("count"));
    if (attrs.containsKey("size"))
      size = parseSize(attrs.get("size"));
    ParticlePointWidget localParticlePointWidget = new ParticlePointWidget(paramThemeHost, count, size);
    if (attrs.containsKey("duration"))
      localParticlePointWidget.setDuration(Integer.parseInt(attrs.get("duration")));
    TextureDrawable.applyParams(attrs, localParticlePointWidget);
    paramNodeContainer.add(localParticlePointWidget);
    localParticlePointWidget.initScript(paramModelNode.getName());
    return localParticlePointWidget;
  }

  /**
   * The source path is resolved against density-specific resources before the media source gets
   * it. A missing width or height is passed on as -1.
   */
  public static FileMediaSource createVideo(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    Map<String, String> attrs = paramModelNode.getAttrs();
    String src = attrs.get("src");
    String path = ResourceUtil.resolveDensityPath(paramThemeHost.getContext(), paramThemeHost.getResources().getPackageName(), src);
    float width = -1.0F;
    float height = -1.0F;
    if (attrs.containsKey("width"))
      width = Float.parseFloat(attrs.get("width"));
    if (attrs.containsKey("height"))
      height = Float.parseFloat(attrs.get("height"));
    FileMediaSource localFileMediaSource = new FileMediaSource(paramThemeHost, width, height, path);
    localFileMediaSource.setScaleType(attrs);
    paramNodeContainer.add(localFileMediaSource);
    localFileMediaSource.initScript(paramModelNode.getName());
    return localFileMediaSource;
  }

  /**
   * With no attributes, the flag is 100 by 100 with a grid unit of 40. Its script is started
   * before it is added to the container, the reverse of most create methods.
   */
  public static FlagWidget createFlag(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    float width = 100.0F;
    float height = 100.0F;
    int gridUnit = 40;
    Map<String, String> attrs = paramModelNode.getAttrs();
    if (attrs.containsKey("width"))
      width = Float.parseFloat(attrs.get("width"));
    if (attrs.containsKey("height"))
      height = Float.parseFloat(attrs.get("height"));
    if (attrs.containsKey("gridUnit"))
      gridUnit = Integer.parseInt(attrs.get("gridUnit"));
    FlagWidget localFlagWidget = new FlagWidget(paramThemeHost, width, height, gridUnit);
    WaterRippleWidget.applyParameters(attrs, localFlagWidget);
    localFlagWidget.initScript(paramModelNode.getName());
    paramNodeContainer.add(localFlagWidget);
    return localFlagWidget;
  }

  public static CameraCommandHandler createCameraPreview(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    CameraCommandHandler localCameraCommandHandler = CameraCommandHandler.create(paramModelNode.getAttrs(), paramThemeHost);
    paramNodeContainer.add(localCameraCommandHandler);
    localCameraCommandHandler.initScript(paramModelNode.getName());
    return localCameraCommandHandler;
  }

  /**
   * Defaults are maximum 1, initcount 1, width 1, length 32, createSpeed 1 and particleAlpha 255.
   * The constructor takes them in that order.
   */
  public static ParticleLinesWidget createParticleLines(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    int maximum = 1;
    Map<String, String> attrs = paramModelNode.getAttrs();
    if (attrs.containsKey("maximum"))
      maximum = Integer.parseInt(attrs.get("maximum"));
    int initCount = 1;
    if (attrs.containsKey("initcount"))
      initCount = Integer.parseInt(attrs.get("initcount"));
    float lineWidth = 1.0F;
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
    ParticleLinesWidget localParticleLinesWidget = new ParticleLinesWidget(paramThemeHost, maximum, initCount, lineWidth, length, createSpeed, particleAlpha);
    ParticleLinesWidget.applyParameters(attrs, localParticleLinesWidget);
    paramNodeContainer.add(localParticleLinesWidget);
    localParticleLinesWidget.initScript(paramModelNode.getName());
    return localParticleLinesWidget;
  }

  /**
   * Children are created and added to the container before the group itself. The container
   * therefore holds descendants ahead of their ancestors.
   */
  public static GroupWidget createGroup(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    return populateRootGroup(new GroupWidget(paramThemeHost), paramThemeHost, paramModelNode, paramNodeContainer);
  }

  /**
   * Returns null when the type is neither "SVG" nor "STR", which includes a missing type. It also
   * returns null when the matching source attribute is empty, and callers skip nulls. The type
   * match is case-sensitive.
   */
  public static PathData createPath(ThemeHost paramThemeHost, ModelNode paramModelNode)
  {
    Map<String, String> attrs = paramModelNode.getAttrs();
    String type = attrs.get("type");
    PathData pathData;
    if ("SVG".equals(type))
    {
      // For "SVG" the attribute names a file read through the theme resources. For "STR" the path
      // data is given inline.
      String pathFile = attrs.get("pathFile");
      if (!TextUtils.isEmpty(pathFile))
        pathData = new PathData(paramThemeHost, paramThemeHost.getResources().readFile(pathFile));
      else
        pathData = null;
    }
    else if ("STR".equals(type))
    {
      String pathStr = attrs.get("pathStr");
      if (!TextUtils.isEmpty(pathStr))
        pathData = new PathData(paramThemeHost, pathStr);
      else
        pathData = null;
    }
    else
    {
      pathData = null;
    }
    if (pathData == null)
      return null;
    return PathData.parseAttributes(attrs, pathData);
  }

  /**
   * Returns whatever parseAttributes returns, which is not necessarily the instance created here.
   */
  public static DValueInterpolator createGroupBuilder(ModelNode paramModelNode)
  {
    return DValueInterpolator.parseAttributes(new DValueInterpolator(), paramModelNode);
  }

  /**
   * A value carrying "xxhdpi" is scaled from that density, so "48xxhdpi" becomes
   * scaleFromXxhdpi(48). Without the suffix it is a plain float in scene units. A null argument
   * throws.
   */
  public static float parseSize(String value)
  {
    if (value.contains("xxhdpi"))
    {
      // Every occurrence of the suffix is removed, not just a trailing one.
      String number = value.replace("xxhdpi", "");
      return DisplayConfig.scaleFromXxhdpi(Float.parseFloat(number));
    }
    return Float.parseFloat(value);
  }

  /**
   * Only constructs the object. The caller applies attributes, starts the script and adds it to
   * the container. Returns null for unmatched node types and for models whose type is neither
   * "OBJ" nor "DAE".
   */
  public static ScriptSceneObject createImage(ThemeHost paramThemeHost, ModelNode paramModelNode)
  {
    if ((paramModelNode instanceof Image))
    {
      Map<String, String> attrs = paramModelNode.getAttrs();
      float width = DisplayConfig.defaultWidth;
      float height = DisplayConfig.defaultHeight;
      if (attrs.containsKey("width"))
        width = Float.parseFloat(attrs.get("width"));
      if (attrs.containsKey("height"))
        height = Float.parseFloat(attrs.get("height"));
      // Image attributes other than size are applied by the caller.
      return new ImageSprite(paramThemeHost, width, height);
    }
    if ((paramModelNode instanceof FrameImage))
    {
      Map<String, String> attrs = paramModelNode.getAttrs();
      float width = DisplayConfig.defaultWidth;
      float height = DisplayConfig.defaultHeight;
      if (attrs.containsKey("width"))
        width = Float.parseFloat(attrs.get("width"));
      if (attrs.containsKey("height"))
        height = Float.parseFloat(attrs.get("height"));
      FrameImageWidget localFrameImageWidget = new FrameImageWidget(paramThemeHost, width, height);
      FrameImageWidget.applyParameters(paramThemeHost, attrs, localFrameImageWidget);
      return localFrameImageWidget;
    }
    // "modelType" is required for Model nodes and matched case-sensitively.
    if ((paramModelNode instanceof Model))
    {
      String modelType = paramModelNode.getAttrs().get("modelType");
      String modelFile = paramModelNode.getAttrs().get("modelfile");
      if (modelType.equals("OBJ"))
      {
        return new ObjModel(paramThemeHost, modelFile);
      }
      if (modelType.equals("DAE"))
      {
        // Only DAE models take an animation mode, and it may be null when absent.
        String animationMode = paramModelNode.getAttrs().get("animationMode");
        return new DaeModel(paramThemeHost, modelFile, animationMode);
      }
    }
    else
    {
      if ((paramModelNode instanceof Sphere))
      {
        // Radius, columns and rows are all required. A missing or non-numeric value throws.
        float radius = Float.valueOf(paramModelNode.getAttrs().get("radius")).floatValue();
        int columns = Integer.valueOf(paramModelNode.getAttrs().get("columns")).intValue();
        int rows = Integer.valueOf(paramModelNode.getAttrs().get("rows")).intValue();
        return new FixedWidget(paramThemeHost, radius, columns, rows);
      }
      if ((paramModelNode instanceof LightTail))
      {
        // Light tails take no attributes here and are created with 0 and an empty string.
        return new LightTailWidget(paramThemeHost, 0.0F, "");
      }
    }
    return null;
  }

  /**
   * The fallback for node types without a dedicated create method. Texture drawables get their
   * parameter parsing, and every other object gets only the generic properties. Returns null for a
   * node that makes no object.
   */
  public static ScriptSceneObject createNamedNode(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    Map<String, String> attrs = paramModelNode.getAttrs();
    ScriptSceneObject localScriptSceneObject = createImage(paramThemeHost, paramModelNode);
    // A node that makes no object, such as a Path inside a group, is left to its parent.
    if (localScriptSceneObject == null)
      return null;
    if ((localScriptSceneObject instanceof TextureDrawable))
      TextureDrawable.applyParams(attrs, (TextureDrawable)localScriptSceneObject);
    else
      ScriptSceneObject.applyProperties(attrs, localScriptSceneObject);
    // The script name comes from the "name" attribute rather than getName(), unlike the other
    // create methods. Unlike most of them, the script is also started before the object is added.
    localScriptSceneObject.initScript(attrs.get("name"));
    paramNodeContainer.add(localScriptSceneObject);
    return localScriptSceneObject;
  }

  /**
   * Same sequence as populateRootGroup, but for animator containers. Each child goes through
   * createNode, so nested groups recurse depth-first.
   */
  private static ObjectAnimatorContainerWidget populateGroup(ObjectAnimatorContainerWidget paramObjectAnimatorContainerWidget, ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    if (paramModelNode.getChildren() != null)
    {
      Iterator localIterator = paramModelNode.getChildren().iterator();
      while (localIterator.hasNext())
      {
        ModelNode localModelNode = (ModelNode)localIterator.next();
        paramObjectAnimatorContainerWidget.addChild(createNode(paramThemeHost, localModelNode, paramNodeContainer));
      }
    }
    // Properties are applied only after all children exist and are attached.
    ScriptSceneObject.applyProperties(paramModelNode.getAttrs(), paramObjectAnimatorContainerWidget);
    // registered through the generic scene object overload
    paramNodeContainer.add((ScriptSceneObject)paramObjectAnimatorContainerWidget);
    paramObjectAnimatorContainerWidget.initScript(paramModelNode.getName());
    return paramObjectAnimatorContainerWidget;
  }

  private static GroupWidget populateRootGroup(GroupWidget paramGroupWidget, ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    if (paramModelNode.getChildren() != null)
    {
      Iterator localIterator = paramModelNode.getChildren().iterator();
      while (localIterator.hasNext())
      {
        ModelNode localModelNode = (ModelNode)localIterator.next();
        paramGroupWidget.addChild(createNode(paramThemeHost, localModelNode, paramNodeContainer));
      }
    }
    ScriptSceneObject.applyProperties(paramModelNode.getAttrs(), paramGroupWidget);
    // registered through the generic scene object overload
    paramNodeContainer.add((ScriptSceneObject)paramGroupWidget);
    paramGroupWidget.initScript(paramModelNode.getName());
    return paramGroupWidget;
  }

  public static ValueInterpolator createDrawableBuilder(ModelNode paramModelNode)
  {
    return ValueInterpolator.parseAttributes(new ValueInterpolator(), paramModelNode);
  }

  /**
   * prepare runs last, after the parameters are applied, the widget is registered and its script
   * is started.
   */
  public static ImageSwitchWidget createImageSwitch(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    Map<String, String> attrs = paramModelNode.getAttrs();
    ImageSwitchWidget localImageSwitchWidget = new ImageSwitchWidget(paramThemeHost);
    ImageSwitchWidget.applyParameters(paramThemeHost, attrs, localImageSwitchWidget);
    paramNodeContainer.add(localImageSwitchWidget);
    localImageSwitchWidget.initScript(paramModelNode.getName());
    localImageSwitchWidget.prepare();
    return localImageSwitchWidget;
  }

  public static GroupWidget createRootGroup(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    return populateRootGroup(new RootGroupWidget(paramThemeHost), paramThemeHost, paramModelNode, paramNodeContainer);
  }

  public static TimerAnimator createImageBuilder(ModelNode paramModelNode)
  {
    return TimerAnimator.parseAttributes(new TimerAnimator(), paramModelNode);
  }

  /**
   * The type defaults to "halo" and particlesMax to 0.
   */
  public static ParticleSettings createParticle2D(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    int particlesMax = 0;
    Map<String, String> attrs = paramModelNode.getAttrs();
    String type = "halo";
    if (attrs.containsKey("type"))
      type = attrs.get("type");
    if (attrs.containsKey("particlesMax"))
      particlesMax = Integer.parseInt(attrs.get("particlesMax"));
    ParticleSettings localParticleSettings = new ParticleSettings(paramThemeHost, type, particlesMax);
    ParticleSettings.applyParameterMap(attrs, localParticleSettings);
    paramNodeContainer.add(localParticleSettings);
    localParticleSettings.initScript(paramModelNode.getName());
    return localParticleSettings;
  }

  /**
   * Width and height are read only when a "texture" attribute is present, and then default to 100.
   * Without a texture, the size-less constructor is used and they are not read here.
   */
  public static WaterRippleWidget createWaterRipple(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    Map<String, String> attrs = paramModelNode.getAttrs();
    WaterRippleWidget localWaterRippleWidget;
    if (attrs.containsKey("texture"))
    {
      float width = 100.0F;
      if (attrs.containsKey("width"))
        width = Float.parseFloat(attrs.get("width"));
      float height = 100.0F;
      if (attrs.containsKey("height"))
        height = Float.parseFloat(attrs.get("height"));
      localWaterRippleWidget = new WaterRippleWidget(paramThemeHost, width, height);
    }
    else
    {
      localWaterRippleWidget = new WaterRippleWidget(paramThemeHost);
    }
    WaterRippleWidget.applyParameters(attrs, localWaterRippleWidget);
    // The script is started before the widget is added to the container, as in createFlag.
    localWaterRippleWidget.initScript(paramModelNode.getName());
    paramNodeContainer.add(localWaterRippleWidget);
    return localWaterRippleWidget;
  }

  /**
   * Maximum, survivalDuration and size default to 0. Size is a plain float, so the "xxhdpi" suffix
   * is not accepted here.
   */
  public static TailParticleWidget createParticleTail(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    int maximum = 0;
    int survivalDuration = 0;
    float size = 0.0F;
    Map<String, String> attrs = paramModelNode.getAttrs();
    if (attrs.containsKey("maximum"))
      maximum = Integer.parseInt(attrs.get("maximum"));
    if (attrs.containsKey("survivalDuration"))
      survivalDuration = Integer.parseInt(attrs.get("survivalDuration"));
    if (attrs.containsKey("size"))
      size = Float.parseFloat(attrs.get("size"));
    TailParticleWidget localTailParticleWidget = new TailParticleWidget(paramThemeHost, maximum, survivalDuration, size);
    TailParticleWidget.applyParameters(attrs, localTailParticleWidget);
    paramNodeContainer.add(localTailParticleWidget);
    localTailParticleWidget.initScript(paramModelNode.getName());
    return localTailParticleWidget;
  }

  public static ObjectAnimatorContainerWidget createObjectAnimatorContainer(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    return populateGroup(new ObjectAnimatorContainerWidget(paramThemeHost), paramThemeHost, paramModelNode, paramNodeContainer);
  }

  public static AnimatorBuilder createAnimatorBuilder(ModelNode paramModelNode)
  {
    return AnimatorBuilder.parseAttributes(new AnimatorBuilder(), paramModelNode);
  }

  /**
   * The first matching instanceof wins. If one model type extends another, the more specific check
   * must stay ahead of it. Anything unmatched falls through to createNamedNode.
   */
  public static ScriptSceneObject createNode(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    ScriptSceneObject localScriptSceneObject;
    if ((paramModelNode instanceof Group))
      localScriptSceneObject = createGroup(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof ObjectAnimatorContainer))
      localScriptSceneObject = createObjectAnimatorContainer(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof RootGroup))
      localScriptSceneObject = createRootGroup(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof ParticleEmitter))
      localScriptSceneObject = createParticleEmitter(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof ParticlePoint))
      localScriptSceneObject = createParticlePoint(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof ParticleSpiral))
      localScriptSceneObject = createParticleSpiral(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof Particle2D))
      localScriptSceneObject = createParticle2D(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof ParticleLines))
      localScriptSceneObject = createParticleLines(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof ImageSwitch))
      localScriptSceneObject = createImageSwitch(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof WaterRipple))
      localScriptSceneObject = createWaterRipple(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof ParticleTail))
      localScriptSceneObject = createParticleTail(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof ParallaxImage))
      localScriptSceneObject = createParallaxImage(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof ImageWiper))
      localScriptSceneObject = createImageWiper(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof CameraPreview))
      localScriptSceneObject = createCameraPreview(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof Text))
      localScriptSceneObject = createText(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof Flag))
      localScriptSceneObject = createFlag(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof PhysicsWorld))
      localScriptSceneObject = createPhysicsWorld(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof Video))
      localScriptSceneObject = createVideo(paramThemeHost, paramModelNode, paramNodeContainer);
    else
      localScriptSceneObject = createNamedNode(paramThemeHost, paramModelNode, paramNodeContainer);
    // After the node exists, Path children are parsed and attached to it. They are also registered
    // in the host's path holder under the child's name so other parts can look them up. Paths that
    // fail to parse are skipped.
    List localList = paramModelNode.getChildren();
    if ((localList != null) && (localList.size() > 0))
    {
      Iterator localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
        ModelNode localModelNode = (ModelNode)localIterator.next();
        if ((localModelNode instanceof Path))
        {
          PathData localPathData = createPath(paramThemeHost, localModelNode);
          if (localPathData != null)
          {
            paramThemeHost.getPathHolder().getPaths().put(localModelNode.getName(), localPathData);
            localScriptSceneObject.addPath(localPathData);
          }
        }
      }
    }
    return localScriptSceneObject;
  }

  /**
   * Width and height are parsed as integers, so a value such as "100.5" throws here although other
   * widgets accept it. A missing one is passed on as -1.
   */
  public static ImageWiperWidget createImageWiper(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    int width = -1;
    int height = -1;
    Map<String, String> attrs = paramModelNode.getAttrs();
    if (attrs.containsKey("width"))
      width = Integer.parseInt(attrs.get("width"));
    if (attrs.containsKey("height"))
      height = Integer.parseInt(attrs.get("height"));
    ImageWiperWidget localImageWiperWidget = new ImageWiperWidget(paramThemeHost, width, height);
    ImageWiperWidget.applyParameters(attrs, localImageWiperWidget);
    paramNodeContainer.add(localImageWiperWidget);
    localImageWiperWidget.initScript(paramModelNode.getName());
    return localImageWiperWidget;
  }

  /**
   * Same attributes and defaults as createParticleTail: maximum, survivalDuration and size, all
   * defaulting to 0.
   */
  public static ParticleEmitterWidget createParticleEmitter(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    int maximum = 0;
    int survivalDuration = 0;
    float size = 0.0F;
    Map<String, String> attrs = paramModelNode.getAttrs();
    if (attrs.containsKey("maximum"))
      maximum = Integer.parseInt(attrs.get("maximum"));
    if (attrs.containsKey("survivalDuration"))
      survivalDuration = Integer.parseInt(attrs.get("survivalDuration"));
    if (attrs.containsKey("size"))
      size = Float.parseFloat(attrs.get("size"));
    ParticleEmitterWidget localParticleEmitterWidget = new ParticleEmitterWidget(paramThemeHost, maximum, survivalDuration, size);
    ParticleEmitterWidget.applyParameters(attrs, localParticleEmitterWidget);
    paramNodeContainer.add(localParticleEmitterWidget);
    localParticleEmitterWidget.initScript(paramModelNode.getName());
    return localParticleEmitterWidget;
  }

  /**
   * Returns whatever parseAttributes returns, which is not necessarily the instance created here.
   */
  public static AnimatorSet createEmitterBuilder(ModelNode paramModelNode)
  {
    return AnimatorSet.parseAttributes(new AnimatorSet(), paramModelNode);
  }

  /**
   * Defaults are maximum 0, size 64, lifespan 180, force 1, createSpeed 2, initcount 100 and a
   * center of 0,0.
   */
  public static ParticleSpiralWidget createParticleSpiral(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    int maximum = 0;
    float size = 64.0F;
    int lifespan = 180;
    float force = 1.0F;
    int createSpeed = 2;
    int initCount = 100;
    float centerX = 0.0F;
    float centerY = 0.0F;
    Map<String, String> attrs = paramModelNode.getAttrs();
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
    // The constructor takes createSpeed and initcount after the center coordinates, which is not
    // the order they are parsed in.
    ParticleSpiralWidget localParticleSpiralWidget = new ParticleSpiralWidget(paramThemeHost, maximum, size, lifespan, force, centerX, centerY, createSpeed, initCount);
    ParticleSpiralWidget.applyParameters(attrs, localParticleSpiralWidget);
    paramNodeContainer.add(localParticleSpiralWidget);
    localParticleSpiralWidget.initScript(paramModelNode.getName());
    return localParticleSpiralWidget;
  }
}
