/*
 * Wraps a ParticleEmitter in a drawable so that a particle effect can be set up from two sources:
 * a string map read once by applyParameterMap, and named script commands routed through invoke.
 * The constructor creates the emitter, hands it to the TextureDrawable base and keeps a typed
 * reference in particleSystem, and each setter below forwards one value to that emitter.
 * applyParameterMap first lets the base class take its own parameters, then parses each particle
 * key that is present and ends with applyChanges. invoke runs at most one matching setter and then
 * always passes the call on to the base class. Both draw methods run the base class first and then
 * the emitter.
 */
package com.zendetor.config;

import android.graphics.Color;

import java.util.Map;

import com.cmcm.gl.engine.color.Color2;
import com.jallero.engine.scene.ThemeHost;
import com.theme.engine.engine.actor.gl.particle.ParticleEmitter;
import theme_engine.script.CommandParser.ParameterObject;

/**
 * 粒子系统
 * 
 * 
 */
public class ParticleSettings extends TextureDrawable {

    /**
     * Typed reference to the emitter given to the base class, so the setters can call particle
     * methods without casting each time. It is final and assigned once in the constructor, before
     * any setter can run.
     */
    private final ParticleEmitter particleSystem;

    /**
     * actorName and zOrder go only to the new ParticleEmitter, and host goes only to the base
     * class.
     */
    public ParticleSettings(ThemeHost host, String actorName, int zOrder) {
        super(host, new ParticleEmitter(actorName, zOrder));
        // The cast relies on the base class holding the emitter passed to super in engineObject;
        // any other type there would throw ClassCastException during construction.
        particleSystem = (ParticleEmitter) engineObject;
    }

   /**
    * Keys from here through KEY_EMITTER_COUNT are the map keys that applyParameterMap looks up;
    * their values are the property names without a set prefix. KEY_EMITTER_COUNT feeds
    * setEmitterParticleCount, so its name differs from the setter's.
    */
   public static final String KEY_PARTICLE_END_COLOR                            = "particleEndColor";
public static final String KEY_PARTICLES_MAX                                 = "particlesMax";
public static final String KEY_GENERATOR_INTERVAL                            = "generatorInterval";
public static final String KEY_GENERATOR_PERCENTAGE_PER_FRAME                = "generatorPercentagePerFrame";
public static final String KEY_PARTICLE_LIFESPAN                             = "particleLifespan";
public static final String KEY_PARTICLE_LIFE_VARIANCE                        = "particleLifeVariance";
public static final String KEY_PARTICLE_START_POSITION_X_MIN                 = "particleStartPositionXMin";
public static final String KEY_PARTICLE_START_POSITION_X_MAX                 = "particleStartPositionXMax";
public static final String KEY_PARTICLE_START_POSITION_Y_MIN                 = "particleStartPositionYMin";
public static final String KEY_PARTICLE_START_POSITION_Y_MAX                 = "particleStartPositionYMax";
public static final String KEY_PARTICLE_START_POSITION_Z_MIN                 = "particleStartPositionZMin";
public static final String KEY_PARTICLE_START_POSITION_Z_MAX                 = "particleStartPositionZMax";
public static final String KEY_PARTICLE_START_SPEED_X_MIN                    = "particleStartSpeedXMin";
public static final String KEY_PARTICLE_START_SPEED_X_MAX                    = "particleStartSpeedXMax";
public static final String KEY_PARTICLE_START_SPEED_Y_MIN                    = "particleStartSpeedYMin";
public static final String KEY_PARTICLE_START_SPEED_Y_MAX                    = "particleStartSpeedYMax";
public static final String KEY_PARTICLE_START_SPEED_Z_MIN                    = "particleStartSpeedZMin";
public static final String KEY_PARTICLE_START_SPEED_Z_MAX                    = "particleStartSpeedZMax";
public static final String KEY_PARTICLE_START_ROTATION_MIN                   = "particleStartRotationMin";
public static final String KEY_PARTICLE_START_ROTATION_MAX                   = "particleStartRotationMax";
public static final String KEY_PARTICLE_FADING_IN_ANIMATION_TIME             = "particleFadingInAnimationTime";
public static final String KEY_PARTICLE_FADING_OUT_ANIMATION_TIME            = "particleFadingOutAnimationTime";
public static final String KEY_PARTICLE_WIDTH                                = "particleWidth";
public static final String KEY_PARTICLE_WIDTH_VARIANCE                       = "particleWidthVariance";
public static final String KEY_PARTICLE_HEIGHT                               = "particleHeight";
public static final String KEY_PARTICLE_HEIGHT_VARIANCE                      = "particleHeightVariance";
public static final String KEY_IS_PARTICLE_SQUARE_SIZE                       = "isParticleSquareSize";
public static final String KEY_IS_PARTICLE_CROSS_FLIP                        = "isParticleCrossFlip";
public static final String KEY_PARTICLE_START_SIZE_SCALE                     = "particleStartSizeScale";
public static final String KEY_PARTICLE_START_SIZE_SCALE_VARIANCE            = "particleStartSizeScaleVariance";
public static final String KEY_PARTICLE_END_SIZE_SCALE                       = "particleEndSizeScale";
public static final String KEY_PARTICLE_END_SIZE_SCALE_VARIANCE              = "particleEndSizeScaleVariance";
public static final String KEY_PARTICLE_GRAVITY_X                            = "particleGravityX";
public static final String KEY_PARTICLE_GRAVITY_Y                            = "particleGravityY";
public static final String KEY_PARTICLE_GRAVITY_Z                            = "particleGravityZ";
public static final String KEY_PARTICLE_FLOATING_SPEED_X                     = "particleFloatingSpeedX";
public static final String KEY_PARTICLE_FLOATING_SPEED_X_VARIANCE            = "particleFloatingSpeedXVariance";
public static final String KEY_PARTICLE_FLOATING_SPEED_Y                     = "particleFloatingSpeedY";
public static final String KEY_PARTICLE_FLOATING_SPEED_Y_VARIANCE            = "particleFloatingSpeedYVariance";
public static final String KEY_PARTICLE_START_COLOR                          = "particleStartColor";
public static final String KEY_PARTICLE_START_ALPHA_MIN                      = "particleStartAlphaMin";
public static final String KEY_PARTICLE_START_ALPHA_MAX                      = "particleStartAlphaMax";
public static final String KEY_PARTICLE_TYPE                                 = "particleType";
public static final String KEY_EMITTER_COUNT                                 = "emitterCount";
/**
 * Keys from here on are command names that invoke compares with equals. Each value is exactly the
 * name of the method of this class that invoke calls for it, including the startEmitter,
 * startBoosting and killAllParticleItems actions.
 */
public static final String KEY_SET_PARTICLE_END_COLOR                        = "setParticleEndColor";
public static final String KEY_SET_MAX_PARTICLES                             = "setMaxParticles";
public static final String KEY_SET_GENERATOR_INTERVAL                        = "setGeneratorInterval";
public static final String KEY_SET_GENERATOR_PERCENTAGE_PER_FRAME            = "setGeneratorPercentagePerFrame";
public static final String KEY_SET_PARTICLE_LIFESPAN                         = "setParticleLifespan";
public static final String KEY_SET_PARTICLE_LIFE_VARIANCE                    = "setParticleLifeVariance";
public static final String KEY_SET_PARTICLE_START_POSITION_X_MIN             = "setParticleStartPositionXMin";
public static final String KEY_SET_PARTICLE_START_POSITION_X_MAX             = "setParticleStartPositionXMax";
public static final String KEY_SET_PARTICLE_START_POSITION_Y_MIN             = "setParticleStartPositionYMin";
public static final String KEY_SET_PARTICLE_START_POSITION_Y_MAX             = "setParticleStartPositionYMax";
public static final String KEY_SET_PARTICLE_START_POSITION_Z_MIN             = "setParticleStartPositionZMin";
public static final String KEY_SET_PARTICLE_START_POSITION_Z_MAX             = "setParticleStartPositionZMax";
public static final String KEY_SET_PARTICLE_START_SPEED_X_MIN                = "setParticleStartSpeedXMin";
public static final String KEY_SET_PARTICLE_START_SPEED_X_MAX                = "setParticleStartSpeedXMax";
public static final String KEY_SET_PARTICLE_START_SPEED_Y_MIN                = "setParticleStartSpeedYMin";
public static final String KEY_SET_PARTICLE_START_SPEED_Y_MAX                = "setParticleStartSpeedYMax";
public static final String KEY_SET_PARTICLE_START_SPEED_Z_MIN                = "setParticleStartSpeedZMin";
public static final String KEY_SET_PARTICLE_START_SPEED_Z_MAX                = "setParticleStartSpeedZMax";
public static final String KEY_SET_PARTICLE_START_ROTATION_MIN               = "setParticleStartRotationMin";
public static final String KEY_SET_PARTICLE_START_ROTATION_MAX               = "setParticleStartRotationMax";
public static final String KEY_SET_PARTICLE_FADING_IN_ANIMATION_TIME         = "setParticleFadingInAnimationTime";
public static final String KEY_SET_PARTICLE_FADING_OUT_ANIMATION_TIME        = "setParticleFadingOutAnimationTime";
public static final String KEY_SET_PARTICLE_WIDTH                            = "setParticleWidth";
public static final String KEY_SET_PARTICLE_WIDTH_VARIANCE                   = "setParticleWidthVariance";
public static final String KEY_SET_PARTICLE_HEIGHT                           = "setParticleHeight";
public static final String KEY_SET_PARTICLE_HEIGHT_VARIANCE                  = "setParticleHeightVariance";
public static final String KEY_SET_IS_PARTICLE_SQUARE_SIZE                   = "setIsParticleSquareSize";
public static final String KEY_SET_IS_PARTICLE_CROSS_FLIP                    = "setIsParticleCrossFlip";
public static final String KEY_SET_PARTICLE_START_SIZE_SCALE                 = "setParticleStartSizeScale";
public static final String KEY_SET_PARTICLE_START_SIZE_SCALE_VARIANCE        = "setParticleStartSizeScaleVariance";
public static final String KEY_SET_PARTICLE_END_SIZE_SCALE                   = "setParticleEndSizeScale";

public static final String KEY_TYPE = "type";
public static final String KEY_SET_IS_PARTICLE_DISAPPEARED_IF_OUTOFSCREEN = "setIsParticleDisappearedIfOutofScreen";
public static final String KEY_SET_IS_TEXTURE_DOUBLE_SIDE = "setIsTextureDoubleSide";

public static final String KEY_SET_PARTICLE_END_SIZE_SCALE_VARIANCE          = "setParticleEndSizeScaleVariance";
public static final String KEY_SET_PARTICLE_GRAVITY_X                        = "setParticleGravityX";
public static final String KEY_SET_PARTICLE_GRAVITY_Y                        = "setParticleGravityY";
public static final String KEY_SET_PARTICLE_GRAVITY_Z                        = "setParticleGravityZ";
public static final String KEY_SET_PARTICLE_FLOATING_SPEED_X                 = "setParticleFloatingSpeedX";
public static final String KEY_SET_PARTICLE_FLOATING_SPEED_X_VARIANCE        = "setParticleFloatingSpeedXVariance";
public static final String KEY_SET_PARTICLE_FLOATING_SPEED_Y                 = "setParticleFloatingSpeedY";
public static final String KEY_SET_PARTICLE_FLOATING_SPEED_Y_VARIANCE        = "setParticleFloatingSpeedYVariance";
public static final String KEY_SET_PARTICLE_START_COLOR                      = "setParticleStartColor";
public static final String KEY_SET_PARTICLE_START_ALPHA_MIN                  = "setParticleStartAlphaMin";
public static final String KEY_SET_PARTICLE_START_ALPHA_MAX                  = "setParticleStartAlphaMax";
public static final String KEY_SET_PARTICLE_TYPE                             = "setParticleType";
/**
 * Action commands: startEmitter reads two float parameters, startBoosting reads none, and
 * killAllParticleItems reads one boolean.
 */
public static final String KEY_START_EMITTER                                 = "startEmitter";
public static final String KEY_START_BOOSTING                                = "startBoosting";
public static final String KEY_SET_EMITTER_PARTICLE_COUNT                    = "setEmitterParticleCount";
public static final String KEY_KILL_ALL_PARTICLE_ITEMS                       = "killAllParticleItems";

/**
 * Despite the KEY_PARTICLE prefix, these values carry the set prefix and are command names for
 * invoke. applyParameterMap never reads them, so angular speed is set only by script command or by
 * a direct call.
 */
public static final String KEY_PARTICLE_ABS_ANGULAR_SPEED_X = "setParticleAbsAngularSpeedX";
public static final String KEY_PARTICLE_ABS_ANGULAR_SPEED_Y = "setParticleAbsAngularSpeedY";
public static final String KEY_PARTICLE_ABS_ANGULAR_SPEED_Z = "setParticleAbsAngularSpeedZ";

public static final String KEY_PARTICLE_ABS_ANGULAR_SPEED_X_VARIANCE = "setParticleAbsAngularSpeedXVariance";
public static final String KEY_PARTICLE_ABS_ANGULAR_SPEED_Y_VARIANCE = "setParticleAbsAngularSpeedYVariance";
public static final String KEY_PARTICLE_ABS_ANGULAR_SPEED_Z_VARIANCE = "setParticleAbsAngularSpeedZVariance";

/**
 * Applies a string map of particle settings to an existing instance and returns that instance. A
 * null settings or a null map returns the settings argument as given. Each key is optional, and an
 * absent key leaves the emitter's current value. Values go through the standard Java and Android
 * parsers, so a bad value throws and stops the method part way: settings applied before it stay in
 * effect and applyChanges is not reached.
 */
public static ParticleSettings applyParameterMap(Map<String, String> parameterMap, ParticleSettings settings) {
        if (settings == null || parameterMap == null)
            return settings;

        // Base-class parameters are applied before any particle key. The cast throws
        // ClassCastException if applyParams returns anything other than a ParticleSettings.
        settings = (ParticleSettings) applyParams(parameterMap, settings);

        // Colors go through Color.parseColor, which accepts forms such as #RRGGBB, #AARRGGBB or a
        // color name and throws IllegalArgumentException otherwise. The resulting int is wrapped
        // in a Color2.
        if (parameterMap.containsKey(KEY_PARTICLE_END_COLOR)) {
            settings.setParticleEndColor(new Color2(Color.parseColor(parameterMap.get(KEY_PARTICLE_END_COLOR))));
        }
        // Integer keys use Integer.parseInt, so a decimal such as "12.5" throws
        // NumberFormatException here. The same setting sent through invoke arrives as a float and
        // is truncated to 12.
        if (parameterMap.containsKey(KEY_PARTICLES_MAX)) {
            settings.setMaxParticles(Integer.parseInt(parameterMap.get(KEY_PARTICLES_MAX)));
        }
        if (parameterMap.containsKey(KEY_GENERATOR_INTERVAL)) {
            settings.setGeneratorInterval(Integer.parseInt(parameterMap.get(KEY_GENERATOR_INTERVAL)));
        }

        // Float keys accept decimals and exponents, so "0.25" gives 0.25f. A present key whose
        // value is null makes Float.parseFloat throw NullPointerException.
        if (parameterMap.containsKey(KEY_GENERATOR_PERCENTAGE_PER_FRAME)) {
            settings.setGeneratorPercentagePerFrame(Float.parseFloat(parameterMap.get(KEY_GENERATOR_PERCENTAGE_PER_FRAME)));
        }
        // Lifespan is parsed as an integer and its variance as a float, so "1500" works for both
        // keys but "1500.0" fails only for lifespan.
        if (parameterMap.containsKey(KEY_PARTICLE_LIFESPAN)) {
            settings.setParticleLifespan(Integer.parseInt(parameterMap.get(KEY_PARTICLE_LIFESPAN)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_LIFE_VARIANCE)) {
            settings.setParticleLifeVariance(Float.parseFloat(parameterMap.get(KEY_PARTICLE_LIFE_VARIANCE)));
        }

        // Start position comes in Min/Max pairs per axis, and each bound is set on its own.
        // Nothing here checks that Min is not above Max.
        if (parameterMap.containsKey(KEY_PARTICLE_START_POSITION_X_MIN)) {
            settings.setParticleStartPositionXMin(Float.parseFloat(parameterMap.get(KEY_PARTICLE_START_POSITION_X_MIN)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_START_POSITION_X_MAX)) {
            settings.setParticleStartPositionXMax(Float.parseFloat(parameterMap.get(KEY_PARTICLE_START_POSITION_X_MAX)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_START_POSITION_Y_MIN)) {
            settings.setParticleStartPositionYMin(Float.parseFloat(parameterMap.get(KEY_PARTICLE_START_POSITION_Y_MIN)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_START_POSITION_Y_MAX)) {
            settings.setParticleStartPositionYMax(Float.parseFloat(parameterMap.get(KEY_PARTICLE_START_POSITION_Y_MAX)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_START_POSITION_Z_MIN)) {
            settings.setParticleStartPositionZMin(Float.parseFloat(parameterMap.get(KEY_PARTICLE_START_POSITION_Z_MIN)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_START_POSITION_Z_MAX)) {
            settings.setParticleStartPositionZMax(Float.parseFloat(parameterMap.get(KEY_PARTICLE_START_POSITION_Z_MAX)));
        }

        // Start speed bounds follow the same per-axis Min/Max pattern as the positions.
        if (parameterMap.containsKey(KEY_PARTICLE_START_SPEED_X_MIN)) {
            settings.setParticleStartSpeedXMin(Float.parseFloat(parameterMap.get(KEY_PARTICLE_START_SPEED_X_MIN)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_START_SPEED_X_MAX)) {
            settings.setParticleStartSpeedXMax(Float.parseFloat(parameterMap.get(KEY_PARTICLE_START_SPEED_X_MAX)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_START_SPEED_Y_MIN)) {
            settings.setParticleStartSpeedYMin(Float.parseFloat(parameterMap.get(KEY_PARTICLE_START_SPEED_Y_MIN)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_START_SPEED_Y_MAX)) {
            settings.setParticleStartSpeedYMax(Float.parseFloat(parameterMap.get(KEY_PARTICLE_START_SPEED_Y_MAX)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_START_SPEED_Z_MIN)) {
            settings.setParticleStartSpeedZMin(Float.parseFloat(parameterMap.get(KEY_PARTICLE_START_SPEED_Z_MIN)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_START_SPEED_Z_MAX)) {
            settings.setParticleStartSpeedZMax(Float.parseFloat(parameterMap.get(KEY_PARTICLE_START_SPEED_Z_MAX)));
        }

        if (parameterMap.containsKey(KEY_PARTICLE_START_ROTATION_MIN)) {
            settings.setParticleStartRotationMin(Float.parseFloat(parameterMap.get(KEY_PARTICLE_START_ROTATION_MIN)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_START_ROTATION_MAX)) {
            settings.setParticleStartRotationMax(Float.parseFloat(parameterMap.get(KEY_PARTICLE_START_ROTATION_MAX)));
        }

        // Fade-in and fade-out times are integers, while width, height and the size scales below
        // are floats.
        if (parameterMap.containsKey(KEY_PARTICLE_FADING_IN_ANIMATION_TIME)) {
            settings.setParticleFadingInAnimationTime(Integer.parseInt(parameterMap.get(KEY_PARTICLE_FADING_IN_ANIMATION_TIME)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_FADING_OUT_ANIMATION_TIME)) {
            settings.setParticleFadingOutAnimationTime(Integer.parseInt(parameterMap.get(KEY_PARTICLE_FADING_OUT_ANIMATION_TIME)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_WIDTH)) {
            settings.setParticleWidth(Float.parseFloat(parameterMap.get(KEY_PARTICLE_WIDTH)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_WIDTH_VARIANCE)) {
            settings.setParticleWidthVariance(Float.parseFloat(parameterMap.get(KEY_PARTICLE_WIDTH_VARIANCE)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_HEIGHT)) {
            settings.setParticleHeight(Float.parseFloat(parameterMap.get(KEY_PARTICLE_HEIGHT)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_HEIGHT_VARIANCE)) {
            settings.setParticleHeightVariance(Float.parseFloat(parameterMap.get(KEY_PARTICLE_HEIGHT_VARIANCE)));
        }
        // Boolean.parseBoolean returns true only for "true" in any letter case. "1", "yes" or a
        // null value all give false, so a misspelled value turns the flag off instead of throwing.
        if (parameterMap.containsKey(KEY_IS_PARTICLE_SQUARE_SIZE)) {
            settings.setIsParticleSquareSize(Boolean.parseBoolean(parameterMap.get(KEY_IS_PARTICLE_SQUARE_SIZE)));
        }
        if (parameterMap.containsKey(KEY_IS_PARTICLE_CROSS_FLIP)) {
            settings.setIsParticleCrossFlip(Boolean.parseBoolean(parameterMap.get(KEY_IS_PARTICLE_CROSS_FLIP)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_START_SIZE_SCALE)) {
            settings.setParticleStartSizeScale(Float.parseFloat(parameterMap.get(KEY_PARTICLE_START_SIZE_SCALE)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_START_SIZE_SCALE_VARIANCE)) {
            settings.setParticleStartSizeScaleVariance(Float.parseFloat(parameterMap.get(KEY_PARTICLE_START_SIZE_SCALE_VARIANCE)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_END_SIZE_SCALE)) {
            settings.setParticleEndSizeScale(Float.parseFloat(parameterMap.get(KEY_PARTICLE_END_SIZE_SCALE)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_END_SIZE_SCALE_VARIANCE)) {
            settings.setParticleEndSizeScaleVariance(Float.parseFloat(parameterMap.get(KEY_PARTICLE_END_SIZE_SCALE_VARIANCE)));
        }

        // Gravity keys exist for all three axes.
        if (parameterMap.containsKey(KEY_PARTICLE_GRAVITY_X)) {
            settings.setParticleGravityX(Float.parseFloat(parameterMap.get(KEY_PARTICLE_GRAVITY_X)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_GRAVITY_Y)) {
            settings.setParticleGravityY(Float.parseFloat(parameterMap.get(KEY_PARTICLE_GRAVITY_Y)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_GRAVITY_Z)) {
            settings.setParticleGravityZ(Float.parseFloat(parameterMap.get(KEY_PARTICLE_GRAVITY_Z)));
        }

        // Floating speed and its variance exist only for X and Y.
        if (parameterMap.containsKey(KEY_PARTICLE_FLOATING_SPEED_X)) {
            settings.setParticleFloatingSpeedX(Float.parseFloat(parameterMap.get(KEY_PARTICLE_FLOATING_SPEED_X)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_FLOATING_SPEED_X_VARIANCE)) {
            settings.setParticleFloatingSpeedXVariance(Float.parseFloat(parameterMap.get(KEY_PARTICLE_FLOATING_SPEED_X_VARIANCE)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_FLOATING_SPEED_Y)) {
            settings.setParticleFloatingSpeedY(Float.parseFloat(parameterMap.get(KEY_PARTICLE_FLOATING_SPEED_Y)));
        }
        if (parameterMap.containsKey(KEY_PARTICLE_FLOATING_SPEED_Y_VARIANCE)) {
            settings.setParticleFloatingSpeedYVariance(Float.parseFloat(parameterMap.get(KEY_PARTICLE_FLOATING_SPEED_Y_VARIANCE)));
        }

        // The start color is parsed the same way as the end color, while alpha bounds are separate
        // integer keys.
        if (parameterMap.containsKey(KEY_PARTICLE_START_COLOR)) {
            settings.setParticleStartColor(new Color2(Color.parseColor(parameterMap.get(KEY_PARTICLE_START_COLOR))));
        }

        // Alpha bounds are parsed as integers, so "128" works and "0.5" throws
        // NumberFormatException.
        if (parameterMap.containsKey(KEY_PARTICLE_START_ALPHA_MIN)) {
            settings.setParticleStartAlphaMin(Integer.parseInt(parameterMap.get(KEY_PARTICLE_START_ALPHA_MIN)));
        }

        if (parameterMap.containsKey(KEY_PARTICLE_START_ALPHA_MAX)) {
            settings.setParticleStartAlphaMax(Integer.parseInt(parameterMap.get(KEY_PARTICLE_START_ALPHA_MAX)));
        }

        // The type string is passed on unparsed.
        if (parameterMap.containsKey(KEY_PARTICLE_TYPE)) {
            settings.setParticleType(parameterMap.get(KEY_PARTICLE_TYPE));
        }

        // The map key is emitterCount, but the value goes to setEmitterParticleCount.
        if (parameterMap.containsKey(KEY_EMITTER_COUNT)) {
            settings.setEmitterParticleCount(Integer.parseInt(parameterMap.get(KEY_EMITTER_COUNT)));
        }

        // Runs once after every present key has been forwarded, so the emitter receives the whole
        // batch in one applyChanges call. An exception from any parse above skips it.
        settings.applyChanges();

        return settings;
    }

    /**
     * Draw dispatch runs the base class first and then the emitter, reached here through the
     * inherited engineObject reference.
     */
    @Override
    public void dispatchDraw() {
        super.dispatchDraw();
        engineObject.dispatchDraw();
    }

    /**
     * Texture drawing keeps the same order: base texture work first, then the emitter's own
     * drawTexture.
     */
    @Override
    public void drawTexture() {
        super.drawTexture();
        particleSystem.drawTexture();
    }

    // Dispatches a script command to the matching setter by its name
    @Override
    public ParameterObject invoke(String methodName, ParameterObject... parameters) {
        // At most one branch runs, chosen by exact, case-sensitive string equality, and an unknown
        // name runs none but still reaches super.invoke. Every branch except startBoosting reads
        // parameters[0], so a matched command sent with no parameters throws
        // ArrayIndexOutOfBoundsException.
        if (KEY_SET_PARTICLE_END_COLOR.equals(methodName)) {
            setParticleEndColor(new Color2(Color.parseColor(parameters[0].mSValue)));
        } else if (KEY_SET_MAX_PARTICLES.equals(methodName)) {
            // Integer settings arrive as floats in mFValue, and the cast truncates toward zero:
            // 3.9 becomes 3 and -0.5 becomes 0.
            setMaxParticles((int) parameters[0].mFValue);
        } else if (KEY_SET_GENERATOR_INTERVAL.equals(methodName)) {
            setGeneratorInterval((int) parameters[0].mFValue);
        } else if (KEY_SET_GENERATOR_PERCENTAGE_PER_FRAME.equals(methodName)) {
            // Float settings take mFValue unchanged.
            setGeneratorPercentagePerFrame(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_LIFESPAN.equals(methodName)) {
            setParticleLifespan((int) parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_LIFE_VARIANCE.equals(methodName)) {
            setParticleLifeVariance(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_START_POSITION_X_MIN.equals(methodName)) {
            setParticleStartPositionXMin(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_START_POSITION_X_MAX.equals(methodName)) {
            setParticleStartPositionXMax(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_START_POSITION_Y_MIN.equals(methodName)) {
            setParticleStartPositionYMin(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_START_POSITION_Y_MAX.equals(methodName)) {
            setParticleStartPositionYMax(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_START_POSITION_Z_MIN.equals(methodName)) {
            setParticleStartPositionZMin(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_START_POSITION_Z_MAX.equals(methodName)) {
            setParticleStartPositionZMax(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_START_SPEED_X_MIN.equals(methodName)) {
            setParticleStartSpeedXMin(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_START_SPEED_X_MAX.equals(methodName)) {
            setParticleStartSpeedXMax(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_START_SPEED_Y_MIN.equals(methodName)) {
            setParticleStartSpeedYMin(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_START_SPEED_Y_MAX.equals(methodName)) {
            setParticleStartSpeedYMax(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_START_SPEED_Z_MIN.equals(methodName)) {
            setParticleStartSpeedZMin(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_START_SPEED_Z_MAX.equals(methodName)) {
            setParticleStartSpeedZMax(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_START_ROTATION_MIN.equals(methodName)) {
            setParticleStartRotationMin(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_START_ROTATION_MAX.equals(methodName)) {
            setParticleStartRotationMax(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_FADING_IN_ANIMATION_TIME.equals(methodName)) {
            setParticleFadingInAnimationTime((int) parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_FADING_OUT_ANIMATION_TIME.equals(methodName)) {
            setParticleFadingOutAnimationTime((int) parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_WIDTH.equals(methodName)) {
            setParticleWidth(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_WIDTH_VARIANCE.equals(methodName)) {
            setParticleWidthVariance(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_HEIGHT.equals(methodName)) {
            setParticleHeight(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_HEIGHT_VARIANCE.equals(methodName)) {
            setParticleHeightVariance(parameters[0].mFValue);
        } else if (KEY_SET_IS_PARTICLE_SQUARE_SIZE.equals(methodName)) {
            // Flags read mBValue directly instead of parsing a string.
            setIsParticleSquareSize(parameters[0].mBValue);
        } else if (KEY_SET_IS_PARTICLE_CROSS_FLIP.equals(methodName)) {
            setIsParticleCrossFlip(parameters[0].mBValue);
        } else if (KEY_SET_PARTICLE_START_SIZE_SCALE.equals(methodName)) {
            setParticleStartSizeScale(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_START_SIZE_SCALE_VARIANCE.equals(methodName)) {
            setParticleStartSizeScaleVariance(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_END_SIZE_SCALE.equals(methodName)) {
            setParticleEndSizeScale(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_END_SIZE_SCALE_VARIANCE.equals(methodName)) {
            setParticleEndSizeScaleVariance(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_GRAVITY_X.equals(methodName)) {
            setParticleGravityX(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_GRAVITY_Y.equals(methodName)) {
            setParticleGravityY(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_GRAVITY_Z.equals(methodName)) {
            setParticleGravityZ(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_FLOATING_SPEED_X.equals(methodName)) {
            setParticleFloatingSpeedX(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_FLOATING_SPEED_X_VARIANCE.equals(methodName)) {
            setParticleFloatingSpeedXVariance(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_FLOATING_SPEED_Y.equals(methodName)) {
            setParticleFloatingSpeedY(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_FLOATING_SPEED_Y_VARIANCE.equals(methodName)) {
            setParticleFloatingSpeedYVariance(parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_START_COLOR.equals(methodName)) {
            // Colors and the particle type read mSValue, and colors go through Color.parseColor as
            // in applyParameterMap.
            setParticleStartColor(new Color2(Color.parseColor(parameters[0].mSValue)));
        } else if (KEY_SET_PARTICLE_TYPE.equals(methodName)) {
            setParticleType(parameters[0].mSValue);
        } else if (KEY_START_EMITTER.equals(methodName)) {
            // Reads x from index 0 and y from index 1. Fewer than two parameters throws
            // ArrayIndexOutOfBoundsException.
            startEmitter(parameters[0].mFValue, parameters[1].mFValue);
        } else if (KEY_START_BOOSTING.equals(methodName)) {
            // The only command that reads no parameter.
            startBoosting();
        } else if (KEY_SET_EMITTER_PARTICLE_COUNT.equals(methodName)) {
            setEmitterParticleCount((int) parameters[0].mFValue);
        } else if (KEY_KILL_ALL_PARTICLE_ITEMS.equals(methodName)) {
            // The boolean from mBValue is passed straight to the emitter.
            killAllParticleItems(parameters[0].mBValue);
        } else if (KEY_PARTICLE_ABS_ANGULAR_SPEED_X.equals(methodName)) {
            // Angular speed commands use the KEY_PARTICLE_ABS constants, whose values carry the
            // set prefix like the other command names.
            setParticleAbsAngularSpeedX(parameters[0].mFValue);
        } else if (KEY_PARTICLE_ABS_ANGULAR_SPEED_Y.equals(methodName)) {
            setParticleAbsAngularSpeedY(parameters[0].mFValue);
        } else if (KEY_PARTICLE_ABS_ANGULAR_SPEED_Z.equals(methodName)) {
            setParticleAbsAngularSpeedZ(parameters[0].mFValue);
        } else if (KEY_PARTICLE_ABS_ANGULAR_SPEED_X_VARIANCE.equals(methodName)) {
            setParticleAbsAngularSpeedXVariance(parameters[0].mFValue);
        } else if (KEY_PARTICLE_ABS_ANGULAR_SPEED_Y_VARIANCE.equals(methodName)) {
            setParticleAbsAngularSpeedYVariance(parameters[0].mFValue);
        } else if (KEY_PARTICLE_ABS_ANGULAR_SPEED_Z_VARIANCE.equals(methodName)) {
            setParticleAbsAngularSpeedZVariance(parameters[0].mFValue);
        } else if (KEY_SET_IS_PARTICLE_DISAPPEARED_IF_OUTOFSCREEN.equals(methodName)) {
            setIsParticleDisappearedIfOutofScreen(parameters[0].mBValue);
        } else if (KEY_SET_IS_TEXTURE_DOUBLE_SIDE.equals(methodName)) {
            setIsTextureDoubleSide(parameters[0].mBValue);
        } else if (KEY_SET_PARTICLE_START_ALPHA_MIN.equals(methodName)) {
            setParticleStartAlphaMin((int) parameters[0].mFValue);
        } else if (KEY_SET_PARTICLE_START_ALPHA_MAX.equals(methodName)) {
            setParticleStartAlphaMax((int) parameters[0].mFValue);
        }

        // super.invoke runs after every command, matched or not, and its result is what the caller
        // receives. Unlike applyParameterMap, invoke does not call applyChanges after a setter.
        return super.invoke(methodName, parameters);
    }

    /**
     * Reached from the emitterCount map key and from the setEmitterParticleCount command.
     */
    public void setEmitterParticleCount(int count) {
        particleSystem.setEmitterParticleCount(count);
    }

    /**
     * @see ParticleEmitter#setMaxParticles(int)
     */
    public void setMaxParticles(int count) {
        particleSystem.setMaxParticles(count);
    }

    /**
     * @see ParticleEmitter#setGeneratorInterval(int)
     */
    public void setGeneratorInterval(int count) {
        particleSystem.setGeneratorInterval(count);
    }

    /**
     * Takes no arguments and is reached from the startBoosting command.
     */
    public void startBoosting() {
        particleSystem.startBoosting();
    }

    /**
     * The flag is forwarded unchanged to the emitter's killAllParticleItems.
     */
    public void killAllParticleItems(boolean isKill) {
        particleSystem.killAllParticleItems(isKill);
    }

    /**
     * @see ParticleEmitter#setGeneratorPercentagePerFrame(float)
     */
    public void setGeneratorPercentagePerFrame(float percentage) {
        particleSystem.setGeneratorPercentagePerFrame(percentage);
    }

    // Emits from a single point: min and max start positions are set to the same values
    public void startEmitter(float x, float y) {
        // Setting both bounds of X and of Y to one value makes every new particle start at that
        // point. For startEmitter(100, 200), both X bounds become 100 and both Y bounds 200. The Z
        // range keeps its earlier values, and the overwritten X and Y ranges stay in place after
        // this call until they are set again.
        particleSystem.setParticleStartPositionXMin(x);
        particleSystem.setParticleStartPositionXMax(x);
        particleSystem.setParticleStartPositionYMin(y);
        particleSystem.setParticleStartPositionYMax(y);
        // The emitter is started only after all four start-position bounds have been written.
        particleSystem.startEmitter();
    }

    /**
     * @see ParticleEmitter#setParticleLifespan(int)
     */
    public void setParticleLifespan(int lifespan) {
        particleSystem.setParticleLifespan(lifespan);
    }

    /**
     * @see ParticleEmitter#setParticleLifeVariance(float)
     */
    public void setParticleLifeVariance(float variance) {
        particleSystem.setParticleLifeVariance(variance);
    }

    /**
     * Each start-position setter writes one bound of one axis. The bounds can be written by
     * applyParameterMap, invoke or startEmitter, and the latest write wins.
     */
    public void setParticleStartPositionXMin(float value) {
        particleSystem.setParticleStartPositionXMin(value);
    }

    /**
     * Alpha bounds are integers. Through invoke they arrive as floats and are truncated before
     * they get here.
     */
    public void setParticleStartAlphaMax(int max) {
        particleSystem.setParticleStartAlphaMax(max);
    }

    public void setParticleStartPositionZMin(float value) {
        particleSystem.setParticleStartPositionZMin(value);
    }

    public void setParticleStartAlphaMin(int min) {
        particleSystem.setParticleStartAlphaMin(min);
    }

    /**
     * The Color2 built by applyParameterMap or invoke from Color.parseColor is handed to the
     * emitter as it is.
     */
    public void setParticleStartColor(Color2 startColor) {
        particleSystem.setParticleStartColor(startColor);
    }

    public void setParticleEndColor(Color2 endColor) {
        particleSystem.setParticleEndColor(endColor);
    }

    public void setParticleStartPositionXMax(float value) {
        particleSystem.setParticleStartPositionXMax(value);
    }

    public void setParticleStartPositionYMin(float value) {
        particleSystem.setParticleStartPositionYMin(value);
    }

    public void setParticleStartPositionYMax(float value) {
        particleSystem.setParticleStartPositionYMax(value);
    }

    public void setParticleStartPositionZMax(float value) {
        particleSystem.setParticleStartPositionZMax(value);
    }

    /**
     * Start speed bounds for X, Y and Z, each a float forwarded unchanged.
     */
    public void setParticleStartSpeedXMin(float value) {
        particleSystem.setParticleStartSpeedXMin(value);
    }

    public void setParticleStartSpeedXMax(float value) {
        particleSystem.setParticleStartSpeedXMax(value);
    }

    public void setParticleStartSpeedYMin(float value) {
        particleSystem.setParticleStartSpeedYMin(value);
    }

    public void setParticleStartSpeedYMax(float value) {
        particleSystem.setParticleStartSpeedYMax(value);
    }

    public void setParticleStartSpeedZMin(float value) {
        particleSystem.setParticleStartSpeedZMin(value);
    }

    public void setParticleStartSpeedZMax(float value) {
        particleSystem.setParticleStartSpeedZMax(value);
    }

    /**
     * Start rotation bounds for new particles, forwarded unchanged.
     */
    public void setParticleStartRotationMin(float value) {
        particleSystem.setParticleStartRotationMin(value);
    }

    public void setParticleStartRotationMax(float value) {
        particleSystem.setParticleStartRotationMax(value);
    }

    /**
     * Fade-in and fade-out times are integers, and invoke truncates its float parameter before
     * calling these.
     */
    public void setParticleFadingInAnimationTime(int value) {
        particleSystem.setParticleFadingInAnimationTime(value);
    }

    public void setParticleFadingOutAnimationTime(int value) {
        particleSystem.setParticleFadingOutAnimationTime(value);
    }

    /**
     * Base width, height and their variances. From a map they come from the particleWidth,
     * particleWidthVariance, particleHeight and particleHeightVariance keys.
     */
    public void setParticleWidth(float value) {
        particleSystem.setParticleWidth(value);
    }

    public void setParticleWidthVariance(float value) {
        particleSystem.setParticleWidthVariance(value);
    }

    public void setParticleHeight(float value) {
        particleSystem.setParticleHeight(value);
    }

    public void setParticleHeightVariance(float value) {
        particleSystem.setParticleHeightVariance(value);
    }

    /**
     * Square size and cross flip can come from the map or from invoke. The off-screen and
     * double-sided flags come only from invoke or direct calls.
     */
    public void setIsParticleSquareSize(boolean value) {
        particleSystem.setIsParticleSquareSize(value);
    }

    public void setIsParticleDisappearedIfOutofScreen(boolean value) {
        particleSystem.setIsParticleDisappearedIfOutofScreen(value);
    }

    public void setIsTextureDoubleSide(boolean value) {
        particleSystem.setIsTextureDoubleSide(value);
    }

    public void setIsParticleCrossFlip(boolean value) {
        particleSystem.setIsParticleCrossFlip(value);
    }

    /**
     * Start and end size scales with their variances, each forwarded unchanged.
     */
    public void setParticleStartSizeScale(float value) {
        particleSystem.setParticleStartSizeScale(value);
    }

    public void setParticleStartSizeScaleVariance(float value) {
        particleSystem.setParticleStartSizeScaleVariance(value);
    }

    public void setParticleEndSizeScale(float value) {
        particleSystem.setParticleEndSizeScale(value);
    }

    public void setParticleEndSizeScaleVariance(float value) {
        particleSystem.setParticleEndSizeScaleVariance(value);
    }

    /**
     * Gravity per axis. X, Y and Z each have both a map key and a command.
     */
    public void setParticleGravityX(float value) {
        particleSystem.setParticleGravityX(value);
    }

    public void setParticleGravityY(float value) {
        particleSystem.setParticleGravityY(value);
    }

    public void setParticleGravityZ(float value) {
        particleSystem.setParticleGravityZ(value);
    }

    /**
     * Floating speed has X and Y setters with variances and no Z setter.
     */
    public void setParticleFloatingSpeedX(float value) {
        particleSystem.setParticleFloatingSpeedX(value);
    }

    public void setParticleFloatingSpeedXVariance(float value) {
        particleSystem.setParticleFloatingSpeedXVariance(value);
    }

    public void setParticleFloatingSpeedY(float value) {
        particleSystem.setParticleFloatingSpeedY(value);
    }

    public void setParticleFloatingSpeedYVariance(float value) {
        particleSystem.setParticleFloatingSpeedYVariance(value);
    }

    /**
     * The type string reaches the emitter unparsed, either from the particleType map key or from
     * mSValue.
     */
    public void setParticleType(String value) {
        particleSystem.setParticleType(value);
    }

    /**
     * Angular speeds for X, Y and Z and their variances are reachable from invoke and by direct
     * call, but from no map key.
     */
    public void setParticleAbsAngularSpeedX(float value) {
        particleSystem.setParticleAbsAngularSpeedX(value);
    }

    public void setParticleAbsAngularSpeedY(float value) {
        particleSystem.setParticleAbsAngularSpeedY(value);
    }

    public void setParticleAbsAngularSpeedZ(float value) {
        particleSystem.setParticleAbsAngularSpeedZ(value);
    }

    public void setParticleAbsAngularSpeedXVariance(float value) {
        particleSystem.setParticleAbsAngularSpeedXVariance(value);
    }

    public void setParticleAbsAngularSpeedYVariance(float value) {
        particleSystem.setParticleAbsAngularSpeedYVariance(value);
    }

    public void setParticleAbsAngularSpeedZVariance(float value) {
        particleSystem.setParticleAbsAngularSpeedZVariance(value);
    }

    /**
     * Forwards to the emitter's applyChanges. applyParameterMap calls it at its end, and invoke
     * never does.
     */
    public void applyChanges() {
        particleSystem.applyChanges();
    }
}
