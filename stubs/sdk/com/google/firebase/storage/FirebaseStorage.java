// Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which the registry does not
// serve. A small working replacement: "uploaded" files are kept in a folder of the app's own storage
// (files/firebase-storage/<path>), their download URL is the file's file:// URI, and downloads copy
// them back out, with the progress and success callbacks the chat code waits for. Only the members the
// app calls.
package com.google.firebase.storage;

import android.app.Application;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class FirebaseStorage {

    static final String FOLDER_NAME = "firebase-storage";

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /**
     * The store's folder in the running application's files (looked up on each use, so references kept
     * from before a new Application object, as in each Robolectric test, go to the new one's folder).
     */
    File rootDir() {
        Application app = currentApplication();
        File base = app != null && app.getFilesDir() != null
                ? app.getFilesDir()
                : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, FOLDER_NAME);
    }

    /** The root of the store. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /**
     * The reference for a download URL this store handed out (a file:// URI inside its folder), or for a
     * gs://bucket/path URL. Any other URL is refused with IllegalArgumentException.
     */
    public StorageReference getReferenceFromUrl(String url) {
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("The storage URL must not be empty");
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("gs".equalsIgnoreCase(scheme)) {
            return new StorageReference(this, uri.getPath() == null ? "" : uri.getPath());
        }
        if ("file".equalsIgnoreCase(scheme) && uri.getPath() != null) {
            try {
                String root = rootDir().getCanonicalPath() + File.separator;
                String file = new File(uri.getPath()).getCanonicalPath();
                if (file.startsWith(root)) {
                    return new StorageReference(this, file.substring(root.length()).replace(File.separatorChar, '/'));
                }
            } catch (IOException e) {
                throw new IllegalArgumentException("The storage URL could not be read: " + url, e);
            }
        }
        throw new IllegalArgumentException("Not a URL of this storage: " + url);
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
