// Stand-in for Firebase Storage, which the registry does not serve: a download, i.e. a copy of a stored
// file to a file the app chose.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    private final File stored;
    private final File destination;

    FileDownloadTask(File stored, File destination) {
        this.stored = stored;
        this.destination = destination;
        start();
    }

    @Override
    TaskSnapshot run() throws Exception {
        if (!stored.isFile()) {
            // A missing stored file fails here with FileNotFoundException; Firebase Storage fails
            // with a StorageException carrying its object-not-found code.
            throw new FileNotFoundException("Object does not exist at location: " + stored.getName());
        }
        long total = stored.length();
        long copied = copy(new FileInputStream(stored), destination, total);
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

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
