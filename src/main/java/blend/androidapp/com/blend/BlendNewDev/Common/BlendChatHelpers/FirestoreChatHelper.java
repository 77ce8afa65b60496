/*
 * Uploads chat images and videos to Firebase Storage and downloads chat videos, reporting the
 * outcome to caller-supplied listener interfaces declared here. Each public upload or download
 * method first runs its guard checks and then hands off to a private worker. Uploads are stored
 * under bars/{barId}/chats/{private_chats|group_chats}/{chatId}/{images|videos}/{fileName}. When
 * an upload completes, a download URL is requested for the stored object and passed back as the
 * success result. The single shared instance holds the FirebaseAuth, FirebaseStorage and root
 * StorageReference that every method reads.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.BlendChatHelpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.FileHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.FileManager;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BaseMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.FirebaseEmployeeData;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.VideoMessage;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import net.obdanor.template.database.EntityGroupTeamChats;
import net.obdanor.template.database.EntityPrivateChats;

/**
 * Callers get the shared instance through getInstance; all results arrive asynchronously through
 * listener callbacks rather than return values, except isVideoMessageDownloaded.
 */
public class FirestoreChatHelper {

    private static final String TAG = "FirestoreChatHelper";
    /**
     * Lazily created by getInstance and then reused for the life of the process.
     */
    private static FirestoreChatHelper INSTANCE = null;
    private final FirebaseAuth mAuth;
    // Create a storage reference from our app
    private final FirebaseStorage storage;
    /**
     * Root of the default bucket; uploads build child paths from it, while downloads resolve a
     * full URL through storage instead.
     */
    private final StorageReference storageRef;

    /**
     * Private so that getInstance is the only way to build the object; it only reads the Firebase
     * singletons.
     */
    private FirestoreChatHelper(Context ctx) {
        mAuth = FirebaseAuth.getInstance();
        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReference();
    }

    /**
     * The first call creates the instance, and later calls return that same object whatever
     * Context they pass.
     */
    public static FirestoreChatHelper getInstance(Context ctx)
    {
        // The outer check skips locking once the instance exists; the inner check inside the lock
        // stops two threads that both saw null from each creating one.
        if(INSTANCE == null ) {
            synchronized (FirestoreChatHelper.class) {
                if(INSTANCE == null) {
                    INSTANCE = new FirestoreChatHelper(ctx);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Uploads a video's preview frame and, on success, records its URL for the given message.
     * Failure, pause and progress events are received but ignored here.
     */
    public void uploadImageVideoFrameBitMap(final Context ctx,
                                            FirebaseChatHelper mFirebaseChatHelper,
                                            Bitmap mBitmap,
                                            String outputFilename,
                                            FirebaseEmployeeData myFirebaseEmployeeData,
                                            Object chat,
                                            String barId,
                                            String messageId)
    {
        uploadImageBitMap(ctx, mBitmap, outputFilename, myFirebaseEmployeeData, chat, barId,
                new OnFirestoreChatUploadBitmapListener() {
                    @Override
                    public void onUploadSucceed(String imageStorageUrl, String fileName) {
                        // The stored file name and its download URL are passed on together with
                        // the chat, bar and message ids so the thumbnail can be tied to the right
                        // message.
                        mFirebaseChatHelper.setVideoImageThumbnailUrl(ctx, fileName, imageStorageUrl, myFirebaseEmployeeData, chat, barId, messageId);
                    }

                    @Override
                    public void onUploadFailed(String message, String fileName) {

                    }

                    @Override
                    public void onUploadPaused(String fileName) {

                    }

                    @Override
                    public void onUploadProgress(double progress, String fileName) {

                    }
                });
    }

    /**
     * Upload a bitmap as a JPEG image to Firebase Storage
     */
    public void uploadImageBitMap(final Context ctx,
                              Bitmap bitmap,
                              String fileName,
                              FirebaseEmployeeData myFirebaseData,
                              Object chat,
                              String barId,
                              final OnFirestoreChatUploadBitmapListener listener)
    {
        // Guards run in a fixed order: network, Firebase sign-in, bitmap, file name, employee
        // data, chat, then barId. The first one that fails reports a message to the listener and
        // returns without starting any upload.
        if(!Util.isNetworkConnected(ctx)) {
            if(listener != null) listener.onUploadFailed("You don't have an Internet Connection", fileName);
            return;
        }

        if(mAuth.getCurrentUser() == null) {
            if(listener != null) listener.onUploadFailed("You are not logged in to Firebase", fileName);
            return;
        }

        if(bitmap == null) {
            if(listener != null) listener.onUploadFailed("Missing Bitmap", fileName);
            return;
        }

        // Both null and empty names are rejected, because the name becomes the last segment of the
        // storage path.
        if(fileName == null || TextUtils.isEmpty(fileName)) {
            if(listener != null) listener.onUploadFailed("Missing File Name", fileName);
            return;
        }

        if(myFirebaseData == null) {
            if(listener != null) listener.onUploadFailed("Employee Data is Empty", fileName);
            return;
        }

        if(chat == null) {
            if(listener != null) listener.onUploadFailed("Chat is Null",fileName);
            return;
        }
        if(barId == null) {
            if(listener != null) listener.onUploadFailed("BarId is Null", fileName);
            return;
        }

        // Reached only when every guard passed, so the worker can rely on all arguments being
        // non-null.
        uploadImage(bitmap, fileName, myFirebaseData, chat, barId, listener);
    }

    private void uploadImage(
            Bitmap bitmap,
            final String fileName,
            FirebaseEmployeeData myFirebaseData,
            Object chat,
            String barId,
            final OnFirestoreChatUploadBitmapListener listener) {

        /** Compress Bitmap to JPEG bytes **/
        try {
            // The whole image is compressed into memory and sent as one byte array, so memory use
            // grows with the encoded JPEG size.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting the compressor accepts, on its 0–100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] dataForUploadBytes = baos.toByteArray();

            String chatType = "";
            String chatId = "";
            // The chat's runtime type picks the folder name and how the chat id is formed. For a
            // private chat with sender 12 and receiver 34 the id is "12_34"; for a group chat it
            // is the group's id.
            if(chat instanceof EntityPrivateChats) {
                chatType = "private_chats";
                EntityPrivateChats privateChat = (EntityPrivateChats) chat;
                chatId = String.valueOf(privateChat.getSenderEmployeeID() + "_" + privateChat.getReceiverEmployeeID());
            } else if (chat instanceof EntityGroupTeamChats) {
                chatType = "group_chats";
                EntityGroupTeamChats privateChat = (EntityGroupTeamChats) chat;
                chatId = String.valueOf(privateChat.getId());
            }

            // Example: barId "7", private chat "12_34" and fileName "a.jpg" give
            // bars/7/chats/private_chats/12_34/images/a.jpg.
            final StorageReference imagesRef = storageRef
                    .child("bars")
                    .child(barId)
                    .child("chats")
                    .child(chatType)
                    .child(chatId)
                    .child("images")
                    .child(fileName);

            // Starts the upload right away; the listeners attached below observe this same task.
            UploadTask uploadTask = imagesRef.putBytes(dataForUploadBytes);
            // Chains a second request for the object's download URL, made only after the bytes are
            // stored, so the complete listener receives a Uri and not the upload snapshot.
            uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                @Override
                public Task<Uri> then(Task<UploadTask.TaskSnapshot> task) throws Exception {
                    // A failed upload does not go on to request a URL.
                    if (!task.isSuccessful()) {
                        return null;
                    }
                    // Continue with the task to get the download URL
                    return imagesRef.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(Task<Uri> task) {
                    // Success is reported only when both the upload and the URL lookup succeeded
                    // and a Uri was returned; a null Uri is reported as a failure.
                    if (task != null && task.isSuccessful() ) {
                        Uri downloadUri = task.getResult();
                        if (downloadUri != null) {
                            if(listener != null)
                                listener.onUploadSucceed(
                                        downloadUri.toString(),
                                        fileName);
                        } else {
                            if(listener != null)
                                listener.onUploadFailed("DownloadUri is Null", fileName);
                        }
                    } else {
                        // When the task carries an exception, its message is forwarded; otherwise
                        // a generic message is sent.
                        if(task.getException() != null) {
                            if(listener != null)
                                listener.onUploadFailed(task.getException().getMessage(), fileName);
                        } else {
                            if(listener != null)
                                listener.onUploadFailed("Upload Task is not successfull", fileName);
                        }
                    }
                }
            });

            // These listeners are attached to the upload task itself, so they report byte progress
            // and pauses of the transfer, not of the URL lookup.
            uploadTask
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot snapshot) {
                            // Percentage of bytes sent so far, for example 512 of 2048 bytes gives
                            // 25.0.
                            double progress = (100.0 * snapshot.getBytesTransferred()) / snapshot.getTotalByteCount();
                            if(listener != null)
                                listener.onUploadProgress(progress, fileName);
                        }
                    })
                    .addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
                            if(listener != null)
                                listener.onUploadPaused(fileName);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            if(listener != null)
                                listener.onUploadFailed(e.getMessage(), fileName);
                        }
                    });

        } catch (Exception ex) {
            // Catches synchronous errors such as a failing compress or path build, which happen
            // before any asynchronous callback is set up.
            if(listener != null)
                listener.onUploadFailed(ex.getMessage(), fileName);
        }
    }

    /**
     * Upload Video to Firebase Storage
     * @param file
     * @param fileName
     * @param listener
     */
    public void uploadVideoFile(final Context ctx,
                                final File file,
                                final String fileName,
                                FirebaseEmployeeData myFirebaseData,
                                Object chat,
                                final String barId,
                                final OnFirestoreChatUploadVideoListener listener) {

        // Same guard order and behaviour as the image upload, except that the file must be
        // non-null and exist on disk.
        if(!Util.isNetworkConnected(ctx)) {
            if(listener != null) listener.onUploadFailed("You don't have an Internet Connection", fileName);
            return;
        }

        if(mAuth.getCurrentUser() == null) {
            if(listener != null) listener.onUploadFailed("You are not logged in to Firebase", fileName);
            return;
        }

        if(file == null || !file.exists()) {
            if(listener != null) listener.onUploadFailed("Missing Video File", fileName);
            return;
        }

        if(fileName == null || TextUtils.isEmpty(fileName)) {
            if(listener != null) listener.onUploadFailed("Missing File Name", fileName);
            return;
        }

        if(myFirebaseData == null) {
            if(listener != null) listener.onUploadFailed("Employee Data is Empty", fileName);
            return;
        }

        if(chat == null) {
            if(listener != null) listener.onUploadFailed("Chat is Null",fileName);
            return;
        }

        if(barId == null) {
            if(listener != null) listener.onUploadFailed("BarId is Null", fileName);
            return;
        }

        // Only reached after all guards pass.
        uploadVideo(ctx, file, fileName, myFirebaseData, chat, barId, listener);
    }

    private void uploadVideo(
            final Context ctx,
            final File videoFile,
            final String fileName,
            FirebaseEmployeeData myFirebaseData,
            Object chat,
            final String barId,
            final OnFirestoreChatUploadVideoListener listener) {

        try {
            // The file is read as a stream and not loaded into memory; the stream is closed in the
            // completion callback once both tasks have finished.
            final InputStream stream = new FileInputStream(videoFile);

            // Every upload from this method is labelled video/mp4, whatever the file holds.
            StorageMetadata metadata = new StorageMetadata.Builder()
                    .setContentType("video/mp4")
                    .build();

            String chatType = "";
            String chatId = "";
            // Same folder and id rules as the image upload; only the final folder differs, videos
            // instead of images.
            if(chat instanceof EntityPrivateChats) {
                chatType = "private_chats";
                EntityPrivateChats privateChat = (EntityPrivateChats) chat;
                chatId = String.valueOf(privateChat.getSenderEmployeeID() + "_" + privateChat.getReceiverEmployeeID());
            } else if (chat instanceof EntityGroupTeamChats) {
                chatType = "group_chats";
                EntityGroupTeamChats privateChat = (EntityGroupTeamChats) chat;
                chatId = String.valueOf(privateChat.getId());
            }

            // Example: barId "7", group chat 55 and fileName "v.mp4" give
            // bars/7/chats/group_chats/55/videos/v.mp4.
            final StorageReference fileRef = storageRef
                    .child("bars")
                    .child(barId)
                    .child("chats")
                    .child(chatType)
                    .child(chatId)
                    .child("videos")
                    .child(fileName);

            // Streams the file with the metadata above and starts the transfer immediately.
            UploadTask uploadTask = fileRef.putStream(stream, metadata);
            uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                @Override
                public Task<Uri> then(Task<UploadTask.TaskSnapshot> task) throws Exception {
                    if (!task.isSuccessful()) {
                        return null;
                    }

                    // Continue with the task to get the download URL
                    return fileRef.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(Task<Uri> task) {
                    // The stream is closed before the result is reported, and any close error is
                    // ignored so it cannot hide the upload outcome.
                    try {
                        stream.close();
                    } catch (Exception ignored) {
                    }
                    if (task != null && task.isSuccessful()) {
                        Uri downloadUri = task.getResult();
                        if(downloadUri != null) {
                            if(listener != null)
                                listener.onUploadSucceed(
                                        downloadUri.toString(),
                                        fileName);
                        } else {
                            if(listener != null)
                                listener.onUploadFailed("DownloadUri is Null", fileName);
                        }
                    } else {
                        if(task.getException() != null) {
                            if(listener != null)
                                listener.onUploadFailed(task.getException().getMessage(), fileName);
                        } else {
                            if(listener != null)
                                listener.onUploadFailed("Upload Task is not successfull", fileName);
                        }
                    }
                }
            });

            uploadTask
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot snapshot) {
                            // When the snapshot reports a total of -1, the file's length on disk
                            // is used as the divisor instead; 3,000,000 bytes sent of a
                            // 12,000,000-byte file gives 25.0.
                            double progress = (100.0 * snapshot.getBytesTransferred()) / (snapshot.getTotalByteCount() > -1 ? snapshot.getTotalByteCount() : videoFile.length());
                            if(listener != null)
                                listener.onUploadProgress(progress, fileName);
                        }
                    })
                    .addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
                            if(listener != null)
                                listener.onUploadPaused(fileName);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            if(listener != null)
                                listener.onUploadFailed(e.getMessage(), fileName);
                        }
                    });
        } catch (Exception ex) {
            // Reports errors raised while opening the file or building the upload, such as the
            // file vanishing after the existence check.
            if(listener != null)
                listener.onUploadFailed(ex.getMessage(), fileName);
        }
    }

    /**
     * Download the video of a VideoMessage from Firebase Storage
     * @param videoMessage
     * @param listener
     */
    public void downloadVideoFile(
            final Context ctx,
            VideoMessage videoMessage,
            final OnFirestoreChatDownloadVideoListener listener) {
        // Checked before the other guards because every later check and callback needs the
        // message; the null message itself is passed to the listener in this case.
        if(videoMessage == null) {
            if(listener != null) listener.onDownloadFailed("VideoMessage is Null", videoMessage);
            return;
        }
        if(!Util.isNetworkConnected(ctx)) {
            if(listener != null) listener.onDownloadFailed("You don't have an Internet Connection", videoMessage);
            return;
        }

        if(mAuth.getCurrentUser() == null) {
            if(listener != null) listener.onDownloadFailed("You are not logged in to Firebase", videoMessage);
            return;
        }

        // The media URL must be non-empty, as the download resolves the storage object from it.
        if(TextUtils.isEmpty(videoMessage.getMediaUrl())) {
            if(listener != null) listener.onDownloadFailed("Missing Video Url", videoMessage);
            return;
        }

        downloadVideo(ctx, videoMessage, listener);
    }

    private void downloadVideo(
            final Context ctx,
            final VideoMessage videoMessage,
            final OnFirestoreChatDownloadVideoListener listener) {

        try {
            // Stops before touching storage when no external storage state can be read.
            if(Environment.getExternalStorageState() == null) {
                if(listener != null) listener.onDownloadFailed("ExternalStorage does not exists to download the file", videoMessage);
                return;
            }

            // When the video is already on the device, that file is reported as a success
            // immediately and no network request is made.
            File videoFile = FileHelper.isVideoDownloaded(ctx, videoMessage);
            if(videoFile != null) {
                // video is downloaded and saved
                if(listener != null) listener.onDownloadSucceed(videoFile, videoMessage);
            } else {
                // start downloading video
                if(listener != null) listener.onDownloadStarts(videoMessage);
                // onDownloadStarts fires before this line, so the listener hears that a download
                // started even if resolving the URL or creating the temp file then throws into the
                // catch below. File.createTempFile needs a prefix of at least three characters, so
                // a shorter message file name raises an exception that is reported as a failure.
                final StorageReference ref = storage.getReferenceFromUrl(videoMessage.getMediaUrl());
                // Create a temporary file where to save our video
                final File videoCached = File.createTempFile(videoMessage.getFileName(), ".mp4");

                // Downloads into the temp file; success, failure and progress are each handled by
                // their own listener.
                ref.getFile(videoCached)
                        .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                // save to DCIM folder
                                boolean preferSaveToDCIMFolder = true;
                                // The temp file and the listener are handed on to be saved; this
                                // method does not call onDownloadSucceed on this path, so
                                // reporting the final file is left to that call.
                                FileHelper.saveVideoToDCIMFolder(ctx, videoCached, videoMessage, preferSaveToDCIMFolder, listener);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if(listener != null)
                            listener.onDownloadFailed(e.getMessage(), videoMessage);
                    }
                }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        // Percentage of bytes received, for example 1,024 of 4,096 bytes gives
                        // 25.0.
                        double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                        if(listener != null)
                            listener.onDownloadProgress(progress, videoMessage);
                    }
                });
            }
        } catch (Exception ex) {
            if(listener != null)
                listener.onDownloadFailed(ex.getMessage(), videoMessage);
        }
    }

    /**
     * Callbacks shared by both upload listeners; each one carries the file name so a caller
     * running several uploads can tell which one an event belongs to.
     */
    public interface OnFirestoreChatUploadHelperListener {
        void onUploadFailed(String message, String fileName);
        void onUploadProgress(double progress, String fileName);
        void onUploadPaused(String fileName);
    }

    /**
     * onUploadSucceed receives the download URL of the stored image as a string.
     */
    public interface OnFirestoreChatUploadBitmapListener extends OnFirestoreChatUploadHelperListener {
        void onUploadSucceed(String imageStorageUrl, String fileName);
    }

    public interface OnFirestoreChatUploadVideoListener extends OnFirestoreChatUploadHelperListener {
        void onUploadSucceed(String videoStorageUrl, String fileName);
    }

    /**
     * Callbacks shared by video download listeners; they pass back the message object that was
     * requested.
     */
    public interface OnFirestoreChatDownloadHelperListener {
        void onDownloadStarts(BaseMessage message);

        void onDownloadProgress(double progress, BaseMessage message);

        void onDownloadFailed(String message, BaseMessage message1);
    }

    /**
     * onDownloadSucceed receives the local file holding the video, either one found already on
     * disk or one saved after downloading.
     */
    public interface OnFirestoreChatDownloadVideoListener extends OnFirestoreChatDownloadHelperListener {
        void onDownloadSucceed(File videoFile, BaseMessage message);
    }

    /**
     * Check if VideoMessage is Downloaded and saved to Device
     * @param ctx
     * @param videoMessage
     * @return
     */
    public boolean isVideoMessageDownloaded(Context ctx, VideoMessage videoMessage)
    {
        // Returns false instead of throwing when either argument is null.
        if(ctx == null || videoMessage == null) return false;
        // Looks only in the downloads directory given by FileManager, so a copy stored elsewhere
        // counts as not downloaded.
        File f = new File(FileManager.getVideoDirectoryDownloads(ctx));
        if(!f.exists()) return false;

        // The message's file name is resolved inside that directory, and true is returned only
        // when both the directory and the file exist.
        File videoFile = new File(f.getAbsoluteFile(), videoMessage.getFileName());
        if(!videoFile.exists()) return false;

        return true;
    }
}
