// Stand-in for Firebase Authentication, which the registry does not serve: the signed-in user, kept in
// the process, with the profile update the app makes.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseUser {

    final String uid;
    private String displayName;
    private Uri photoUri;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    /** Sets the fields the request sets; the others stay as they are. */
    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (request == null) {
            source.setException(new IllegalArgumentException("request must not be null"));
            return source.getTask();
        }
        synchronized (this) {
            if (request.displayNameSet) {
                displayName = request.displayName;
            }
            if (request.photoUriSet) {
                photoUri = request.photoUri;
            }
        }
        source.setResult(null);
        return source.getTask();
    }

    @Override
    public synchronized String toString() {
        return "FirebaseUser { uid = " + uid + ", displayName = " + displayName + ", photoUri = " + photoUri + " }";
    }
}
