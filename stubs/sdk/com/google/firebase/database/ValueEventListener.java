// Stand-in for Firebase Realtime Database, which the registry does not serve: the listener that gets a
// whole view of a node (see Query.addListenerForSingleValueEvent).
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
