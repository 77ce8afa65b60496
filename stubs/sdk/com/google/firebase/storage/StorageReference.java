// Stand-in for Firebase Storage, which the registry does not serve: a path in the store, with the
// uploads, download URL and download the app calls.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path; // "" for the root, else "a/b/c"

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = normalize(path);
    }

    /** A reference below this one; the child path may have several parts ("a/b"). */
    public StorageReference child(String pathString) {
        if (pathString == null || normalize(pathString).isEmpty()) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        String child = normalize(pathString);
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    /** Stores the bytes at this path, replacing what was there. */
    public UploadTask putBytes(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("bytes cannot be null");
        }
        return new UploadTask(file(), new ByteArrayInputStream(bytes), bytes.length);
    }

    /**
     * Stores what the stream gives (the stream is read to its end and closed), replacing what was there.
     * Its size is not known beforehand, so progress reports a total of -1 until the upload is done. The
     * metadata is accepted, but nothing in the app reads it back, so it is not kept.
     */
    public UploadTask putStream(InputStream stream, StorageMetadata metadata) {
        if (stream == null) {
            throw new IllegalArgumentException("stream cannot be null");
        }
        return new UploadTask(file(), stream, -1);
    }

    /** The file:// URI of the stored file; fails if nothing is stored at this path. */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        File file = file();
        if (file.isFile()) {
            source.setResult(Uri.fromFile(file));
        } else {
            source.setException(new FileNotFoundException("Object does not exist at location: " + path));
        }
        return source.getTask();
    }

    /** Copies the stored file to the given file. */
    public FileDownloadTask getFile(File destinationFile) {
        if (destinationFile == null) {
            throw new IllegalArgumentException("destinationFile cannot be null");
        }
        return new FileDownloadTask(file(), destinationFile);
    }

    File file() {
        File root = storage.rootDir();
        return path.isEmpty() ? root : new File(root, path);
    }

    @Override
    public String toString() {
        return "gs://standin/" + path;
    }

    private static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            if (part.equals(".") || part.equals("..")) {
                throw new IllegalArgumentException("Storage paths may not contain '.' or '..': " + path);
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
