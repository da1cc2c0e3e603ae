/*
 * Unit of work queued in GlTaskQueue and run by runTasks.
 */
package com.cmcm.gl.engine.task;

public interface GlTask {

	public void execute();
}
