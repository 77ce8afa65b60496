// Stand-in for Firebase Realtime Database, which the registry does not serve: turns the app's values
// into tree nodes for the writes, and tree nodes back into the app's classes for DataSnapshot.getValue.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Writing: null stays null (nothing stored); String and Boolean are kept; whole numbers become Long,
 * other numbers Double (a Double with no fraction is kept as Long, so 5.0 and 5 are the same value);
 * enums their name; Maps and Lists/arrays (by index) child nodes; any other object the map of its
 * properties: public getters getX()/isX() give "x", public fields their own name. Empty maps and null
 * values are not stored.
 * <p>
 * Reading: the same rules backwards. For a class, it is made with its no-argument constructor and each
 * child of the node goes to the setter setX(..) or else the field named like the key (exact name
 * first, then ignoring case); children with no setter or field are skipped.
 */
final class ValueMapper {

    private static final int MAX_DEPTH = 64;

    private ValueMapper() {
    }

    // ---------------------------------------------------------------------------------- writing

    static Object toStore(Object value) {
        return toStore(value, 0);
    }

    private static Object toStore(Object value, int depth) {
        if (depth > MAX_DEPTH) {
            throw new IllegalArgumentException("Value is nested more than " + MAX_DEPTH
                    + " levels deep (or refers to itself)");
        }
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new IllegalArgumentException("Numbers must be finite, got " + value);
            }
            if (d == Math.rint(d) && Math.abs(d) <= 9.007199254740992E15) {
                return (long) d;
            }
            return d;
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            TreeMap<String, Object> node = new TreeMap<>(Path.KEY_ORDER);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Map keys must be Strings, got " + entry.getKey());
                }
                String key = (String) entry.getKey();
                Path.validateKey(key);
                Object child = toStore(entry.getValue(), depth + 1);
                if (child != null) {
                    node.put(key, child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Collection) {
            return indexed(((Collection<?>) value).toArray(), depth);
        }
        if (value.getClass().isArray()) {
            Object[] items = new Object[Array.getLength(value)];
            for (int i = 0; i < items.length; i++) {
                items[i] = Array.get(value, i);
            }
            return indexed(items, depth);
        }
        return beanToStore(value, depth);
    }

    private static Object indexed(Object[] items, int depth) {
        TreeMap<String, Object> node = new TreeMap<>(Path.KEY_ORDER);
        for (int i = 0; i < items.length; i++) {
            Object child = toStore(items[i], depth + 1);
            if (child != null) {
                node.put(String.valueOf(i), child);
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static Object beanToStore(Object bean, int depth) {
        Class<?> cls = bean.getClass();
        Map<String, Object> properties = new LinkedHashMap<>();
        try {
            for (Method method : cls.getMethods()) {
                String name = getterProperty(method);
                if (name != null) {
                    properties.put(name, method.invoke(bean));
                }
            }
            for (Field field : cls.getFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !properties.containsKey(field.getName())) {
                    properties.put(field.getName(), field.get(bean));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not read the properties of " + cls.getName(), e);
        }
        if (properties.isEmpty()) {
            throw new IllegalArgumentException("Class " + cls.getName()
                    + " has no public getters or fields to store");
        }
        TreeMap<String, Object> node = new TreeMap<>(Path.KEY_ORDER);
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            Path.validateKey(entry.getKey());
            Object child = toStore(entry.getValue(), depth + 1);
            if (child != null) {
                node.put(entry.getKey(), child);
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static String getterProperty(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getReturnType() == void.class || method.getDeclaringClass() == Object.class
                || method.isBridge() || method.isSynthetic()) {
            return null;
        }
        String name = method.getName();
        if (name.startsWith("get") && name.length() > 3) {
            return decapitalize(name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            return decapitalize(name.substring(2));
        }
        return null;
    }

    private static String decapitalize(String s) {
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    // ---------------------------------------------------------------------------------- reading

    static Object fromStore(Object node, Type type) {
        if (node == null) {
            return null;
        }
        if (type instanceof Class) {
            return toClass(node, (Class<?>) type);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Class<?> raw = (Class<?>) pt.getRawType();
            Type[] args = pt.getActualTypeArguments();
            if (Map.class.isAssignableFrom(raw)) {
                return toMap(node, raw, args[0], args[1]);
            }
            if (Collection.class.isAssignableFrom(raw)) {
                return toCollection(node, raw, args[0]);
            }
            return toClass(node, raw);
        }
        if (type instanceof WildcardType) {
            return fromStore(node, ((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            return fromStore(node, bounds.length > 0 ? bounds[0] : Object.class);
        }
        if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            List<Object> items = toList(node, component);
            Class<?> rawComponent = rawClass(component);
            Object array = Array.newInstance(rawComponent, items.size());
            for (int i = 0; i < items.size(); i++) {
                Array.set(array, i, items.get(i));
            }
            return array;
        }
        throw new IllegalArgumentException("Cannot read a value as " + type);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toClass(Object node, Class<?> cls) {
        if (cls == Object.class) {
            return plain(node);
        }
        // Any leaf that is not a Map, such as a Long or a Boolean, is turned into its text here,
        // so 5 reads as "5"; Firebase's own mapper throws when a non-String value is read as a
        // String.
        if (cls == String.class) {
            if (node instanceof Map) {
                throw fail(node, cls);
            }
            return node instanceof String ? node : String.valueOf(node);
        }
        if (cls == Boolean.class || cls == boolean.class) {
            if (node instanceof Boolean) {
                return node;
            }
            throw fail(node, cls);
        }
        if (cls.isPrimitive() || Number.class.isAssignableFrom(cls)) {
            return toNumber(node, cls);
        }
        if (cls == Character.class || cls == char.class) {
            if (node instanceof String && ((String) node).length() == 1) {
                return ((String) node).charAt(0);
            }
            throw fail(node, cls);
        }
        if (cls.isEnum()) {
            if (node instanceof String) {
                try {
                    return Enum.valueOf((Class<? extends Enum>) cls, (String) node);
                } catch (IllegalArgumentException e) {
                    throw new IllegalArgumentException("No enum constant " + cls.getName() + "." + node);
                }
            }
            throw fail(node, cls);
        }
        if (Map.class.isAssignableFrom(cls)) {
            return toMap(node, cls, String.class, Object.class);
        }
        if (Collection.class.isAssignableFrom(cls)) {
            return toCollection(node, cls, Object.class);
        }
        if (cls.isArray()) {
            List<Object> items = toList(node, cls.getComponentType());
            Object array = Array.newInstance(cls.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null || !cls.getComponentType().isPrimitive()) {
                    Array.set(array, i, items.get(i));
                }
            }
            return array;
        }
        if (!(node instanceof Map)) {
            throw fail(node, cls);
        }
        return toBean((Map<String, Object>) node, cls);
    }

    private static Object toNumber(Object node, Class<?> cls) {
        Number number;
        if (node instanceof Number) {
            number = (Number) node;
        } else if (node instanceof String) {
            try {
                String s = ((String) node).trim();
                number = s.matches("-?\\d+") ? (Number) Long.parseLong(s) : (Number) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                throw fail(node, cls);
            }
        } else {
            throw fail(node, cls);
        }
        if (cls == Long.class || cls == long.class) {
            return number.longValue();
        }
        if (cls == Integer.class || cls == int.class) {
            long l = number.longValue();
            if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("Value " + node + " does not fit in an int");
            }
            return (int) l;
        }
        if (cls == Double.class || cls == double.class || cls == Number.class) {
            return number.doubleValue();
        }
        if (cls == Float.class || cls == float.class) {
            return number.floatValue();
        }
        if (cls == Short.class || cls == short.class) {
            return number.shortValue();
        }
        if (cls == Byte.class || cls == byte.class) {
            return number.byteValue();
        }
        throw fail(node, cls);
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> toMap(Object node, Class<?> raw, Type keyType, Type valueType) {
        if (!(node instanceof Map)) {
            throw fail(node, raw);
        }
        Map<Object, Object> map;
        if (raw.isInterface() || Modifier.isAbstract(raw.getModifiers())) {
            map = SortedMap.class.isAssignableFrom(raw) ? new TreeMap<>() : new LinkedHashMap<>();
        } else {
            map = (Map<Object, Object>) newInstance(raw);
        }
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            // Keys of any other class are converted from the key text through toClass; Firebase's
            // own mapper accepts only Maps with String keys and throws for any other key type.
            Object key = keyType == String.class || keyType == Object.class || !(keyType instanceof Class)
                    ? entry.getKey()
                    : toClass(entry.getKey(), (Class<?>) keyType);
            map.put(key, fromStore(entry.getValue(), valueType));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> toCollection(Object node, Class<?> raw, Type itemType) {
        Collection<Object> collection;
        if (raw.isInterface() || Modifier.isAbstract(raw.getModifiers())) {
            collection = Set.class.isAssignableFrom(raw) ? new LinkedHashSet<>() : new ArrayList<>();
        } else {
            collection = (Collection<Object>) newInstance(raw);
        }
        collection.addAll(toList(node, itemType));
        return collection;
    }

    private static List<Object> toList(Object node, Type itemType) {
        if (!(node instanceof Map)) {
            throw fail(node, List.class);
        }
        List<Object> items = new ArrayList<>();
        for (Object child : ((Map<?, ?>) node).values()) {
            items.add(fromStore(child, itemType));
        }
        return items;
    }

    private static Object toBean(Map<String, Object> node, Class<?> cls) {
        Object bean = newInstance(cls);
        for (Map.Entry<String, Object> entry : node.entrySet()) {
            setProperty(bean, cls, entry.getKey(), entry.getValue());
        }
        return bean;
    }

    private static void setProperty(Object bean, Class<?> cls, String key, Object value) {
        String setterName = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        List<Method> setters = new ArrayList<>();
        for (Method method : cls.getMethods()) {
            if (method.getParameterTypes().length == 1 && !Modifier.isStatic(method.getModifiers())
                    && method.getName().equals(setterName)) {
                setters.add(method);
            }
        }
        if (setters.isEmpty()) {
            for (Method method : cls.getMethods()) {
                if (method.getParameterTypes().length == 1 && !Modifier.isStatic(method.getModifiers())
                        && method.getName().equalsIgnoreCase(setterName)) {
                    setters.add(method);
                }
            }
        }
        IllegalArgumentException lastFailure = null;
        for (Method setter : setters) {
            try {
                Object converted = fromStore(value, setter.getGenericParameterTypes()[0]);
                if (converted == null && setter.getParameterTypes()[0].isPrimitive()) {
                    return;
                }
                setter.invoke(bean, converted);
                return;
            } catch (IllegalArgumentException e) {
                lastFailure = e;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Could not call " + setter, e);
            }
        }
        Field field = findField(cls, key);
        if (field != null) {
            Object converted = fromStore(value, field.getGenericType());
            if (converted == null && field.getType().isPrimitive()) {
                return;
            }
            try {
                field.setAccessible(true);
                field.set(bean, converted);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("Could not set " + field, e);
            }
            return;
        }
        if (lastFailure != null) {
            throw lastFailure;
        }
        // no setter or field for this key: it is left out, as with any extra data
    }

    private static Field findField(Class<?> cls, String key) {
        Field caseless = null;
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod)) {
                    continue;
                }
                if (field.getName().equals(key)) {
                    return field;
                }
                if (caseless == null && field.getName().equalsIgnoreCase(key)) {
                    caseless = field;
                }
            }
        }
        return caseless;
    }

    private static Object newInstance(Class<?> cls) {
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Class " + cls.getName()
                    + " does not define a no-argument constructor", e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create " + cls.getName(), e);
        }
    }

    /** A node as plain Java values: Maps (or Lists, for children keyed 0, 1, 2, ...), and leaves. */
    private static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> children = (Map<?, ?>) node;
        int maxIndex = -1;
        boolean indexed = true;
        for (Object key : children.keySet()) {
            String k = (String) key;
            if (!k.matches("0|[1-9]\\d{0,8}")) {
                indexed = false;
                break;
            }
            maxIndex = Math.max(maxIndex, Integer.parseInt(k));
        }
        if (indexed && maxIndex < 2 * children.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= maxIndex; i++) {
                list.add(plain(children.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : children.entrySet()) {
            map.put((String) entry.getKey(), plain(entry.getValue()));
        }
        return map;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static IllegalArgumentException fail(Object node, Class<?> cls) {
        return new IllegalArgumentException("Failed to convert a value of type "
                + (node instanceof Map ? "java.util.Map" : node.getClass().getName()) + " to " + cls.getName());
    }
}
