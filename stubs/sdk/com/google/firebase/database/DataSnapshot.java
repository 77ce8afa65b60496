// Stand-in for Firebase Realtime Database, which the registry does not serve: an unchanging copy of one
// node as it was when read, with getValue mapping it onto the app's own classes.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    public boolean exists() {
        return node != null;
    }

    /** The node's children, in key order (none for a leaf or an absent node). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                String key = (String) entry.getKey();
                children.add(new DataSnapshot(ref.child(key), entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    /** The snapshot of a child path below this node (not existing when the child is absent). */
    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), LocalTree.nodeAt(node, Path.parse(path)));
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /**
     * The node as an object of the given class: String, Boolean, number classes, enums, Maps and
     * Lists, or a class with a no-argument constructor whose setters or fields are named like the
     * node's children. Null when the node does not exist.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) ValueMapper.fromStore(node, valueType);
    }

    /** Like {@link #getValue(Class)}, for generic types such as {@code HashMap<String, X>}. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        return (T) ValueMapper.fromStore(node, typeIndicator.type());
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + ref.getKey() + ", value = " + node + " }";
    }
}
