// Stand-in for Firebase Realtime Database, which the registry does not serve: the in-process tree
// itself, the listener registrations that fire on each change, and saving the tree to the app's files.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The tree. A node is null (absent), a leaf (String, Long, Double or Boolean) or a TreeMap of child
 * key to node, never empty, ordered by {@link Path#KEY_ORDER}. Maps are never changed once they are
 * part of the tree: a write copies the maps along its path, so a snapshot taken earlier keeps seeing the
 * values it was taken with.
 */
final class LocalTree {

    private static final String TAG = "FirebaseDbStandIn";

    private final Object lock = new Object();
    /**
     * The whole database lives in this one in-memory value; unlike Firebase, nothing is synced
     * with a server, so data written by other clients never appears here.
     */
    private Object root;
    private final List<ChildRegistration> childRegistrations = new ArrayList<>();

    /** One background thread saves every tree of the process. */
    private static final ExecutorService SAVER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "firebase-db-standin-save");
        t.setDaemon(true);
        return t;
    });

    private final File storeFile;
    private boolean savePending;

    private Handler mainHandler;

    LocalTree(File storeFile) {
        this.storeFile = storeFile;
        this.root = load(storeFile);
    }

    // ---------------------------------------------------------------------------------- reading

    Object read(Path path) {
        synchronized (lock) {
            return nodeAt(root, path);
        }
    }

    static Object nodeAt(Object node, Path path) {
        Object current = node;
        for (int i = 0; i < path.size() && current != null; i++) {
            current = current instanceof Map ? ((Map<?, ?>) current).get(path.get(i)) : null;
        }
        return current;
    }

    // ---------------------------------------------------------------------------------- writing

    /**
     * Applies all changes as one write (values already in tree form, null removes), then tells every
     * listener whose view of the tree changed.
     */
    void write(Map<Path, Object> changes) {
        synchronized (lock) {
            Object before = root;
            Object after = root;
            for (Map.Entry<Path, Object> change : changes.entrySet()) {
                after = replace(after, change.getKey(), 0, change.getValue());
            }
            if (Objects.equals(before, after)) {
                return;
            }
            root = after;
            // Listeners hear only of writes made through this tree in this process, while Firebase
            // would also report changes that other clients make on its server.
            for (ChildRegistration registration : childRegistrations) {
                registration.onTreeChanged(before, after);
            }
            scheduleSave();
        }
    }

    private static Object replace(Object node, Path path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> children = node instanceof Map ? (Map<String, Object>) node : null;
        String key = path.get(depth);
        Object oldChild = children != null ? children.get(key) : null;
        Object newChild = replace(oldChild, path, depth + 1, value);
        if (newChild == oldChild) {
            return node;
        }
        TreeMap<String, Object> copy = new TreeMap<>(Path.KEY_ORDER);
        if (children != null) {
            copy.putAll(children);
        }
        if (newChild == null) {
            copy.remove(key);
        } else {
            copy.put(key, newChild);
        }
        return copy.isEmpty() ? null : copy;
    }

    // ---------------------------------------------------------------------------------- listeners

    void addChildListener(Query query, ChildEventListener listener) {
        synchronized (lock) {
            ChildRegistration registration = new ChildRegistration(query, listener);
            // the children already there are reported as added, in order
            registration.onTreeChanged(null, root);
            childRegistrations.add(registration);
        }
    }

    void removeChildListener(Query query, ChildEventListener listener) {
        synchronized (lock) {
            for (Iterator<ChildRegistration> it = childRegistrations.iterator(); it.hasNext(); ) {
                ChildRegistration registration = it.next();
                if (registration.listener == listener && registration.query.path.equals(query.path)) {
                    registration.active = false;
                    it.remove();
                }
            }
        }
    }

    /** Reads the query's current view once and hands it to the listener on the main thread. */
    void readOnce(Query query, ValueEventListener listener) {
        final DataSnapshot snapshot;
        synchronized (lock) {
            snapshot = query.snapshotOf(nodeAt(root, query.path));
        }
        // The answer always comes from the local tree and is posted at once, whereas Firebase's
        // one-time read can wait for its server when it holds no cached copy.
        post(() -> listener.onDataChange(snapshot));
    }

    /** Listener callbacks run on the main thread, after the call that caused them has returned. */
    void post(Runnable runnable) {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    private final class ChildRegistration {
        final Query query;
        final ChildEventListener listener;
        volatile boolean active = true;

        ChildRegistration(Query query, ChildEventListener listener) {
            this.query = query;
            this.listener = listener;
        }

        /** Compares the query's window before and after a write and posts one event per child. */
        void onTreeChanged(Object rootBefore, Object rootAfter) {
            NavigableMap<String, Object> before = query.window(nodeAt(rootBefore, query.path));
            NavigableMap<String, Object> after = query.window(nodeAt(rootAfter, query.path));
            final List<Runnable> events = new ArrayList<>();
            for (Map.Entry<String, Object> entry : before.entrySet()) {
                if (!after.containsKey(entry.getKey())) {
                    final DataSnapshot removed = childSnapshot(entry.getKey(), entry.getValue());
                    events.add(() -> listener.onChildRemoved(removed));
                }
            }
            String previousKey = null;
            for (Map.Entry<String, Object> entry : after.entrySet()) {
                final String prev = previousKey;
                final DataSnapshot snapshot = childSnapshot(entry.getKey(), entry.getValue());
                if (!before.containsKey(entry.getKey())) {
                    events.add(() -> listener.onChildAdded(snapshot, prev));
                } else if (!Objects.equals(before.get(entry.getKey()), entry.getValue())) {
                    events.add(() -> listener.onChildChanged(snapshot, prev));
                }
                previousKey = entry.getKey();
            }
            if (events.isEmpty()) {
                return;
            }
            post(() -> {
                for (Runnable event : events) {
                    if (!active) {
                        return;
                    }
                    event.run();
                }
            });
        }

        private DataSnapshot childSnapshot(String key, Object value) {
            return new DataSnapshot(new DatabaseReference(LocalTree.this, query.path.child(key)), value);
        }
    }

    // ---------------------------------------------------------------------------------- saving

    private void scheduleSave() {
        // Every change is written to the files folder, whereas Firebase on Android keeps data on
        // disk only when disk persistence is turned on, which it is not by default.
        if (storeFile == null || savePending) {
            return;
        }
        savePending = true;
        SAVER.execute(() -> {
            Object snapshot;
            synchronized (lock) {
                savePending = false;
                snapshot = root;
            }
            save(snapshot);
        });
    }

    private void save(Object tree) {
        try {
            String json = tree instanceof Map ? toJson((Map<?, ?>) tree).toString() : "{}";
            File dir = storeFile.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File tmp = new File(storeFile.getPath() + ".tmp");
            try (OutputStream out = new FileOutputStream(tmp)) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            if (!tmp.renameTo(storeFile)) {
                throw new IOException("cannot replace " + storeFile);
            }
        } catch (Exception e) {
            Log.w(TAG, "Could not save the database to " + storeFile, e);
        }
    }

    private static JSONObject toJson(Map<?, ?> node) throws Exception {
        JSONObject json = new JSONObject();
        for (Map.Entry<?, ?> entry : node.entrySet()) {
            Object value = entry.getValue();
            json.put((String) entry.getKey(), value instanceof Map ? toJson((Map<?, ?>) value) : value);
        }
        return json;
    }

    private static Object load(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return fromJson(new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Log.w(TAG, "Could not read the saved database " + file + "; starting empty", e);
            return null;
        }
    }

    private static Object fromJson(Object json) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            TreeMap<String, Object> node = new TreeMap<>(Path.KEY_ORDER);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object child = fromJson(object.get(key));
                if (child != null) {
                    node.put(key, child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            TreeMap<String, Object> node = new TreeMap<>(Path.KEY_ORDER);
            for (int i = 0; i < array.length(); i++) {
                Object child = fromJson(array.get(i));
                if (child != null) {
                    node.put(String.valueOf(i), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        return ValueMapper.toStore(json);
    }

    /** An empty, unchangeable window, for queries on absent or leaf nodes. */
    static NavigableMap<String, Object> emptyWindow() {
        return Collections.unmodifiableNavigableMap(new TreeMap<String, Object>(Path.KEY_ORDER));
    }
}
