// Stand-in for Firebase Storage, which the registry does not serve: told when a transfer is paused.
// Transfers in this stand-in are local copies that nothing pauses, so it is kept but never called.
package com.google.firebase.storage;

public interface OnPausedListener<ProgressT> {

    void onPaused(ProgressT snapshot);
}
