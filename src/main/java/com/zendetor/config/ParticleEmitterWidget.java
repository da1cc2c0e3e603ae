/*
 * Wraps an engine particle emitter in a TextureDrawable so that scripts can steer it. The
 * constructor creates and starts the emitter, and the public setters forward to it. invoke maps
 * script command names onto those setters. Commands it does not know go to TextureDrawable's
 * invoke, so the widget still answers the base drawable's commands. applyParameters runs the
 * shared TextureDrawable parameters on an existing widget.
 */
package com.zendetor.config;

import java.util.Map;

import com.jallero.engine.scene.ThemeHost;
import theme_engine.script.CommandParser.ParameterObject;

/**
 * Drawable backed by an engine particle emitter. Script commands set speed per axis, random range,
 * direction reversal, colors and particle speed.
 */
public class ParticleEmitterWidget extends TextureDrawable
{
	/**
	 * In this class it is assigned only by applyEmitter, which the constructor calls; every setter
	 * here forwards to it.
	 */
	protected com.cmcm.gl.engine.c3dengine.particle.ParticleSystem emitter;

	/**
	 * maximum, survivalDuration and size go unchanged to ParticleEmitter.create.
	 */
	public ParticleEmitterWidget(ThemeHost owner, int maximum, int survivalDuration, float size)
	{
		// The emitter is made only after the base constructor returns, in applyEmitter.
		super(owner);
		applyEmitter(maximum, survivalDuration, size);
	}

	/**
	 * Only the shared drawable parameters are applied from the map; the KEY_ constants below are
	 * not read here.
	 */
	public static ParticleEmitterWidget applyParameters(Map<String, String> p, ParticleEmitterWidget emitter)
	{
		// The cast assumes applyParams hands back the same object it was given.
		emitter = (ParticleEmitterWidget) TextureDrawable.applyParams(p, emitter);
		return emitter;
	}

	/**
	 * Map keys for the three emitter values; nothing in this class reads them.
	 */
	public static final String KEY_MAXIMUM = "maximum";
	public static final String KEY_SURVIVAL_DURATION = "survivalDuration";
	public static final String KEY_SIZE = "size";

	private static final String CMD_SET_SPEED_X = "setSpeedX";
	private static final String CMD_SET_SPEED_RANGE_X = "setSpeedRangeX";
	private static final String CMD_SET_SPEED_REVER_X = "setSpeedReverX";
	private static final String CMD_SET_SPEED_Y = "setSpeedY";
	private static final String CMD_SET_SPEED_RANGE_Y = "setSpeedRangeY";
	private static final String CMD_SET_SPEED_REVER_Y = "setSpeedReverY";
	private static final String CMD_SET_SPEED_Z = "setSpeedZ";
	private static final String CMD_SET_SPEED_RANGE_Z = "setSpeedRangeZ";
	private static final String CMD_SET_SPEED_REVER_Z = "setSpeedReverZ";
	private static final String CMD_SET_PARTICLE_COLOR = "setParticleColor";
	private static final String CMD_SET_PARTICLE_SPEED = "setParticleSpeed";

	public void setSpeedX(float speedX)
	{
		emitter.setSpeedX(speedX);
	}

	@Override
	public ParameterObject invoke(String cmd, ParameterObject... params)
	{
		// Commands handled here return null and never reach super.invoke. Anything unrecognised is
		// passed up.
		if (CMD_SET_SPEED_X.equals(cmd))
		{
			// Each command reads only params[0]; an empty array throws
			// ArrayIndexOutOfBoundsException, and a null array throws NullPointerException.
			setSpeedX(params[0].mFValue);
			return null;
		}
		else if (CMD_SET_SPEED_RANGE_X.equals(cmd))
		{
			setSpeedRangeX(params[0].mFValue);
			return null;
		}
		else if (CMD_SET_SPEED_REVER_X.equals(cmd))
		{
			// The Rever commands read the parameter's boolean field, not its float.
			setSpeedReverX(params[0].mBValue);
			return null;
		}
		else if (CMD_SET_SPEED_Y.equals(cmd))
		{
			setSpeedY(params[0].mFValue);
			return null;
		}
		else if (CMD_SET_SPEED_RANGE_Y.equals(cmd))
		{
			setSpeedRangeY(params[0].mFValue);
			return null;
		}
		else if (CMD_SET_SPEED_REVER_Y.equals(cmd))
		{
			setSpeedReverY(params[0].mBValue);
			return null;
		}
		else if (CMD_SET_SPEED_Z.equals(cmd))
		{
			setSpeedZ(params[0].mFValue);
			return null;
		}
		else if (CMD_SET_SPEED_RANGE_Z.equals(cmd))
		{
			setSpeedRangeZ(params[0].mFValue);
			return null;
		}
		else if (CMD_SET_SPEED_REVER_Z.equals(cmd))
		{
			setSpeedReverZ(params[0].mBValue);
			return null;
		}
		else if (CMD_SET_PARTICLE_COLOR.equals(cmd))
		{
			// Colors are taken from the parameter's int array, not its float value.
			setParticleColor(params[0].mIAValue);
			return null;
		}
		else if (CMD_SET_PARTICLE_SPEED.equals(cmd))
		{
			// The float argument is truncated to int.
			setParticleSpeed((int) params[0].mFValue);
			return null;
		}
		else
		{
			// Only commands that match none of the names above reach the base class, so a base
			// command with one of these names would be shadowed.
			return super.invoke(cmd, params);
		}
	}

	/**
	 * Takes an int, which is why invoke drops the fraction: a script value of 2.9 arrives as 2.
	 */
	public void setParticleSpeed(int linear)
	{
		emitter.setParticleSpeed(linear);
	}

	public void setSpeedRangeX(float randomRange)
	{
		emitter.setSpeedRangeX(randomRange);
	}

	public void setSpeedReverX(boolean reversed)
	{
		emitter.setSpeedReverX(reversed);
	}

	public void setSpeedY(float speedY)
	{
		emitter.setSpeedY(speedY);
	}

	public void setSpeedRangeY(float randomRange)
	{
		emitter.setSpeedRangeY(randomRange);
	}

	public void setSpeedReverY(boolean reversed)
	{
		emitter.setSpeedReverY(reversed);
	}

	public void setSpeedZ(float speedZ)
	{
		emitter.setSpeedZ(speedZ);
	}

	public void setSpeedRangeZ(float randomRange)
	{
		emitter.setSpeedRangeZ(randomRange);
	}

	public void setSpeedReverZ(boolean reversed)
	{
		emitter.setSpeedReverZ(reversed);
	}

	/**
	 * Its three values come straight from the constructor's arguments; calling it later also
	 * resets getScene to the new emitter.
	 */
	public void applyEmitter(int maximum, int survivalDuration, float size)
	{
		// The emitter is set as the engine object first, then read back through getScene and started at
		// once. Calling this again replaces and restarts the emitter.
		setScene(com.cmcm.gl.engine.c3dengine.particle.ParticleEmitter.create(maximum, survivalDuration, size));
		emitter = (com.cmcm.gl.engine.c3dengine.particle.ParticleEmitter) getScene();
		emitter.start();
	}

	public void setParticleColor(int[] colors)
	{
		emitter.setParticleColor(colors);
	}
}
