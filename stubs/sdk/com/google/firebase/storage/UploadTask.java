// Stand-in for Firebase Storage, which the registry does not serve: an upload, i.e. a copy of the given
// bytes or stream into the store's folder.
package com.google.firebase.storage;

import java.io.File;
import java.io.InputStream;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    private final File target;
    private final InputStream input;
    private final long total;

    UploadTask(File target, InputStream input, long total) {
        this.target = target;
        this.input = input;
        this.total = total;
        start();
    }

    @Override
    TaskSnapshot run() throws Exception {
        long copied = copy(input, target, total);
        return new TaskSnapshot(copied, copied);
    }

    @Override
    TaskSnapshot snapshot(long done, long total) {
        return new TaskSnapshot(done, total);
    }

    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        /** The size of the upload, or -1 while it is not known (uploads from a stream). */
        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
