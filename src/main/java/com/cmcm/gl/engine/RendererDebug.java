/*
 * Collects per-frame rendering statistics in static state and, while enabled, shows them as text
 * in an overlay view added to the root layout. A frame goes through beginFrame (resets counters,
 * marks the start time), then startGlTimer or startUiTimer and the count methods as drawing
 * happens, then endFrame (works out the times, logs the tallies and in types mode draws the
 * collected colours as squares), and render writes the text report for the current mode into the
 * overlay. Pressing volume-down steps through the display modes, which attaches or detaches the
 * overlay. Per-type tallies use pooled CounterEntry objects that are handed back to the pool at
 * each reset.
 */
package com.cmcm.gl.engine;

import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cmcm.gl.engine.graphics.primitive.ColorBarRenderer;
import com.cmcm.gl.engine.graphics.primitive.QuadDrawer;
import com.cmcm.gl.engine.info.EngineInfo;
import com.cmcm.gl.engine.egl.EglResourceManager;
import com.cmcm.gl.engine.util.Logger;
import com.cmcm.gl.engine.util.ObjectPool;

import java.util.ArrayList;

public class RendererDebug
{
	private static long glStartTime;
	private static boolean logCommands;
	private static boolean logTypes;
	private static long uiStartTime;
	private static ArrayList<Integer> cachedIntegers = new ArrayList<Integer>();
	private static ArrayList<CounterEntry> commandEntries = new ArrayList<CounterEntry>();
	private static ArrayList<Integer> pendingBarValues = new ArrayList<Integer>();
	private static boolean showExtraInfo = true;
	private static ArrayList<CounterEntry> typeEntries = new ArrayList<CounterEntry>();
	/**
	 * Created once by enable and kept after disable; it is only attached while the mode is types,
	 * commands or summary.
	 */
	private static TextView debugOverlay;
	private static boolean enabled;
	private static long frameStartTime;
	private static FrameLayout.LayoutParams overlayLayoutParams;
	public static int areaCount;
	public static int cachedClipCount;
	public static int clipContextCount;
	public static int clipCount;
	public static int commandContextCount;
	public static int loggedContextCount;
	public static int displayListCount;
	public static int modelCount;
	public static int npContextCount;
	public static int objectCount;
	public static int rnContextCount;
	public static int shaderMatrixCount;
	public static int twoSideCount;
	public static int vertexMatrixCount;
	public static long totalTime;
	public static long glTime;
	public static int drawCount;
	/**
	 * Starts at MODE_NONE, so nothing is shown until volume-down is pressed at least once after
	 * enable.
	 */
	public static int displayMode;
	public static int drawRnCount;
	public static int matrixCount;
	public static final int MODE_ALL = 4;
	public static final int MODE_COMMANDS = 2;
	public static final int MODE_NONE = 0;
	public static final int MODE_SUMMARY = 3;
	public static final int MODE_TYPES = 1;
	
	private static void logCounters()
	{
		if (logTypes)
		{
			for (int i = 0; i < typeEntries.size(); i += 1)
			{
				CounterEntry entry = typeEntries.get(i);
				Logger.d("GLRendererCounter", "---Type View:" + entry.type + "  times:" + entry.count);
			}
		}
		if (logCommands)
		{
			for (int i = 0; i < commandEntries.size(); i += 1)
			{
				CounterEntry entry = commandEntries.get(i);
				Logger.d("GLRendererCounter", "---Type Command:" + entry.type + "  times:" + entry.count + "  log:" + entry.log);
			}
		}
	}
	
	/**
	 * Unlike the enabled-gated counters, this one counts even while disabled; it is zeroed only by
	 * beginFrame, which runs only while enabled.
	 */
	public static void countShaderMatrix()
	{
		shaderMatrixCount += 1;
	}
	
	private static String buildCounterReport()
	{
		String report = "--draw--" + "\n";
		report = report + "  draw counter rn: " + drawRnCount + "  draw: " + drawCount + "  3dobj: " + objectCount + "  area: " + areaCount + "  2side: " + twoSideCount + "   matrix: " + matrixCount + "  smatrix: " + shaderMatrixCount + "  vmatrix: " + vertexMatrixCount + " \n";
		return report + "  clip: " + clipCount + "  cclip: " + cachedClipCount + " \n";
	}
	
	public static void countCommand()
	{
		loggedContextCount += 1;
	}
	
	public static void countVertexMatrix()
	{
		vertexMatrixCount += 1;
	}
	
	public static void countObject()
	{
		if (!enabled) {
			return;
		}
		objectCount += 1;
	}
	
	public static void startUiTimer()
	{
		if (!enabled) {
			return;
		}
		uiStartTime = System.currentTimeMillis();
	}
	
	/**
	 * uiTime is measured up to this call rather than stored, so its value depends on when render
	 * runs relative to startUiTimer.
	 */
	public static String buildPerformanceReport()
	{
		String report = "--performance--" + "\n";
		long now = System.currentTimeMillis();
		report = report + "  fps:" + FpsCounter.getFps() + "  totalTime:" + totalTime + "  glTime:" + glTime + "  uiTime:" + (now - uiStartTime) + "\n";
		return report;
	}
	
	public static void countMatrix()
	{
		matrixCount += 1;
	}
	
	public static void countClip()
	{
		if (!enabled) {
			return;
		}
		clipCount += 1;
	}
	
	/**
	 * Calling this again does nothing. It builds the overlay but does not attach it;
	 * cycleDisplayMode does that.
	 */
	public static void enable()
	{
		if (enabled) {
			return;
		}
		enabled = true;
		if (debugOverlay == null)
		{
			debugOverlay = new TextView(ContextHolder.getInstance().getContext());
			overlayLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			overlayLayoutParams.bottomMargin = 250;
			overlayLayoutParams.gravity = Gravity.BOTTOM;
			debugOverlay.setText("Debug Test");
			debugOverlay.setSingleLine(false);
			// A mostly opaque black.
			debugOverlay.setBackgroundColor(0xCC000000);
			debugOverlay.setTextSize(7.0F);
		}
	}
	
	/**
	 * Finds an entry by a linear scan on type. A repeat only increments its count; a new type
	 * takes a pooled entry starting at 1.
	 */
	private static void recordType(String type)
	{
		if (!logTypes) {
			return;
		}
		for (int i = 0; i < typeEntries.size(); i += 1)
		{
			CounterEntry entry = typeEntries.get(i);
			if (entry.type.equals(type))
			{
				entry.count += 1;
				return;
			}
		}
		CounterEntry entry = CounterEntry.obtain();
		entry.type = type;
		entry.count = 1;
		typeEntries.add(entry);
	}
	
	/**
	 * Same scan as recordType, but each occurrence also appends its size to the entry's log. For
	 * example, "A" at 10x20 and then at 30x40 gives count 2 and log "w:10 h:20   w:30 h:40   ".
	 */
	private static void recordCommand(String type, int width, int height)
	{
		if (!logCommands) {
			return;
		}
		for (int i = 0; i < commandEntries.size(); i += 1)
		{
			CounterEntry entry = commandEntries.get(i);
			if (entry.type.equals(type))
			{
				entry.count += 1;
				entry.log = (entry.log + "w:" + width + " h:" + height + "   ");
				return;
			}
		}
		CounterEntry entry = CounterEntry.obtain();
		entry.type = type;
		entry.count = 1;
		entry.log = ("w:" + width + " h:" + height + "   ");
		commandEntries.add(entry);
	}
	
	public static void cycleDisplayMode(int keyCode)
	{
		if (!enabled) {
			return;
		}
		// Only the volume-down key advances the mode; any other key leaves it unchanged.
		if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
			return;
		}
		// Steps 0→1→2→3→4 and wraps back to 0. Modes 4 and 0 detach the overlay and modes 1 to 3
		// attach it, so going from 3 to 4 hides it and going from 0 to 1 shows it again.
		displayMode += 1;
		if (displayMode > MODE_ALL) {
			displayMode = MODE_NONE;
		}
		if ((displayMode == MODE_ALL) || (displayMode == MODE_NONE))
		{
			hideOverlay();
			return;
		}
		showOverlay();
	}
	
	public static void countType(String type)
	{
		if (!enabled) {
			return;
		}
		recordCommand(type, 0, 0);
		drawCount += 1;
	}
	
	public static void countCommandWithSize(String type, int width, int height)
	{
		if (!enabled) {
			return;
		}
		recordCommand(type, width, height);
		drawCount += 1;
	}
	
	/**
	 * The colour is queued only in types mode, because endFrame draws the queue as squares only in
	 * that mode.
	 */
	public static void countDrawCall(String type, int color, int width, int height)
	{
		if (!enabled) {
			return;
		}
		if (displayMode == MODE_TYPES) {
			pendingBarValues.add(color);
		}
		countCommandWithSize(type, width, height);
	}
	
	public static boolean isEnabled()
	{
		return enabled;
	}
	
	public static void countArea()
	{
		if (!enabled) {
			return;
		}
		areaCount += 1;
	}
	
	/**
	 * Entries go back to the pool before the lists are cleared, so obtain can reuse them next
	 * frame. The gc-context counts and the draw-call colour queue are left as they are.
	 */
	private static void resetCounters()
	{
		areaCount = 0;
		drawRnCount = 0;
		drawCount = 0;
		loggedContextCount = 0;
		objectCount = 0;
		clipCount = 0;
		cachedClipCount = 0;
		twoSideCount = 0;
		matrixCount = 0;
		vertexMatrixCount = 0;
		shaderMatrixCount = 0;
		for (int i = 0; i < typeEntries.size(); i += 1)
		{
			CounterEntry.recycle(typeEntries.get(i));
		}
		for (int i = 0; i < commandEntries.size(); i += 1)
		{
			CounterEntry.recycle(commandEntries.get(i));
		}
		typeEntries.clear();
		commandEntries.clear();
	}
	
	public static void beginFrame()
	{
		if (!enabled) {
			return;
		}
		resetCounters();
		frameStartTime = System.currentTimeMillis();
	}
	
	public static void countTwoSide()
	{
		if (!enabled) {
			return;
		}
		twoSideCount += 1;
	}
	
	/**
	 * render only returns early when disabled, and enable always creates debugOverlay, so the
	 * overlay is non-null below. Modes 0 and 4 leave the text as it was.
	 */
	public static void render()
	{
		if (!enabled) {
			return;
		}
		StringBuilder builder;
		String lastReport;
		if ((displayMode == MODE_TYPES) || (displayMode == MODE_COMMANDS))
		{
			// Types and commands modes add the gc counts, the optional engine info and the texture
			// description. Summary mode stops after the gc counts.
			String report = "=========== CMEngine version: 3.3.0.1 ===========" + buildPerformanceReport();
			report = report + buildCounterReport();
			report = report + buildGcReport();
			if (showExtraInfo) {
				report = report + EngineInfo.describe();
			}
			builder = new StringBuilder();
			builder.append(report);
			lastReport = EglResourceManager.describeTextures();
		}
		else
		{
			if (displayMode != MODE_SUMMARY) {
				return;
			}
			String report = "=========== CMEngine version: 3.3.0.1 ===========" + buildPerformanceReport();
			report = report + buildCounterReport();
			builder = new StringBuilder();
			builder.append(report);
			lastReport = buildGcReport();
		}
		debugOverlay.setText(builder.append(lastReport).toString());
	}
	
	public static String buildGcReport()
	{
		String report = "--gc--" + "\n";
		return report + "  displayList:" + displayListCount + "  modelContext:" + modelCount + "  npContext:" + npContextCount + "  clipContext:" + clipContextCount + "  commandContext:" + commandContextCount + "  rnContext:" + rnContextCount + "\n";
	}
	
	/**
	 * Detaches the overlay but keeps displayMode, so after enable the overlay stays hidden until
	 * the mode is cycled again.
	 */
	public static void disable()
	{
		if (!enabled) {
			return;
		}
		enabled = false;
		hideOverlay();
	}
	
	private static void hideOverlay()
	{
		// Removal goes through the parent cast to FrameLayout, which matches the
		// FrameLayout.LayoutParams used when the view is added.
		if ((debugOverlay == null) || (debugOverlay.getParent() == null)) {
			return;
		}
		((FrameLayout)(debugOverlay.getParent())).removeView(debugOverlay);
	}
	
	private static void showOverlay()
	{
		// Detaching first keeps the view from being added while it still has a parent, which
		// Android rejects with an exception.
		hideOverlay();
		ContextHolder.getInstance().getRootLayout().addView(debugOverlay, overlayLayoutParams);
	}
	
	public static void startGlTimer()
	{
		if (!enabled) {
			return;
		}
		glStartTime = System.currentTimeMillis();
	}
	
	public static void endFrame()
	{
		if (!enabled) {
			return;
		}
		// totalTime runs from beginFrame and glTime from the last startGlTimer, both up to this
		// point.
		totalTime = (System.currentTimeMillis() - frameStartTime);
		glTime = (System.currentTimeMillis() - glStartTime);
		logCounters();
		if (displayMode != MODE_TYPES) {
			return;
		}
		int count = pendingBarValues.size();
		// 15 squares per row
		int rows = count / 15;
		if (count % 15 != 0) {
			rows += 1;
		}
		// The backdrop starts at y=100, is 640 wide and is rows*40+140 tall, so 2 rows give 220.
		// Fifteen 40-pixel cells after the 20-pixel margin end at x=620, inside the width.
		ColorBarRenderer.fillRect(0xDD000000, 0.0F, 100.0F, 640.0F, rows * 40 + (40 + 100));
		for (int row = 0; row < rows; row += 1)
		{
			for (int column = 0; column < 15; column += 1)
			{
				int index = row * 15 + column;
				// Stops the last, partly filled row once every queued colour has been drawn.
				if (index > count - 1) {
					break;
				}
				int color = pendingBarValues.get(index);
				// Each 40x40 cell sits at x = column*40+20 and y = row*40+120, inside the backdrop's
				// 20-pixel margin.
				QuadDrawer.draw(color, 40.0F, 40.0F, column * 40 + 20, row * 40 + 100 + 20);
			}
		}
		// The queue is cleared only on this types-mode path, after its colours have been drawn.
		pendingBarValues.clear();
	}
	
	/**
	 * A pooled tally record: type is the key, count is the number of occurrences and log holds the
	 * appended sizes used by recordCommand.
	 */
	static class CounterEntry
	{
		private static EntryPool pool = new EntryPool();
		public int count;
		public String log;
		public String type;
		
		/**
		 * The pool returns a plain Object, so the cast relies on EntryPool.create producing
		 * CounterEntry instances.
		 */
		public static CounterEntry obtain()
		{
			return (CounterEntry)pool.acquire();
		}
		
		public static void recycle(CounterEntry entry)
		{
			pool.release(entry);
		}
		
		static class EntryPool
			extends ObjectPool
		{
			@Override
			public Object create()
			{
				return newEntry();
			}
			
			/**
			 * Fresh entries start with an empty type and a zero count. log stays null until
			 * recordCommand sets it.
			 */
			public RendererDebug.CounterEntry newEntry()
			{
				RendererDebug.CounterEntry entry = new RendererDebug.CounterEntry();
				entry.type = "";
				entry.count = 0;
				return entry;
			}
		}
	}
}
