/*
 * Lets callers close every open activity without knowing who tracks them.
 */
package com.telbenex.launcher.theme.base;

/**
 * Something that keeps the open activities and can finish them all.
 */
public interface ActivityFinishable {
    void finishActivities();
}
