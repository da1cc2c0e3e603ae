/*
 * Exposes a counting text object to theme scripts. fromParameters builds a CounterText from a
 * string map of optional settings and wraps it. invoke then maps command names to calls on that
 * same object, covering text, style, position and the counter's start, run, end-value and reset
 * steps. A handled command still goes on to the base class, except getText, which returns its
 * result at once.
 */
package com.zendetor.config;

import java.util.Map;

import com.cmcm.gl.engine.c3dengine.primitives.TextObject;
import com.jallero.engine.scene.ThemeHost;
import com.solvodor.animation.CounterText;
import theme_engine.script.CommandParser.ParameterObject;

public class TextWidget extends TextureDrawable
{
	private CounterText counter;

	/**
	 * textObject must be a CounterText or the cast throws ClassCastException; the same object goes
	 * to the base class and is kept here as the command target.
	 */
	public TextWidget(ThemeHost owner, TextObject textObject)
	{
		super(owner, textObject);
		this.counter = (CounterText) textObject;
	}

	public static final String KEY_TEXT = "text";
	public static final String KEY_IS_MULTI_LINE = "isMultiLine";
	public static final String KEY_SIZE = "size";
	public static final String KEY_COLOR = "color";
	public static final String KEY_IS_BOLD = "isBold";
	public static final String KEY_MAX_WIDTH = "maxWidth";
	public static final String KEY_VERTICAL_ALIGN = "verticalAlign";
	public static final String KEY_HORIZON_ALIGN = "horizonAlign";
	public static final String KEY_TEXT_X = "textX";
	public static final String KEY_TEXT_Y = "textY";

	/**
	 * Each key is optional, and an absent key leaves the CounterText default. Size and position go
	 * through Float.parseFloat, color and horizontal alignment through Integer.parseInt, so a
	 * color must be a signed decimal such as "-65536", while "#FF0000" throws
	 * NumberFormatException. isBold is true only for "true" in any letter case, so "yes" gives
	 * false.
	 */
	public static TextWidget fromParameters(Map<String, String> p, ThemeHost owner)
	{
		CounterText counterText = new CounterText();
		if (p.containsKey(KEY_TEXT))
		{
			String text = p.get(KEY_TEXT);
			counterText.setText(text);
		}

		if (p.containsKey(KEY_IS_MULTI_LINE))
		{
			// do nothing
		}

		if (p.containsKey(KEY_SIZE))
		{
			String size = p.get(KEY_SIZE);
			counterText.setSize(Float.parseFloat(size));
		}

		if (p.containsKey(KEY_COLOR))
		{
			String color = p.get(KEY_COLOR);
			counterText.setColor(Integer.parseInt(color));
		}

		if (p.containsKey(KEY_IS_BOLD))
		{
			String isBold = p.get(KEY_IS_BOLD);
			counterText.setBold(Boolean.parseBoolean(isBold));
		}

		if (p.containsKey(KEY_MAX_WIDTH))
		{
		}

		if (p.containsKey(KEY_VERTICAL_ALIGN))
		{

		}

		if (p.containsKey(KEY_HORIZON_ALIGN))
		{
			String align = p.get(KEY_HORIZON_ALIGN);
			counterText.setHorizonAlign(Integer.parseInt(align));
		}

		if (p.containsKey(KEY_TEXT_X))
		{
			// position() exposes the text's position object, whose coordinates are written in
			// place; z can only be set later through setTextZ.
			counterText.position().x = Float.parseFloat(p.get(KEY_TEXT_X));
		}

		if (p.containsKey(KEY_TEXT_Y))
		{
			counterText.position().y = Float.parseFloat(p.get(KEY_TEXT_Y));
		}

		return new TextWidget(owner, counterText);
	}

	public static final String CMD_SET_TEXT = "setText";
	public static final String CMD_SET_MULTI_LINE_STATE = "setMultiLineState";
	public static final String CMD_SET_SIZE = "setSize";
	public static final String CMD_SET_COLOR = "setColor";
	public static final String CMD_SET_BOLD = "setBold";
	public static final String CMD_SET_MAX_WIDTH = "setMaxWidth";
	public static final String CMD_SET_VERTICAL_ALIGN = "setVerticalAlign";
	public static final String CMD_SET_HORIZON_ALIGN = "setHorizonAlign";
	public static final String CMD_SET_TEXT_X = "setTextX";
	public static final String CMD_SET_TEXT_Y = "setTextY";
	public static final String CMD_SET_TEXT_Z = "setTextZ";
	public static final String CMD_GET_TEXT = "getText";

	public static final String CMD_SET_RESULT_PERCENT = "setResultPercent";
	public static final String CMD_START_PERCENT = "startPercent";
	public static final String CMD_UPDATE_RESULT_PERCENT = "updateResultPercent";
	public static final String CMD_RESET_CLEAN_RESULT = "resetCleanResult";

	/**
	 * Acts only when counter is non-null. Each setter reads params[0] without a length check, so
	 * calling one with no parameters throws ArrayIndexOutOfBoundsException. Numeric script values
	 * arrive as floats in mFValue, so color, alignment and the counting argument are truncated by
	 * the int cast; for example, 3.7 becomes 3.
	 */
	@Override
	public ParameterObject invoke(String cmd, ParameterObject... params)
	{
		if (counter != null)
		{
			if (CMD_SET_TEXT.equals(cmd))
			{
				counter.setText(params[0].mSValue);
			}
			else if (CMD_SET_MULTI_LINE_STATE.equals(cmd))
			{

			}
			else if (CMD_SET_SIZE.equals(cmd))
			{
				counter.setSize(params[0].mFValue);
			}
			else if (CMD_SET_COLOR.equals(cmd))
			{
				counter.setColor((int) params[0].mFValue);
			}
			else if (CMD_SET_BOLD.equals(cmd))
			{
				counter.setBold(params[0].mBValue);
			}
			else if (CMD_SET_MAX_WIDTH.equals(cmd))
			{

			}
			else if (CMD_SET_VERTICAL_ALIGN.equals(cmd))
			{

			}
			else if (CMD_SET_HORIZON_ALIGN.equals(cmd))
			{
				counter.setHorizonAlign((int) params[0].mFValue);
			}
			else if (CMD_SET_TEXT_X.equals(cmd))
			{
				counter.position().x = params[0].mFValue;
			}
			else if (CMD_SET_TEXT_Y.equals(cmd))
			{
				counter.position().y = params[0].mFValue;
			}
			else if (CMD_SET_TEXT_Z.equals(cmd))
			{
				counter.position().z = params[0].mFValue;
			}
			else if (CMD_GET_TEXT.equals(cmd))
			{
				// The only command that returns its own result, so it skips super.invoke.
				String str = counter.getText();
				return new ParameterObject(str);
			}
			else if (CMD_SET_RESULT_PERCENT.equals(cmd))
			{
				counter.setStartValue(params[0].mFValue);
			}
			else if (CMD_START_PERCENT.equals(cmd))
			{
				counter.startCounting((int) params[0].mFValue);
			}
			else if (CMD_UPDATE_RESULT_PERCENT.equals(cmd))
			{
				counter.updateEndValue();
			}
			else if (CMD_RESET_CLEAN_RESULT.equals(cmd))
			{
				counter.reset();
			}
		}

		// Reached by every command except getText, whether handled or unknown, and also when
		// counter is null, so the base class can act on the same name.
		return super.invoke(cmd, params);
	}
}
