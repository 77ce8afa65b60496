// Stand-in for Firebase Storage, which the registry does not serve: told of each chunk an upload or
// download has moved, on the main thread.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {

    void onProgress(ProgressT snapshot);
}
