// Stand-in for Firebase Authentication, which the registry does not serve: the profile fields a
// FirebaseUser.updateProfile call changes.
package com.google.firebase.auth;

import android.net.Uri;

public class UserProfileChangeRequest {

    /**
     * Firebase's own class exposes these through getDisplayName and getPhotoUri; this stub has no
     * public getters, only package-private fields.
     */
    final String displayName;
    final boolean displayNameSet;
    final Uri photoUri;
    final boolean photoUriSet;

    private UserProfileChangeRequest(Builder builder) {
        this.displayName = builder.displayName;
        this.displayNameSet = builder.displayNameSet;
        this.photoUri = builder.photoUri;
        this.photoUriSet = builder.photoUriSet;
    }

    public static class Builder {
        private String displayName;
        private boolean displayNameSet;
        private Uri photoUri;
        private boolean photoUriSet;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            this.displayNameSet = true;
            return this;
        }

        public Builder setPhotoUri(Uri photoUri) {
            this.photoUri = photoUri;
            this.photoUriSet = true;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(this);
        }
    }
}
