/*
 * Static task queue: addTask appends under a lock, and runTasks handles any pending context reset,
 * prepares GL state, releases binder resources, then runs the queued tasks in order and empties
 * the queue.
 */
package com.cmcm.gl.engine.task;

import com.cmcm.gl.engine.egl.EglResourceManager;
import com.cmcm.gl.engine.resource.EglResourceBinder;
import com.cmcm.gl.engine.glstate.GlStateInitializer;

import java.util.ArrayList;

public class GlTaskQueue {

	private static boolean dirty = false;
	private static ArrayList<GlTask> tasks;

	public static void markDirty() {
		dirty = true;
	}

	/**
	 * Must run before addTask or runTasks, which lock on tasks; a second call discards queued
	 * tasks.
	 */
	public static void createTaskList() {
		tasks = new ArrayList<GlTask>();
	}

	public static void addTask(GlTask task) {
		synchronized (tasks) {
			tasks.add(task);
		}
	}

	public static void runTasks() {
		// A markDirty since the last run triggers one context and state reset, then the flag
		// clears.
		if (dirty) {
			EglResourceManager.resetEglContext();
			GlStateInitializer.reset();
			dirty = false;
		}
		GlStateInitializer.prepare();
		EglResourceBinder.releaseAll();
		synchronized (tasks) {
			for (int i = 0; i < tasks.size(); i++) {
				tasks.get(i).execute();
			}
			tasks.clear();
		}
	}

}
