// Stand-in for Firebase Realtime Database, which the registry does not serve: carries a generic type to
// DataSnapshot.getValue, read from the anonymous subclass the caller writes, e.g.
// new GenericTypeIndicator<HashMap<String, X>>() {}.
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GenericTypeIndicator<T> {

    /** The type argument given to GenericTypeIndicator by the caller's subclass. */
    Type type() {
        Class<?> cls = getClass();
        while (cls != null && cls.getSuperclass() != GenericTypeIndicator.class) {
            cls = cls.getSuperclass();
        }
        if (cls != null) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
        }
        throw new IllegalStateException("GenericTypeIndicator must be subclassed with its type argument, "
                + "e.g. new GenericTypeIndicator<List<String>>() {}");
    }
}
