package com.quarotec.androidp2pclientwithlt.utils;

import java.lang.reflect.Field;

/**
 * Access to fields that a library class keeps private.
 */
public class ReflectionUtils {

    /**
     * Sets the field named fieldName, declared by target's class or one of its super classes.
     */
    public static void setPrivateField(Object target, String fieldName, Object value)
            throws NoSuchFieldException, IllegalAccessException {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
}
