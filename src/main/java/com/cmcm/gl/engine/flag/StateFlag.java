/*
 * An on/off switch, on by default; isOn is true only for STATE_ON.
 */
package com.cmcm.gl.engine.flag;

public class StateFlag {

	private int state = STATE_ON;

	public static final int STATE_ON = 1;
	public static final int STATE_OFF = 0;

	public void setState(int state) {
		this.state = state;
	}

	public boolean isOn() {
		return this.state==STATE_ON;
	}
	
	
}
