// Stand-in for Firebase Realtime Database, which the registry does not serve: a reference to one node
// of the in-process tree, with the writes the app makes (setValue, updateChildren, removeValue, push).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes take effect at once in the tree; listeners hear of them on the main thread, and the returned
 * Task is already complete (its listeners also run on the main thread). A value that cannot be stored
 * (a key with '/', '.', '#', '$', '[' or ']', a number that is not finite, a class without readable
 * properties) is refused with an IllegalArgumentException before anything is written.
 */
public class DatabaseReference extends Query {

    DatabaseReference(LocalTree tree, Path path) {
        super(tree, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(tree, path.child(pathString));
    }

    /** A reference to a new child with a unique, time-ordered key; nothing is written yet. */
    public DatabaseReference push() {
        return new DatabaseReference(tree, path.child(Path.newPushKey()));
    }

    /** The last key of this reference's path, or null for the root. */
    public String getKey() {
        return path.lastKey();
    }

    /**
     * Replaces the node with the value: null removes it; String, Boolean and numbers are stored as
     * they are; Maps and Lists become child nodes; other objects are stored by their public getters
     * and fields.
     */
    public Task<Void> setValue(Object value) {
        Object stored = ValueMapper.toStore(value);
        tree.write(Collections.singletonMap(path, stored));
        return done();
    }

    /**
     * Sets each listed child (a key may be a path such as "a/b") and leaves the others as they are. All
     * of it is one write: listeners see it as a single change.
     */
    public Task<Void> updateChildren(Map<String, Object> update) {
        if (update == null) {
            throw new NullPointerException("update must not be null");
        }
        Map<Path, Object> changes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            changes.put(path.child(entry.getKey()), ValueMapper.toStore(entry.getValue()));
        }
        if (!changes.isEmpty()) {
            tree.write(changes);
        }
        return done();
    }

    public Task<Void> removeValue() {
        tree.write(Collections.<Path, Object>singletonMap(path, null));
        return done();
    }

    private static Task<Void> done() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabaseReference && ((DatabaseReference) o).tree == tree
                && ((DatabaseReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "standin:/" + path;
    }
}
