// Stand-in for Firebase Realtime Database, which the registry does not serve: a view on the children
// of one node, with the key ordering and the key range and limit the app's chat code asks for.
package com.google.firebase.database;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * A read-only view of a node's children. Children are always ordered by key here (numbers first, then
 * strings), which is what orderByKey() asks for; endAt(key) keeps the keys up to and including the given
 * one; limitToLast(n) keeps the last n of those. Each method returns a new Query.
 */
public class Query {

    final LocalTree tree;
    final Path path;
    private final boolean orderedByKey;
    private final String endAtKey;
    private final int lastLimit; // 0: no limit

    Query(LocalTree tree, Path path) {
        this(tree, path, false, null, 0);
    }

    private Query(LocalTree tree, Path path, boolean orderedByKey, String endAtKey, int lastLimit) {
        this.tree = tree;
        this.path = path;
        this.orderedByKey = orderedByKey;
        this.endAtKey = endAtKey;
        this.lastLimit = lastLimit;
    }

    public Query orderByKey() {
        if (orderedByKey) {
            throw new IllegalArgumentException("You can't combine multiple orderBy calls!");
        }
        return new Query(tree, path, true, endAtKey, lastLimit);
    }

    /** Keeps children whose key is at most {@code key} in key order. Needs orderByKey() first. */
    public Query endAt(String key) {
        if (!orderedByKey) {
            throw new IllegalArgumentException("endAt(String) needs orderByKey() first");
        }
        if (endAtKey != null) {
            throw new IllegalArgumentException("Ending point was already set (by another call to endAt)");
        }
        if (key == null) {
            throw new IllegalArgumentException("endAt(String) with orderByKey() needs a key");
        }
        return new Query(tree, path, orderedByKey, key, lastLimit);
    }

    public Query limitToLast(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        if (lastLimit != 0) {
            throw new IllegalArgumentException("Can't call limitToLast on query with previously set limit!");
        }
        return new Query(tree, path, orderedByKey, endAtKey, limit);
    }

    /**
     * Reports each child in the view as added, in order, then every later change of the view: a child
     * that enters it (onChildAdded), changes (onChildChanged) or leaves it (onChildRemoved; also when a
     * newer child pushes it out of a limitToLast window). Callbacks come on the main thread.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        tree.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        tree.removeChildListener(this, listener);
    }

    /** Hands the current view to the listener once, on the main thread. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        tree.readOnce(this, listener);
    }

    // ---------------------------------------------------------------------------------- views

    boolean isFiltered() {
        return endAtKey != null || lastLimit != 0;
    }

    /** The children of {@code node} that this query lets through, in key order. */
    NavigableMap<String, Object> window(Object node) {
        if (!(node instanceof NavigableMap)) {
            return LocalTree.emptyWindow();
        }
        @SuppressWarnings("unchecked")
        NavigableMap<String, Object> children = (NavigableMap<String, Object>) node;
        if (endAtKey != null) {
            children = children.headMap(endAtKey, true);
        }
        if (lastLimit != 0 && children.size() > lastLimit) {
            TreeMap<String, Object> last = new TreeMap<>(Path.KEY_ORDER);
            for (Map.Entry<String, Object> entry : children.descendingMap().entrySet()) {
                if (last.size() == lastLimit) {
                    break;
                }
                last.put(entry.getKey(), entry.getValue());
            }
            children = last;
        }
        return children;
    }

    DataSnapshot snapshotOf(Object node) {
        DatabaseReference ref = new DatabaseReference(tree, path);
        if (!isFiltered()) {
            return new DataSnapshot(ref, node);
        }
        NavigableMap<String, Object> window = window(node);
        return new DataSnapshot(ref, window.isEmpty() ? null : new TreeMap<>(window));
    }
}
