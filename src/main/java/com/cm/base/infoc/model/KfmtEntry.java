/*
 * A plain data holder with two public fields and no checks of its own.
 */
package com.cm.base.infoc.model;

/**
 * One line of kfmt.dat: the table name before the first colon, and the whole line.
 */
public class KfmtEntry {
    public String key;
    public String line;
}
