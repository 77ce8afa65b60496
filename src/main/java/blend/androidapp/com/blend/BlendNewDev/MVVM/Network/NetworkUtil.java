package blend.androidapp.com.blend.BlendNewDev.MVVM.Network;

import android.util.Log;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers shared by the repositories and screens: Gson conversion between models and JSON
 * text, org.json parsing, and joining the pages of a paged API list.
 * <p>
 * The conversions never throw: a value that cannot be converted gives null.
 */
public class NetworkUtil {
    private static final String TAG = NetworkUtil.class.getSimpleName();

    private static volatile NetworkUtil INSTANCE;

    private final Gson gson;
    private final Gson gsonSerializeNulls;

    private NetworkUtil() {
        gson = newGsonBuilder().create();
        gsonSerializeNulls = newGsonBuilder().serializeNulls().create();
    }

    /**
     * The Gson set-up used for every API body: models may extend BaseEntry to double as list
     * rows, and its row fields (layout id, holder class) are not part of any JSON the API sends
     * or reads, so they are skipped, as is any field holding a Class.
     */
    public static GsonBuilder newGsonBuilder() {
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaringClass() == BaseEntry.class || f.getDeclaredClass() == Class.class;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });
    }

    public static NetworkUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (NetworkUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetworkUtil();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Model to JSON text. Fields holding null are left out, as Gson does by default.
     */
    public String getObjectToJson(Object object) {
        try {
            return gson.toJson(object);
        } catch (Exception e) {
            Log.d(TAG, "getObjectToJson failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Model to JSON text, writing fields that hold null as JSON null, for requests where a null
     * value means "clear this field" on the server.
     */
    public String getObjectToJsonBySerializeNulls(Object object) {
        try {
            return gsonSerializeNulls.toJson(object);
        } catch (Exception e) {
            Log.d(TAG, "getObjectToJsonBySerializeNulls failed: " + e.getMessage());
            return null;
        }
    }

    public <T> T getJsonToObject(String json, Class<T> classType) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, classType);
        } catch (Exception e) {
            Log.d(TAG, "getJsonToObject failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * JSON text to a typed value, usually a list: pass new TypeToken&lt;ArrayList&lt;Model&gt;&gt;(){}.
     */
    public <T> T getJsonArrayFromJsonString(String json, TypeToken<T> typeToken) {
        if (json == null || typeToken == null) {
            return null;
        }
        try {
            return gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            Log.d(TAG, "getJsonArrayFromJsonString failed: " + e.getMessage());
            return null;
        }
    }

    public <T> T getJsonArrayFromJsonElement(JsonElement jsonElement, TypeToken<T> typeToken) {
        if (jsonElement == null || typeToken == null) {
            return null;
        }
        try {
            return gson.fromJson(jsonElement, typeToken.getType());
        } catch (Exception e) {
            Log.d(TAG, "getJsonArrayFromJsonElement failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * JSON text to an org.json object; null when the text is not a JSON object.
     */
    public JSONObject getJsonStrToJSONObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Log.d(TAG, "getJsonStrToJSONObject failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * One array holding the items of all the given arrays. The repositories pass the page just
     * read first and the pages read before it second; all items are kept, nulls are skipped.
     */
    public JSONArray mergeMultiJsonArray(JSONArray... arrays) {
        JSONArray merged = new JSONArray();
        if (arrays == null) {
            return merged;
        }
        for (JSONArray array : arrays) {
            if (array == null) {
                continue;
            }
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                if (item != null) {
                    merged.put(item);
                }
            }
        }
        return merged;
    }
}
