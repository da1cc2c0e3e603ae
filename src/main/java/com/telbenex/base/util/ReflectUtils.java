/*
 * Looks up a public method by name on the target's runtime class and calls it, turning lookup and
 * call failures into null.
 */
package com.telbenex.base.util;

import java.lang.reflect.Method;

/**
 * Calls methods that the SDK hides from the compiler.
 */
public class ReflectUtils {

    /**
     * Calls the named public method of target. Returns null when the method is missing or fails;
     * arguments that don't fit the method throw IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T invoke(String methodName, Object target, Class<T> returnType,
            Class<?>[] paramTypes, Object[] args) {
        if (target == null) {
            return null;
        }
        try {
            // getMethod finds public methods only, inherited ones included, and needs paramTypes
            // to match exactly.
            Method method = target.getClass().getMethod(methodName, paramTypes);
            Object result = method.invoke(target, args);
            // A result of another type, or null from a void method, also gives null.
            return returnType.isInstance(result) ? (T) result : null;
        } catch (IllegalArgumentException e) {
            // Rethrown so that wrong arguments reach the caller instead of looking like a missing
            // method.
            throw e;
        } catch (Exception e) {
            return null;
        }
    }
}
