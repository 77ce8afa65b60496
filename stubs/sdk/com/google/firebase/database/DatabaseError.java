// Stand-in for Firebase Realtime Database, which the registry does not serve: the error a listener's
// onCancelled would get. The in-process tree has no access rules and no network, so it never cancels a
// listener; the class is here for the listeners' signatures.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
