// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which the registry
// does not serve. A small working replacement that lives in the app's own process: one tree of values
// per application, kept in memory and saved as JSON in the app's files folder, so the chat helpers can
// write and read their nodes, and listeners on it fire on each change. Only the members the app calls.
package com.google.firebase.database;

import android.app.Application;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Entry point: hands out references into the tree. There is one tree per running application; when
 * the process gets a new Application object (as each Robolectric test does) the next reference opens a
 * new tree from that application's files folder, also for a FirebaseDatabase object kept from before.
 */
public class FirebaseDatabase {

    static final String STORE_FILE_NAME = "firebase-database-standin.json";

    private static FirebaseDatabase instance;

    private Application owner;
    private LocalTree tree;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** A reference to the node at the given slash-separated path ("" or "/" is the root). */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(tree(), Path.parse(path));
    }

    private synchronized LocalTree tree() {
        Application app = currentApplication();
        if (tree == null || owner != app) {
            owner = app;
            File store = app != null && app.getFilesDir() != null
                    ? new File(app.getFilesDir(), STORE_FILE_NAME)
                    : null;
            tree = new LocalTree(store);
        }
        return tree;
    }

    private static Application currentApplication() {
        try {
            Method method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            return (Application) method.invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
