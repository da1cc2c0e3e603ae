/*
 * Declares an empty class with no fields or methods.
 */
package com.solvodor.animation;

public class ScriptMarker {
}
