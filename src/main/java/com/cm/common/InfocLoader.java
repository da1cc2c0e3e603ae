package com.cm.common;

/**
 * The loader that the application hands to KInfocEnv before it sets up reporting.
 */
public class InfocLoader {
}
