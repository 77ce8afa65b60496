package com.clover.sdk.v3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper; the private constructor prevents instances.
 */
public final class JsonHelper {

  private JsonHelper() {
  }

  /**
   * Converts {@code obj} to accepted JSON types. Specifically:
   * <ul>
   * <li> {@link java.util.Map}s are converted to {@link JSONObject}s and their values
   * recursively evaluated.
   * <li> {@link java.lang.Iterable}s are converted to {@link JSONArray}s; their values
   * are added as-is.
   * <li> {@link java.lang.Enum}s will be converted to their {@code name} via {@link Enum#name()}.
   * </ul>
   * <p>
   * All other classes are assumed to either be basic types accepted by {@link JSONObject} or
   * a container of other objects, and are returned as-is.
   *
   * @return a JSON value as an object.
   * @see JSONObject
   * @param obj the target object
   */
  public static Object toJSON(Object obj) {
    if (obj instanceof Map) {
      JSONObject json = new JSONObject();
      Map<?,?> map = (Map<?,?>) obj;
      for (Object key : map.keySet()) {
        try {
          // Keys are stringified with toString(), so a null key fails here. putOpt drops entries
          // whose converted value is null, so such keys are absent from the result.
          json.putOpt(key.toString(), toJSON(((Map<?, ?>) obj).get(key)));
        } catch (JSONException ignored) {
          // Thrown for NaN or infinite numbers; such entries are skipped.
        }
      }
      return json;
    } else if (obj instanceof Iterable) {
      JSONArray json = new JSONArray();
      for (Object val : ((Iterable<?>) obj)) {
        // Elements are stored without passing through toJSON, so a Map or Enum inside an Iterable
        // is not converted.
        json.put(val);
      }
      return json;
    } else if (Enum.class.isInstance(obj)) {
      // Convert to a string.
      return Enum.class.cast(obj).name();
    } else {
      // Assume it will serialize properly and pass it on.
      return obj;
    }
  }

  /**
   * Returns true if the object has no keys; {@link JSONObject#names()} returns null in that case.
   */
  public static boolean isEmptyObject(JSONObject jsonObject) {
    return jsonObject.names()==null;
  }

  /**
   * Retrieves the {@link JSONObject} stored in {@code json} at {@code key} and converts it
   * to a {@link java.util.Map}.
   * <p>
   * Elements of the returned map may themselves be instances of {@link java.util.Map} or
   * {@link java.util.List} recursively, and may be cast, if appropriate, to more specific types.
   *
   * @param json - a {@link JSONObject} to retrieve a map from.
   * @param key - the key to use for mapping the retrieved value.
   */
  public static Map<String, Object> getMap(JSONObject json, String key) {
    // The key must hold a JSONObject: optJSONObject yields null for a missing key or a non-object
    // value, and toMap reads keys from its argument.
    return toMap(json.optJSONObject(key));
  }

  public static Map toMap(JSONObject obj) {
    Map map = new HashMap();
    Iterator keys = obj.keys();
    while(keys.hasNext()) {
      String key = (String)keys.next();
      // Nested objects and arrays become Maps and Lists; a JSON null is stored as a Java null
      // under its key.
      map.put(key, fromJson(obj.opt(key)));
    }
    return map;
  }

  public static List toList(JSONArray array) {
    List list = new ArrayList();
    for(int i = 0; i < array.length(); i++) {
      list.add(fromJson(array.opt(i)));
    }
    return list;
  }

  private static Object fromJson(Object json) {
    // Both the JSONObject.NULL sentinel and a plain null map to Java null, so callers never see
    // the sentinel.
    if(json == JSONObject.NULL || json == null) {
      return null;
    } else if(json instanceof JSONObject) {
      return toMap((JSONObject)json);
    } else if(json instanceof JSONArray) {
      return toList((JSONArray)json);
    } else {
      return json;
    }
  }

  public static JSONObject deepCopy(JSONObject object) {
    return (JSONObject) deepCopy((Object)object);
  }

  /**
   * Make a deep copy of a JSON tree.
   */
  private static Object deepCopy(Object object) {
    if (object == null ) {
      return null;
    } else if (object == JSONObject.NULL ) {
      return JSONObject.NULL;
    }
    // Exact class match: subclasses of JSONObject or JSONArray fall through to the
    // unsupported-type exception.
    Class<?> objectClass = object.getClass();
    if (objectClass == JSONObject.class) {
      JSONObject originalJSON = (JSONObject)object;
      JSONObject newJSON = new JSONObject();
      Iterator<String> iter = originalJSON.keys();
      while (iter.hasNext()){
        String key = iter.next();
        try {
          // Keys come from this object's own iteration, so get() is not expected to throw for a
          // missing key.
          newJSON.put(key, deepCopy(originalJSON.get(key)));
        } catch (Exception e) {
          // Should not happen.
          throw new RuntimeException(e);
        }
      }
      return newJSON;
    } else if (objectClass == JSONArray.class) {
      JSONArray originalArray = (JSONArray)object;
      JSONArray newArray = new JSONArray();
      int len = originalArray.length();
      for (int i=0;i<len;i++) {
        try {
          newArray.put(deepCopy(originalArray.get(i)));
        } catch (Exception e) {
          // Should not happen.
          throw new RuntimeException(e);
        }
      }
      return newArray;
    } else if (objectClass == String.class || objectClass == Long.class || objectClass == Boolean.class || objectClass == Integer.class || objectClass == Double.class || objectClass == Float.class ) {
      return object;
    }
    throw new RuntimeException("Unsupported object type: " + objectClass.getSimpleName() );
  }

}
