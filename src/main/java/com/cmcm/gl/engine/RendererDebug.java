package com.cmcm.gl.engine;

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
	private static ArrayList<Integer> cachedIntegers = new ArrayList();
	private static ArrayList<CounterEntry> commandEntries = new ArrayList();
	private static ArrayList<Integer> pendingBarValues = new ArrayList();
	private static boolean showExtraInfo = true;
	private static ArrayList<CounterEntry> typeEntries = new ArrayList();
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
			for (int k = 0; k < typeEntries.size(); k += 1)
			{
				CounterEntry localObject = typeEntries.get(k);
				Logger.d("GLRendererCounter", "---Type View:" + localObject.type + "  times:" + localObject.count);
			}
		}
		if (logCommands)
		{
			for (int k = 0; k < commandEntries.size(); k += 1)
			{
				CounterEntry localObject = commandEntries.get(k);
				String str = "---Type Command:" + localObject.type + "  times:" + localObject.count;
				Logger.d("GLRendererCounter", str + "  log:" + localObject.log);
			}
		}
	}
	
	/**
	 * Unlike most counters this one does not check enabled, so it keeps counting while disabled
	 * and is only zeroed by beginFrame.
	 */
	public static void countShaderMatrix()
	{
		shaderMatrixCount += 1;
	}
	
	private static String buildCounterReport()
	{
		String str = "--draw--" + "\n";
		str = str + "  draw counter rn: " + drawRnCount + "  draw: " + drawCount + "  3dobj: " + objectCount + "  area: " + areaCount + "  2side: " + twoSideCount + "   matrix: " + matrixCount + "  smatrix: " + shaderMatrixCount + "  vmatrix: " + vertexMatrixCount + " \n";
		return str + "  clip: " + clipCount + "  cclip: " + cachedClipCount + " \n";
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
	
	public static String buildPerformanceReport()
	{
		String str = "--performance--" + "\n";
		long l1 = System.currentTimeMillis();
		// uiTime is the time since startUiTimer, taken when this report is built.
		str = str + "  fps:" + FpsCounter.getFps() + "  totalTime:" + totalTime + "  glTime:" + glTime + "  uiTime:" + (l1 - uiStartTime) + "\n";
		return str;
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
	
	public static void enable()
	{
		if (enabled) {
			return;
		}
		enabled = true;
		// The overlay is built once and kept across disable and enable.
		if (debugOverlay == null)
		{
			debugOverlay = new TextView(ContextHolder.getInstance().getContext());
			// -2 is WRAP_CONTENT and gravity 80 is Gravity.BOTTOM.
			overlayLayoutParams = new FrameLayout.LayoutParams(-2, -2);
			overlayLayoutParams.bottomMargin = 250;
			overlayLayoutParams.gravity = 80;
			debugOverlay.setText("Debug Test");
			debugOverlay.setSingleLine(false);
			// 0xCC000000, a mostly opaque black.
			debugOverlay.setBackgroundColor(-872415232);
			debugOverlay.setTextSize(7.0F);
		}
	}
	
	private static void recordType(String paramString)
	{
		if (!logTypes) {
			return;
		}
		for (int i = 0; i < typeEntries.size(); i += 1)
		{
			CounterEntry localCounterEntry = typeEntries.get(i);
			if (localCounterEntry.type.equals(paramString))
			{
				localCounterEntry.count += 1;
				return;
			}
		}
		CounterEntry localCounterEntry = CounterEntry.obtain();
		localCounterEntry.type = paramString;
		localCounterEntry.count = 1;
		typeEntries.add(localCounterEntry);
	}
	
	private static void recordCommand(String paramString, int paramInt1, int paramInt2)
	{
		if (!logCommands) {
			return;
		}
		// Linear search by type name; one entry per distinct name per frame.
		for (int i = 0; i < commandEntries.size(); i += 1)
		{
			CounterEntry localCounterEntry = commandEntries.get(i);
			if (localCounterEntry.type.equals(paramString))
			{
				localCounterEntry.count += 1;
				// Every repeat of the same type appends its size, so the log grows with each call
				// in the frame.
				localCounterEntry.log = (localCounterEntry.log + "w:" + paramInt1 + " h:" + paramInt2 + "   ");
				return;
			}
		}
		CounterEntry localCounterEntry = CounterEntry.obtain();
		localCounterEntry.type = paramString;
		localCounterEntry.count = 1;
		localCounterEntry.log = ("w:" + paramInt1 + " h:" + paramInt2 + "   ");
		commandEntries.add(localCounterEntry);
	}
	
	public static void cycleDisplayMode(int paramInt)
	{
		if (!enabled) {
			return;
		}
		// Only key code 25 advances the mode; any other key leaves it unchanged.
		if (paramInt != 25) {
			return;
		}
		displayMode += 1;
		// Wraps 4 back to 0, so the cycle is 0,1,2,3,4,0.
		if (displayMode > 4) {
			displayMode = 0;
		}
		// Modes 0 and 4 hide the overlay; modes 1 to 3 show it.
		if ((displayMode == 4) || (displayMode == 0))
		{
			hideOverlay();
			return;
		}
		showOverlay();
	}
	
	public static void countType(String paramString)
	{
		if (!enabled) {
			return;
		}
		recordCommand(paramString, 0, 0);
		drawCount += 1;
	}
	
	public static void countCommandWithSize(String paramString, int paramInt1, int paramInt2)
	{
		if (!enabled) {
			return;
		}
		recordCommand(paramString, paramInt1, paramInt2);
		drawCount += 1;
	}
	
	public static void countDrawCall(String paramString, int paramInt1, int paramInt2, int paramInt3)
	{
		if (!enabled) {
			return;
		}
		if (displayMode == 1) {
			// Bar values are queued only while mode 1 is active, because endFrame only draws them
			// in that mode.
			pendingBarValues.add(Integer.valueOf(paramInt1));
		}
		countCommandWithSize(paramString, paramInt2, paramInt3);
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
	
	private static void resetCounters()
	{
		// The gc counters such as displayListCount are not reset here and carry across frames.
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
		// Entries go back to the pool before the lists are cleared, so they can be reused next
		// frame.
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
	
	public static void render()
	{
		if (!enabled) {
			return;
		}
		StringBuilder builder;
		String str;
		if ((displayMode == 1) || (displayMode == 2))
		{
			String report = "=========== CMEngine version: 3.3.0.1 ===========" + buildPerformanceReport();
			report = report + buildCounterReport();
			report = report + buildGcReport();
			if (showExtraInfo) {
				report = report + EngineInfo.describe();
			}
			builder = new StringBuilder();
			builder.append(report);
			str = EglResourceManager.describeTextures();
		}
		else
		{
			// Any mode other than 1, 2 or 3 returns before the overlay is touched.
			if (displayMode != 3) {
				return;
			}
			String report = "=========== CMEngine version: 3.3.0.1 ===========" + buildPerformanceReport();
			report = report + buildCounterReport();
			builder = new StringBuilder();
			builder.append(report);
			str = buildGcReport();
		}
		// The overlay is only created by enable(), so this relies on enable() having run first.
		debugOverlay.setText(builder.append(str).toString());
	}
	
	public static String buildGcReport()
	{
		String str = "--gc--" + "\n";
		return str + "  displayList:" + displayListCount + "  modelContext:" + modelCount + "  npContext:" + npContextCount + "  clipContext:" + clipContextCount + "  commandContext:" + commandContextCount + "  rnContext:" + rnContextCount + "\n";
	}
	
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
		// Only removes the overlay when it is attached, and assumes its parent is a FrameLayout.
		if ((debugOverlay == null) || (debugOverlay.getParent() == null)) {
			return;
		}
		((FrameLayout)(debugOverlay.getParent())).removeView(debugOverlay);
	}
	
	private static void showOverlay()
	{
		// Detaching first avoids adding a view that already has a parent, which addView rejects.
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
		totalTime = (System.currentTimeMillis() - frameStartTime);
		// Measured from the last startGlTimer call, which may belong to an earlier frame if it was
		// skipped.
		glTime = (System.currentTimeMillis() - glStartTime);
		logCounters();
		if (displayMode != 1) {
			return;
		}
		int k = pendingBarValues.size();
		// 15 squares per row
		int i = k / 15;
		if (k % 15 != 0) {
			i += 1;
		}
		// Rows are the ceiling of count / 15, e.g. 32 values give 3 rows and a backdrop from y=100
		// that is 3*40+140 = 260 tall and 640 wide.
		ColorBarRenderer.fillRect(0xDD000000, 0.0F, 100.0F, 640.0F, i * 40 + (40 + 100));
		for (int j = 0; j < i; j += 1)
		{
			for (int n = 0; n < 15; n += 1)
			{
				int m = j * 15 + n;
				// The last row may be partial, so stop once the flat index passes the final queued
				// value.
				if (m > k - 1) {
					break;
				}
				m = ((Integer)pendingBarValues.get(m)).intValue();
				// Each 40x40 cell sits at x = n*40+20 and y = j*40+120, inside the backdrop's
				// 20-pixel margin.
				QuadDrawer.draw(m, 40.0F, 40.0F, n * 40 + 20, j * 40 + 100 + 20);
			}
		}
		// Cleared only in mode 1, the only mode that queues values.
		pendingBarValues.clear();
	}
	
	static class CounterEntry
	{
		private static EntryPool pool = new EntryPool();
		public int count;
		public String log;
		public String type;
		
		public static CounterEntry obtain()
		{
			return (CounterEntry)pool.acquire();
		}
		
		public static void recycle(CounterEntry paramCounterEntry)
		{
			pool.release(paramCounterEntry);
		}
		
		static class EntryPool
			extends ObjectPool
		{
			@Override
			public Object create()
			{
				return newEntry();
			}
			
			public RendererDebug.CounterEntry newEntry()
			{
				RendererDebug.CounterEntry localCounterEntry = new RendererDebug.CounterEntry();
				// Recycled entries keep their old fields, so callers always set type and count
				// after obtain().
				localCounterEntry.type = "";
				localCounterEntry.count = 0;
				return localCounterEntry;
			}
		}
	}
}
