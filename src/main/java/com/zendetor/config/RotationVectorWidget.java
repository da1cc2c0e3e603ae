/*
 * Shows a 3D model that turns with the device. The constructor first loads the model through the
 * owner's resource loader, then installs it as the drawable's scene, then subscribes to a sensor.
 * The sensor is the rotation vector sensor when the device lists one and the gravity sensor
 * otherwise. Every non-null reading is handed to the model together with that sensor type. The
 * draw and invoke overrides only delegate to the base class.
 */
package com.zendetor.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.List;

import com.cmcm.gl.engine.c3dengine.EngineBase;
import com.jallero.engine.scene.ParentNode;
import com.jallero.engine.scene.ThemeHost;
import theme_engine.script.CommandParser.ParameterObject;

public class RotationVectorWidget extends TextureDrawable
{
	private com.cmcm.gl.engine.c3dengine.model.loader.ModelParser model;

	public RotationVectorWidget(ThemeHost owner, String modelName)
	{
		super(owner);
		model = loadModel(owner, modelName);
		setScene(model);
		registerSensor();
	}

	private com.cmcm.gl.engine.c3dengine.model.loader.ModelParser loadModel(ThemeHost owner, String modelName)
	{
		// The anonymous subclass makes textures named inside the model file load through the same
		// owner's resource loader as the model itself.
		com.cmcm.gl.engine.c3dengine.model.loader.ModelParser m = new com.cmcm.gl.engine.c3dengine.model.loader.ModelParser()
		{
			@Override
			public Bitmap loadTexture(String path)
			{
				return RotationVectorWidget.this.owner.getResourceLoader().loadBitmap(path);
			}
		};

		// A parse failure is only printed. The model is still returned and set as the engine object.
		try
		{
			m.parse(owner.getResourceLoader().openFile(modelName));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return m;
	}

	private void registerSensor()
	{
		Context ctx = EngineBase.getContext();
		SensorManager sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ALL);
		// Prefer the rotation vector sensor, fall back to gravity.
		int type = Sensor.TYPE_GRAVITY;
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).getType() == Sensor.TYPE_ROTATION_VECTOR)
			{
				type = Sensor.TYPE_ROTATION_VECTOR;
				break;
			}
		}
		// type is reassigned in the loop, so the listener captures this final copy instead; it
		// also tells the model which kind of values it is receiving.
		final int typeCopy = type;
		ParentNode.SensorListener listener = new ParentNode.SensorListener()
		{

			@Override
			public void onSensorValues(float[] value)
			{
				if (value != null)
					model.updateRotation(value, typeCopy);
			}
		};
		context.getSensorHub().register(listener, type);
	}

	@Override
	public void drawIfVisible()
	{
		super.drawIfVisible();
	}

	@Override
	public ParameterObject invoke(String cmd, ParameterObject... params)
	{
		return super.invoke(cmd, params);
	}
}
