/*
 * Runs a JSON parse on a background thread. Each constructor stores the model class, one listener
 * and optional string args, then at once starts the task on the application's thread pool with the
 * JSON as its single input. doInBackground makes a new instance of the model class by reflection
 * and, depending on whether it implements ListParser or ObjectParser, hands the JSON and args to
 * its parseAndSave. onPostExecute delivers the result on the main thread to whichever listener was
 * set. The model class needs a no-argument constructor usable by reflection; otherwise the
 * listener receives null.
 */
package net.obdanor.template.utilities;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import net.obdanor.template.application.CocoonApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CocoonAsyncParser<T> extends AsyncTask<Object, Void, Object> {
    private final Class<T> tClass;
    /**
     * Each constructor sets just one of the two listeners; onPostExecute checks resultListener
     * first.
     */
    private ResultListener resultListener;
    private ObjectResultListener objectResultListener;
    /**
     * Passed unchanged to the model's parseAndSave; null when a constructor without the varargs
     * parameter was used.
     */
    private String[] args;

    /**
     * Implemented by the model class itself; the overload called is picked by the runtime type of
     * the JSON input.
     */
    public interface ListParser<T> {
        List<T> parseAndSave(JSONObject response, String[] args);

        List<T> parseAndSave(JSONArray response, String[] args);
    }

    public interface ObjectParser<T> {
        T parseAndSave(JSONObject response, String[] args);

        T parseAndSave(JSONArray response, String[] args);
    }

    public interface ResultListener<T> {
        void onParse(List<T> result);
    }

    public interface ObjectResultListener<T> {
        void onParse(T result);
    }

    public CocoonAsyncParser(Class<T> tClass, JSONObject jsonObject, ResultListener<T> resultListener) {
        this.tClass = tClass;
        this.resultListener = resultListener;
        // The task starts inside the constructor, so the fields are assigned first. An AsyncTask
        // can run only once, so each parser object handles exactly one input.
        this.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), jsonObject);
    }

    public CocoonAsyncParser(Class<T> tClass, String object, ResultListener<T> resultListener) {
        this.tClass = tClass;
        this.resultListener = resultListener;
        try {
            // If the string is not a JSON object, the task still runs and the listener receives
            // null.
            this.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), new JSONObject(object));
        } catch (JSONException e) {
            // Text holding a JSON array also lands here, because only a JSONObject is attempted;
            // it is then passed on as a plain String.
            e.printStackTrace();
            this.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), object);
        }
    }

    public CocoonAsyncParser(Class<T> tClass, JSONArray jsonArray, ResultListener<T> resultListener) {
        this.tClass = tClass;
        this.resultListener = resultListener;
        this.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), jsonArray);
    }

    public CocoonAsyncParser(Class<T> tClass, JSONObject jsonObject, ResultListener<T> resultListener, String... args) {
        this.tClass = tClass;
        this.resultListener = resultListener;
        this.args = args;
        this.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), jsonObject);
    }

    public CocoonAsyncParser(Class<T> tClass, JSONArray jsonArray, ResultListener<T> resultListener, String... args) {
        this.tClass = tClass;
        this.resultListener = resultListener;
        this.args = args;
        this.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), jsonArray);
    }

    /**
     * With an ObjectResultListener, doInBackground skips the ListParser branch even when the model
     * implements both interfaces.
     */
    public CocoonAsyncParser(Class<T> tClass, JSONArray jsonArray, ObjectResultListener<T> resultListener) {
        this.tClass = tClass;
        this.objectResultListener = resultListener;
        this.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), jsonArray);
    }

    public CocoonAsyncParser(Class<T> tClass, JSONObject jsonObject, ObjectResultListener<T> resultListener, String... args) {
        this.tClass = tClass;
        this.objectResultListener = resultListener;
        this.args = args;
        this.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), jsonObject);
    }

    public CocoonAsyncParser(Class<T> tClass, JSONArray jsonArray, ObjectResultListener<T> resultListener, String... args) {
        this.tClass = tClass;
        this.objectResultListener = resultListener;
        this.args = args;
        this.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), jsonArray);
    }

    @Override
    protected Object doInBackground(Object... objects) {
        try {
            T t = tClass.newInstance();
            // objects[0] is the JSON given to the constructor. The objectResultListener check
            // sends a model that implements both interfaces to ObjectParser when an object
            // listener was supplied.
            if (t instanceof ListParser && objectResultListener == null) {
                return parseAndSave(objects[0]);
            } else if (t instanceof ObjectParser) {
                return parseAndSaveObject(objects[0]);
            } else {
                // A model implementing neither interface only logs here, and the task result is
                // null.
                Log.d("-->>>>" + CocoonAsyncParser.class.getSimpleName(), "******Make sure your model implements ListParser or Object parser******");
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A second instance does the parsing; the one in doInBackground served only for the type test.
     * Any exception from the model, including a failed cast, is printed and gives null.
     */
    private List<T> parseAndSave(Object jsonObjectOrArray) {
        try {
            T t = tClass.newInstance();
            if (jsonObjectOrArray instanceof JSONObject)
                return ((ListParser<T>) t).parseAndSave((JSONObject) jsonObjectOrArray, args);
            else if (jsonObjectOrArray instanceof JSONArray)
                return ((ListParser<T>) t).parseAndSave((JSONArray) jsonObjectOrArray, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private T parseAndSaveObject(Object jsonObjectOrArray) {
        try {
            T t = tClass.newInstance();
            if (jsonObjectOrArray instanceof JSONObject)
                return ((ObjectParser<T>) t).parseAndSave((JSONObject) jsonObjectOrArray, args);
            else if (jsonObjectOrArray instanceof JSONArray)
                return ((ObjectParser<T>) t).parseAndSave((JSONArray) jsonObjectOrArray, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object items) {
        // resultListener takes priority. The casts are unchecked, so the listener type has to
        // match the interface the model implements.
        if (resultListener != null)
            this.resultListener.onParse(items != null ? (List<T>) items : null);
        else if (objectResultListener != null) {
            this.objectResultListener.onParse(items == null ? null : (T) items);
        }
    }
}
