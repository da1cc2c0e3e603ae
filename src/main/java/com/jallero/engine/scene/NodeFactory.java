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
    Map localMap = paramModelNode.getAttrs();
    String str = (String)localMap.get("config");
    ScriptSceneObject localScriptSceneObject;
    if (str != null)
    {
      localScriptSceneObject = new RotationVectorWidget(paramThemeHost, str);
    }
    else
    {
      float f1 = DisplayConfig.defaultWidth;
      float f2 = DisplayConfig.defaultHeight;
      if (localMap.containsKey("width"))
        f1 = Float.parseFloat((String)localMap.get("width"));
      if (localMap.containsKey("height"))
        f2 = Float.parseFloat((String)localMap.get("height"));
      localScriptSceneObject = new ParallaxWidget(paramThemeHost, f1, f2);
      ParallaxWidget.applyParameters(localMap, localScriptSceneObject);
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
    float f1 = -1.0F;
    float f2 = -1.0F;
    Map localMap = paramModelNode.getAttrs();
    PhysicsWorldWidget localPhysicsWorldWidget = new PhysicsWorldWidget(paramThemeHost, (String)localMap.get("config"));
    if (localMap.containsKey("width"))
      f1 = Float.parseFloat((String)localMap.get("width"));
    if (localMap.containsKey("height"))
      f2 = Float.parseFloat((String)localMap.get("height"));
    localPhysicsWorldWidget.setSize((int)f1, (int)f2);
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
    Map localMap = paramModelNode.getAttrs();
    int i = 0;
    float f = 0.0F;
    if (localMap.containsKey("count"))
      i = Integer.parseInt((String)localMap.get("count"));
    if (localMap.containsKey("size"))
      f = parseSize((String)localMap.get("size"));
    ParticlePointWidget localParticlePointWidget = new ParticlePointWidget(paramThemeHost, i, f);
    if (localMap.containsKey("duration"))
      localParticlePointWidget.setDuration(Integer.parseInt((String)localMap.get("duration")));
    TextureDrawable.applyParams(localMap, localParticlePointWidget);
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
    Map localMap = paramModelNode.getAttrs();
    String str1 = (String)localMap.get("src");
    String str2 = ResourceUtil.resolveDensityPath(paramThemeHost.getContext(), paramThemeHost.getResources().getPackageName(), str1);
    float f1 = -1.0F;
    float f2 = -1.0F;
    if (localMap.containsKey("width"))
      f1 = Float.parseFloat((String)localMap.get("width"));
    if (localMap.containsKey("height"))
      f2 = Float.parseFloat((String)localMap.get("height"));
    FileMediaSource localFileMediaSource = new FileMediaSource(paramThemeHost, f1, f2, str2);
    localFileMediaSource.setScaleType(localMap);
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
    float f1 = 100.0F;
    float f2 = 100.0F;
    int i = 40;
    Map localMap = paramModelNode.getAttrs();
    if (localMap.containsKey("width"))
      f1 = Float.parseFloat((String)localMap.get("width"));
    if (localMap.containsKey("height"))
      f2 = Float.parseFloat((String)localMap.get("height"));
    if (localMap.containsKey("gridUnit"))
      i = Integer.parseInt((String)localMap.get("gridUnit"));
    FlagWidget localFlagWidget = new FlagWidget(paramThemeHost, f1, f2, i);
    WaterRippleWidget.applyParameters(localMap, localFlagWidget);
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
    int i = 1;
    Map localMap = paramModelNode.getAttrs();
    if (localMap.containsKey("maximum"))
      i = Integer.parseInt((String)localMap.get("maximum"));
    int n = 1;
    if (localMap.containsKey("initcount"))
      n = Integer.parseInt((String)localMap.get("initcount"));
    float f1 = 1.0F;
    if (localMap.containsKey("width"))
      f1 = Float.parseFloat((String)localMap.get("width"));
    float f2 = 32.0F;
    if (localMap.containsKey("length"))
      f2 = Float.parseFloat((String)localMap.get("length"));
    int j = 1;
    if (localMap.containsKey("createSpeed"))
      j = Integer.parseInt((String)localMap.get("createSpeed"));
    float f3 = 255.0F;
    if (localMap.containsKey("particleAlpha"))
      f3 = Float.parseFloat((String)localMap.get("particleAlpha"));
    ParticleLinesWidget localParticleLinesWidget = new ParticleLinesWidget(paramThemeHost, i, n, f1, f2, j, f3);
    ParticleLinesWidget.applyParameters(localMap, localParticleLinesWidget);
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
    Map localMap = paramModelNode.getAttrs();
    String str1 = (String)localMap.get("type");
    PathData localPathData5;
    if ("SVG".equals(str1))
    {
      // For "SVG" the attribute names a file read through the theme resources. For "STR" the path
      // data is given inline.
      String str2 = (String)localMap.get("pathFile");
      if (!TextUtils.isEmpty(str2))
        localPathData5 = new PathData(paramThemeHost, paramThemeHost.getResources().readFile(str2));
      else
        localPathData5 = null;
    }
    else if ("STR".equals(str1))
    {
      String str4 = (String)localMap.get("pathStr");
      if (!TextUtils.isEmpty(str4))
        localPathData5 = new PathData(paramThemeHost, str4);
      else
        localPathData5 = null;
    }
    else
    {
      localPathData5 = null;
    }
    if (localPathData5 == null)
      return null;
    return PathData.parseAttributes(localMap, localPathData5);
  }

  /**
   * Returns whatever parseAttributes returns, which is not necessarily the instance created here.
   */
  public static DValueInterpolator createGroupBuilder(ModelNode paramModelNode)
  {
    DValueInterpolator localDValueInterpolator1 = new DValueInterpolator();
    DValueInterpolator localDValueInterpolator2 = DValueInterpolator.parseAttributes(localDValueInterpolator1, paramModelNode);
    return localDValueInterpolator2;
  }

  /**
   * A value carrying "xxhdpi" is scaled from that density, so "48xxhdpi" becomes
   * scaleFromXxhdpi(48). Without the suffix it is a plain float in scene units. A null argument
   * throws.
   */
  public static float parseSize(String paramString)
  {
    if (paramString.contains("xxhdpi"))
    {
      // Every occurrence of the suffix is removed, not just a trailing one.
      String str = paramString.replace("xxhdpi", "");
      return DisplayConfig.scaleFromXxhdpi(Float.parseFloat(str));
    }
    return Float.parseFloat(paramString);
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
      Map localMap4 = paramModelNode.getAttrs();
      float f1 = DisplayConfig.defaultWidth;
      float f2 = DisplayConfig.defaultHeight;
      if (localMap4.containsKey("width"))
        f1 = Float.parseFloat((String)localMap4.get("width"));
      if (localMap4.containsKey("height"))
        f2 = Float.parseFloat((String)localMap4.get("height"));
      // Image attributes other than size are applied by the caller.
      return new ImageSprite(paramThemeHost, f1, f2);
    }
    if ((paramModelNode instanceof FrameImage))
    {
      Map localMap3 = paramModelNode.getAttrs();
      float f1 = DisplayConfig.defaultWidth;
      float f2 = DisplayConfig.defaultHeight;
      if (localMap3.containsKey("width"))
        f1 = Float.parseFloat((String)localMap3.get("width"));
      if (localMap3.containsKey("height"))
        f2 = Float.parseFloat((String)localMap3.get("height"));
      FrameImageWidget localFrameImageWidget = new FrameImageWidget(paramThemeHost, f1, f2);
      FrameImageWidget.applyParameters(paramThemeHost, localMap3, localFrameImageWidget);
      return localFrameImageWidget;
    }
    // "modelType" is required for Model nodes and matched case-sensitively.
    if ((paramModelNode instanceof Model))
    {
      String str1 = (String)paramModelNode.getAttrs().get("modelType");
      String str2 = (String)paramModelNode.getAttrs().get("modelfile");
      if (str1.equals("OBJ"))
      {
        return new ObjModel(paramThemeHost, str2);
      }
      if (str1.equals("DAE"))
      {
        // Only DAE models take an animation mode, and it may be null when absent.
        String str3 = (String)paramModelNode.getAttrs().get("animationMode");
        return new DaeModel(paramThemeHost, str2, str3);
      }
    }
    else
    {
      if ((paramModelNode instanceof Sphere))
      {
        // Radius, columns and rows are all required. A missing or non-numeric value throws.
        float f3 = Float.valueOf((String)paramModelNode.getAttrs().get("radius")).floatValue();
        int i = Integer.valueOf((String)paramModelNode.getAttrs().get("columns")).intValue();
        int j = Integer.valueOf((String)paramModelNode.getAttrs().get("rows")).intValue();
        return new FixedWidget(paramThemeHost, f3, i, j);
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
    Map localMap = paramModelNode.getAttrs();
    ScriptSceneObject localScriptSceneObject = createImage(paramThemeHost, paramModelNode);
    // A node that makes no object, such as a Path inside a group, is left to its parent.
    if (localScriptSceneObject == null)
      return null;
    if ((localScriptSceneObject instanceof TextureDrawable))
      TextureDrawable.applyParams(localMap, (TextureDrawable)localScriptSceneObject);
    else
      ScriptSceneObject.applyProperties(localMap, localScriptSceneObject);
    // The script name comes from the "name" attribute rather than getName(), unlike the other
    // create methods. Unlike most of them, the script is also started before the object is added.
    localScriptSceneObject.initScript((String)localMap.get("name"));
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
    ValueInterpolator localValueInterpolator1 = new ValueInterpolator();
    ValueInterpolator localValueInterpolator2 = ValueInterpolator.parseAttributes(localValueInterpolator1, paramModelNode);
    return localValueInterpolator2;
  }

  /**
   * prepare runs last, after the parameters are applied, the widget is registered and its script
   * is started.
   */
  public static ImageSwitchWidget createImageSwitch(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    Map localMap = paramModelNode.getAttrs();
    ImageSwitchWidget localImageSwitchWidget = new ImageSwitchWidget(paramThemeHost);
    ImageSwitchWidget.applyParameters(paramThemeHost, localMap, localImageSwitchWidget);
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
    TimerAnimator localTimerAnimator1 = new TimerAnimator();
    TimerAnimator localTimerAnimator2 = TimerAnimator.parseAttributes(localTimerAnimator1, paramModelNode);
    return localTimerAnimator2;
  }

  /**
   * The type defaults to "halo" and particlesMax to 0.
   */
  public static ParticleSettings createParticle2D(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    int i = 0;
    Map localMap = paramModelNode.getAttrs();
    String str = "halo";
    if (localMap.containsKey("type"))
      str = (String)localMap.get("type");
    if (localMap.containsKey("particlesMax"))
      i = Integer.parseInt((String)localMap.get("particlesMax"));
    ParticleSettings localParticleSettings = new ParticleSettings(paramThemeHost, str, i);
    ParticleSettings.applyParameterMap(localMap, localParticleSettings);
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
    Map localMap = paramModelNode.getAttrs();
    WaterRippleWidget localWaterRippleWidget;
    if (localMap.containsKey("texture"))
    {
      float f1 = 100.0F;
      if (localMap.containsKey("width"))
        f1 = Float.parseFloat((String)localMap.get("width"));
      float f2 = 100.0F;
      if (localMap.containsKey("height"))
        f2 = Float.parseFloat((String)localMap.get("height"));
      localWaterRippleWidget = new WaterRippleWidget(paramThemeHost, f1, f2);
    }
    else
    {
      localWaterRippleWidget = new WaterRippleWidget(paramThemeHost);
    }
    WaterRippleWidget.applyParameters(localMap, localWaterRippleWidget);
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
    int i = 0;
    int j = 0;
    float f = 0.0F;
    Map localMap = paramModelNode.getAttrs();
    if (localMap.containsKey("maximum"))
      i = Integer.parseInt((String)localMap.get("maximum"));
    if (localMap.containsKey("survivalDuration"))
      j = Integer.parseInt((String)localMap.get("survivalDuration"));
    if (localMap.containsKey("size"))
      f = Float.parseFloat((String)localMap.get("size"));
    TailParticleWidget localTailParticleWidget = new TailParticleWidget(paramThemeHost, i, j, f);
    TailParticleWidget.applyParameters(localMap, localTailParticleWidget);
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
    AnimatorBuilder localAnimatorBuilder1 = new AnimatorBuilder();
    AnimatorBuilder localAnimatorBuilder2 = AnimatorBuilder.parseAttributes(localAnimatorBuilder1, paramModelNode);
    return localAnimatorBuilder2;
  }

  /**
   * The first matching instanceof wins. If one model type extends another, the more specific check
   * must stay ahead of it. Anything unmatched falls through to createNamedNode.
   */
  public static ScriptSceneObject createNode(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    ScriptSceneObject localScriptSceneObject1;
    if ((paramModelNode instanceof Group))
      localScriptSceneObject1 = createGroup(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof ObjectAnimatorContainer))
      localScriptSceneObject1 = createObjectAnimatorContainer(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof RootGroup))
      localScriptSceneObject1 = createRootGroup(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof ParticleEmitter))
      localScriptSceneObject1 = createParticleEmitter(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof ParticlePoint))
      localScriptSceneObject1 = createParticlePoint(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof ParticleSpiral))
      localScriptSceneObject1 = createParticleSpiral(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof Particle2D))
      localScriptSceneObject1 = createParticle2D(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof ParticleLines))
      localScriptSceneObject1 = createParticleLines(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof ImageSwitch))
      localScriptSceneObject1 = createImageSwitch(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof WaterRipple))
      localScriptSceneObject1 = createWaterRipple(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof ParticleTail))
      localScriptSceneObject1 = createParticleTail(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof ParallaxImage))
      localScriptSceneObject1 = createParallaxImage(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof ImageWiper))
      localScriptSceneObject1 = createImageWiper(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof CameraPreview))
      localScriptSceneObject1 = createCameraPreview(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof Text))
      localScriptSceneObject1 = createText(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof Flag))
      localScriptSceneObject1 = createFlag(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof PhysicsWorld))
      localScriptSceneObject1 = createPhysicsWorld(paramThemeHost, paramModelNode, paramNodeContainer);
    else if ((paramModelNode instanceof Video))
      localScriptSceneObject1 = createVideo(paramThemeHost, paramModelNode, paramNodeContainer);
    else
      localScriptSceneObject1 = createNamedNode(paramThemeHost, paramModelNode, paramNodeContainer);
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
            localScriptSceneObject1.addPath(localPathData);
          }
        }
      }
    }
    return localScriptSceneObject1;
  }

  /**
   * Width and height are parsed as integers, so a value such as "100.5" throws here although other
   * widgets accept it. A missing one is passed on as -1.
   */
  public static ImageWiperWidget createImageWiper(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    int i = -1;
    int j = -1;
    Map localMap = paramModelNode.getAttrs();
    if (localMap.containsKey("width"))
      i = Integer.parseInt((String)localMap.get("width"));
    if (localMap.containsKey("height"))
      j = Integer.parseInt((String)localMap.get("height"));
    ImageWiperWidget localImageWiperWidget = new ImageWiperWidget(paramThemeHost, i, j);
    ImageWiperWidget.applyParameters(localMap, localImageWiperWidget);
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
    int i = 0;
    int j = 0;
    float f = 0.0F;
    Map localMap = paramModelNode.getAttrs();
    if (localMap.containsKey("maximum"))
      i = Integer.parseInt((String)localMap.get("maximum"));
    if (localMap.containsKey("survivalDuration"))
      j = Integer.parseInt((String)localMap.get("survivalDuration"));
    if (localMap.containsKey("size"))
      f = Float.parseFloat((String)localMap.get("size"));
    ParticleEmitterWidget localParticleEmitterWidget = new ParticleEmitterWidget(paramThemeHost, i, j, f);
    ParticleEmitterWidget.applyParameters(localMap, localParticleEmitterWidget);
    paramNodeContainer.add(localParticleEmitterWidget);
    localParticleEmitterWidget.initScript(paramModelNode.getName());
    return localParticleEmitterWidget;
  }

  /**
   * Returns whatever parseAttributes returns, which is not necessarily the instance created here.
   */
  public static AnimatorSet createEmitterBuilder(ModelNode paramModelNode)
  {
    AnimatorSet localAnimatorSet1 = new AnimatorSet();
    AnimatorSet localAnimatorSet2 = AnimatorSet.parseAttributes(localAnimatorSet1, paramModelNode);
    return localAnimatorSet2;
  }

  /**
   * Defaults are maximum 0, size 64, lifespan 180, force 1, createSpeed 2, initcount 100 and a
   * center of 0,0.
   */
  public static ParticleSpiralWidget createParticleSpiral(ThemeHost paramThemeHost, ModelNode paramModelNode, NodeContainer paramNodeContainer)
  {
    int i = 0;
    float f1 = 64.0F;
    int j = 180;
    float f2 = 1.0F;
    int k = 2;
    int m = 100;
    float f3 = 0.0F;
    float f4 = 0.0F;
    Map localMap = paramModelNode.getAttrs();
    if (localMap.containsKey("maximum"))
      i = Integer.parseInt((String)localMap.get("maximum"));
    if (localMap.containsKey("size"))
      f1 = Float.parseFloat((String)localMap.get("size"));
    if (localMap.containsKey("lifespan"))
      j = Integer.parseInt((String)localMap.get("lifespan"));
    if (localMap.containsKey("force"))
      f2 = Float.parseFloat((String)localMap.get("force"));
    if (localMap.containsKey("createSpeed"))
      k = Integer.parseInt((String)localMap.get("createSpeed"));
    if (localMap.containsKey("initcount"))
      m = Integer.parseInt((String)localMap.get("initcount"));
    if (localMap.containsKey("centerX"))
      f3 = Float.parseFloat((String)localMap.get("centerX"));
    if (localMap.containsKey("centerY"))
      f4 = Float.parseFloat((String)localMap.get("centerY"));
    // centerZ is parsed but its value is not passed on
    if (localMap.containsKey("centerZ"))
      Float.parseFloat((String)localMap.get("centerZ"));
    // The constructor takes createSpeed and initcount after the center coordinates, which is not
    // the order they are parsed in.
    ParticleSpiralWidget localParticleSpiralWidget = new ParticleSpiralWidget(paramThemeHost, i, f1, j, f2, f3, f4, k, m);
    ParticleSpiralWidget.applyParameters(localMap, localParticleSpiralWidget);
    paramNodeContainer.add(localParticleSpiralWidget);
    localParticleSpiralWidget.initScript(paramModelNode.getName());
    return localParticleSpiralWidget;
  }
}
