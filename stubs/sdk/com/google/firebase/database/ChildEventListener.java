// Stand-in for Firebase Realtime Database, which the registry does not serve: the listener told about
// each child of a node, or of a query's window, that is added, changed or removed.
package com.google.firebase.database;

public interface ChildEventListener {

    /** previousChildName: the key of the child before this one in the view, or null if it is first. */
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    /** Children here are ordered by key, which a change cannot alter, so no child ever moves. */
    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
