/*
 * Per-frame work queue for an engine. addTask and postCancelable feed tasks, which runFrame drains
 * in order on the calling thread; queueTask feeds a separate list that only flushTasks drains, and
 * both add methods request a render. After draining tasks, runFrame counts down each widget's
 * framesLeft and runs the widgets that are due on the thread their runMode selects. lock guards
 * both task lists, while runFrame, addWidget and removeWidget synchronize on the scheduler itself.
 */
package com.cmcm.gl.engine.c3dengine;

import android.os.Handler;
import android.os.HandlerThread;

import com.cmcm.gl.engine.base.EngineWidget;
import com.cmcm.gl.engine.c3dengine.lifecycle.EngineLifecycle;
import com.cmcm.gl.engine.debug.trace.FrameTrace;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * Runs queued tasks and frame-counted widgets once per frame. While a frame is running, widget
 * adds and removes go to pendingOps, so the Vector is never changed while it is being enumerated;
 * adds and removes from other threads wait until the frame ends.
 */
public class WidgetScheduler {
    private static HandlerThread dbThread;
    private Handler dbHandler;
    private final Handler mainHandler;
    private Vector<EngineWidget> widgets;
    private ArrayList<Runnable> tasks;
    private ArrayList<Runnable> queuedTasks;
    private Object lock;
    private EngineBase engine;
    /**
     * Maps each runnable given to postCancelable to the wrapper actually posted, so cancelTask can
     * unpost the wrapper; an entry leaves the map when its wrapper fires or is cancelled.
     */
    private HashMap<Runnable, Runnable> delayedRunnables = new HashMap<Runnable, Runnable>();

    class WidgetEntry {
        public EngineWidget widget;

        public boolean add;

        public WidgetEntry(EngineWidget widget, boolean add) {
            this.widget = widget;
            this.add = add;
        }
    }

    public WidgetScheduler(EngineBase engine) {
        this.engine = engine;

        widgets = new Vector<EngineWidget>();
        tasks = new ArrayList<Runnable>();
        queuedTasks = new ArrayList<Runnable>();
        this.lock = new Object();

        // Background thread whose looper runs postDb work and widgets with runMode 2, shared by
        // every scheduler.
        if (dbThread == null) {
            dbThread = new HandlerThread("WidgetManager Database Operating");
            dbThread.start();
        }
        // Each scheduler gets its own handler on the one shared thread, so removeDbCallback only
        // removes runnables posted through this handler.
        dbHandler = new Handler(dbThread.getLooper());
        mainHandler = new Handler();
    }

    public void removeDbCallback(Runnable r) {
        dbHandler.removeCallbacks(r);
    }

    /**
     * A runnable still waiting in the delayed map is unposted and never reaches the task list.
     * Otherwise it is removed from tasks if it is still queued; a task that has already run, or
     * one in queuedTasks, is unaffected.
     */
    public void cancelTask(Runnable task) {
        if (task == null) {
            return;
        }

        Runnable realTask = delayedRunnables.get(task);
        if (realTask != null) {
            delayedRunnables.remove(task);
            engine.getHandler().removeCallbacks(realTask);
            return;
        }

        synchronized (lock) {
            tasks.remove(task);
        }
    }

    /**
     * running is set before the task drain and cleared only after widget enumeration, so addWidget
     * and removeWidget calls made from tasks or widgets are deferred; calls from other threads
     * wait for the frame to end.
     */
    public synchronized void runFrame() {
        running = true;
        // Takes one task per pass under lock, which is reentrant, so a task may add more tasks and
        // they run in this same frame; the loop ends only when the list is empty.
        while (true) {
            synchronized (lock) {
                if (!tasks.isEmpty()) {
                    // concurrent adding may happen there when executes some tasks, be care to that.
                    Runnable task = tasks.remove(0);
                    task.run();
                } else {
                    break;
                }
            }
        }

        FrameTrace.mark("");
        if(widgets.size() > 0) {
            Enumeration<EngineWidget> enm = widgets.elements();
            while (enm.hasMoreElements()) {
                EngineWidget widget = enm.nextElement();
                // Example: a widget added with framesLeft 3 is passed over in two frames and fires
                // in the third, when the count reaches 0; a count of 0 or less fires on the first
                // frame.
                widget.framesLeft--;
                if (widget.framesLeft < 1) {
                    // The removal is queued before the widget runs. A runMode 1 widget that
                    // re-adds itself during run ends up in the list again, because the replay
                    // applies the removal before the later add.
                    pendingOps.add(new WidgetEntry(widget, false));

                    // 0: main thread, 1: render thread, 2: database thread
                    switch (widget.runMode) {
                        case 0:
                            postMain(widget);
                            break;
                        case 1:
                            widget.run();
                            break;
                        case 2:
                            postDb(widget);
                            break;
                        default:
                            break;
                    }
                } else {
                    if (widget.needsRender) {
                        this.engine.requestRender();
                    }
                }
            }
        }

        running = false;

        // Replays deferred changes in the order they were queued, so for any one widget the last
        // queued add or remove wins.
        for (int i = 0; i < pendingOps.size(); i++) {
            WidgetEntry w = pendingOps.get(i);
            if (w != null) {
                if (w.add) {
                    widgets.addElement(w.widget);
                } else {
                    widgets.removeElement(w.widget);
                }
            }
        }

        pendingOps.clear();
        FrameTrace.mark("");

        EngineLifecycle.onFrameFinished();
    }

    /**
     * Drains queuedTasks the way runFrame drains tasks, but touches no widgets; running stays
     * raised meanwhile, so widget adds and removes made by these tasks wait in pendingOps until
     * the next runFrame replays them.
     */
    public void flushTasks() {
        running = true;
        while (true) {
            synchronized (lock) {
                if (!queuedTasks.isEmpty()) {
                    // concurrent enqueuing may happen here when executes some tasks, be care to that.
                    Runnable task = queuedTasks.remove(0);
                    task.run();
                } else {
                    break;
                }
            }
        }
        running = false;
    }

    private ArrayList<WidgetEntry> pendingOps = new ArrayList<WidgetEntry>();
    private boolean running = false;

    public void submitTask(Runnable r) {
        addTask(r);
    }

    /**
     * After delayMS the wrapper drops its map entry and moves r into tasks, so r runs in a
     * runFrame instead of on the handler thread. Posting the same r again overwrites its entry,
     * and only the newer wrapper can then be cancelled.
     */
    public void postCancelable(final Runnable r, long delayMS) {
        Runnable delayedRunnable = new Runnable() {
            @Override
            public void run() {
                delayedRunnables.remove(r);
                addTask(r);
            }
        };
        delayedRunnables.put(r, delayedRunnable);
        engine.getHandler().postDelayed(delayedRunnable, delayMS);
    }

    public synchronized void addWidget(EngineWidget widget) {
        if (running) {
            pendingOps.add(new WidgetEntry(widget, true));
        } else {
            widgets.addElement(widget);
        }

        if (widget.needsRender) {
            this.engine.requestRender();
        }
    }

    public void clearTasks() {
        synchronized (lock) {
            tasks.clear();
            queuedTasks.clear();
        }
    }

    public void postMain(Runnable r) {
        mainHandler.post(r);
    }

    public void postMainDelayed(Runnable r, long delayMS) {
        mainHandler.postDelayed(r, delayMS);
    }

    public void addTask(Runnable r) {
        if (r == null) {
            return;
        }
        synchronized (lock) {
            tasks.add(r);
            this.engine.requestRender();
        }
    }

    public void queueTask(Runnable r) {
        if (r == null) {
            return;
        }
        synchronized (lock) {
            queuedTasks.add(r);
            this.engine.requestRender();
        }
    }

    public void postDbDelayed(Runnable r, long delayMS) {
        dbHandler.postDelayed(r, delayMS);
    }

    public void postDb(Runnable r) {
        dbHandler.post(r);
    }

    public void removeMainCallback(Runnable r) {
        mainHandler.removeCallbacks(r);
    }

    public synchronized void removeWidget(EngineWidget widget) {
        if (running) {
            pendingOps.add(new WidgetEntry(widget, false));
        } else {
            widgets.removeElement(widget);
        }
    }
}
