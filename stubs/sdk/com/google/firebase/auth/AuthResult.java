// Stand-in for Firebase Authentication, which the registry does not serve: the result of a sign-in. The
// app reads the signed-in user from FirebaseAuth.getCurrentUser(), not from here, so it carries nothing.
package com.google.firebase.auth;

public final class AuthResult {

    AuthResult() {
    }
}
