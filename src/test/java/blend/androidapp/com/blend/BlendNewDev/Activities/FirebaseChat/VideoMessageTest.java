/*
 * Opens a private chat between a manager and an invited employee and drives its video paths with
 * small files of a few fixed bytes. Two tests feed a picked file and a content URI and both expect
 * the compression-failure toast, with nothing stored or listed; the content-URI test also records
 * which thread read the stream. The third test writes a finished video message into both chat
 * nodes and saves a local copy in the app's video folder. It then expects a tap on the message to
 * open the video viewer with that copy's path. chatPath builds the node key with the first
 * session's id first.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.FirebaseChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.TeamChatTest;
import blend.androidapp.com.blend.BlendNewDev.ChatTaskSession;
import blend.androidapp.com.blend.BlendNewDev.Common.FileManager;
import blend.androidapp.com.blend.R;

/** Video messages in a private chat: picking one from the gallery, and opening a stored one. */
@RunWith(RobolectricTestRunner.class)
public class VideoMessageTest {

    @Before
    public void setUp() {
        AppDriver.backend();
        ChatTaskSession.online();
        // the user allowed storage access earlier; the device knows .mp4 files as videos
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
    }

    /**
     * Builds the chat node as seen by me, bars/<my bar id>/chats/private_chats/<my id>_<other id>;
     * swapping the arguments gives the other side's node.
     */
    private static String chatPath(ChatTaskSession me, ChatTaskSession other) throws Exception {
        return "bars/" + me.login.getJSONObject("user").getJSONObject("bar").getLong("id")
                + "/chats/private_chats/" + me.employeeId + "_" + other.employeeId;
    }

    /**
     * Creates the directory when needed, writes a short fixed byte sequence (overwriting an
     * existing file) and returns the file.
     */
    private static File videoFile(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 1, 2, 3, 4, 5, 6, 7, 8});
        }
        return f;
    }

    @Test
    public void pickedVideoThatCannotBeCompressedIsReportedAndNotSent() throws Exception {
        ChatTaskSession manager = ChatTaskSession.newManager("Mara", "Video Bar");
        ChatTaskSession eli = manager.invite("Eli", "Staff");
        manager.signIn().syncTeam();
        Activity chat = TeamChatTest.chatWith("Eli Staff");
        // The video is placed in the chat's cache dir under the .mp4 extension that setUp maps to
        // video/mp4.
        File video = videoFile(chat.getCacheDir(), "closing.mp4");

        AppDriver.tap(chat, "attachmentImButton");
        AppDriver.tap(chat, "galleryLinear");
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick is answered with a file URI pointing at that video.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        // every picked video is compressed first; the compressor has no codec here, so the app's
        // own error branch reports it and sends nothing
        assertTrue(AppDriver.idleUntil(() -> "Video Compression Failed".equals(ShadowToast.getTextOfLatestToast()), 20_000));
        // Nothing is stored under the chat's messages, no row is listed, and the picked file is
        // left in place.
        assertNull(ChatTaskSession.firebaseValue(chatPath(manager, eli) + "/chat_messages"));
        RecyclerView messages = (RecyclerView) AppDriver.find(chat, "recyclerView");
        assertEquals(0, messages.getAdapter().getItemCount());
        assertTrue("the original stays where it was", video.exists());
    }

    @Test
    public void galleryVideoGivenAsContentUriIsCopiedOffTheMainThread() throws Exception {
        ChatTaskSession manager = ChatTaskSession.newManager("Mara", "Video Bar");
        manager.invite("Eli", "Staff");
        manager.signIn().syncTeam();
        Activity chat = TeamChatTest.chatWith("Eli Staff");
        // the gallery hands a content URI, so the app copies the video; note which thread reads it
        Uri uri = Uri.parse("content://gallery.test/video/closing.mp4");
        // A one-element array lets the supplier lambda record the thread that opens the stream.
        Thread[] reader = new Thread[1];
        shadowOf(chat.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            reader[0] = Thread.currentThread();
            return new ByteArrayInputStream(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        });

        AppDriver.tap(chat, "attachmentImButton");
        AppDriver.tap(chat, "galleryLinear");
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        // The pick is answered with the content URI, whose stream the registered supplier serves.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        // the copy reaches the same compression step as a picked file
        assertTrue(AppDriver.idleUntil(() -> "Video Compression Failed".equals(ShadowToast.getTextOfLatestToast()), 20_000));
        // A non-null reader proves the URI was read; a thread other than the main looper's shows
        // the copy ran elsewhere.
        assertNotNull(reader[0]);
        assertNotSame("the copy must not block the main thread", Looper.getMainLooper().getThread(), reader[0]);
    }

    @Test
    public void storedVideoMessageOpensInTheVideoViewer() throws Exception {
        ChatTaskSession manager = ChatTaskSession.newManager("Mara", "Video Bar");
        ChatTaskSession eli = manager.invite("Eli", "Staff");
        manager.signIn().syncTeam();

        // Eli sent a video earlier: the file is in chat storage and the message in both chat nodes
        String fileName = System.currentTimeMillis() + "_video.mp4";
        // The file name carries a timestamp prefix and is shared by the storage object, the
        // message and the local copy; this call uploads 4 bytes, then chains getDownloadUrl, so
        // the task's result is the URL.
        Task<Uri> upload = FirebaseStorage.getInstance().getReference().child("chat_videos/" + fileName)
                .putBytes(new byte[]{1, 2, 3, 4}).continueWithTask(t -> FirebaseStorage.getInstance().getReference()
                        .child("chat_videos/" + fileName).getDownloadUrl());
        // If the task has not finished within 5 s, getResult throws.
        AppDriver.idleUntil(upload::isComplete, 5000);
        String url = upload.getResult().toString();
        long now = System.currentTimeMillis();
        // The message is shaped as a video: type and uploadType 3, the URL in mediaUrl, empty text
        // and imageUrl, and uploadProgress 100.
        Map<String, Object> message = new HashMap<>();
        message.put("id", "m" + now);
        message.put("sentByEmployeeId", eli.employeeId);
        message.put("sentAt", now);
        message.put("deliveredAt", now);
        message.put("type", 3);
        message.put("receiverType", 1);
        message.put("message", "");
        message.put("imageUrl", "");
        message.put("mediaUrl", url);
        message.put("uploadType", 3);
        message.put("uploadProgress", 100);
        message.put("fileName", fileName);
        // The same message id goes into both the manager's and Eli's chat nodes.
        for (String path : new String[]{chatPath(manager, eli), chatPath(eli, manager)}) {
            FirebaseDatabase.getInstance().getReference(path + "/chat_messages/m" + now).setValue(message);
        }
        // and this device already keeps a copy in its video folder
        File saved = videoFile(new File(FileManager.getVideoDirectoryDownloads(RuntimeEnvironment.getApplication())), fileName);

        // The chat opens only after both nodes and the local copy in FileManager's video folder
        // exist.
        Activity chat = TeamChatTest.chatWith("Eli Staff");
        RecyclerView messages = (RecyclerView) AppDriver.find(chat, "recyclerView");
        // a day header, then Eli's video
        assertTrue(AppDriver.idleUntil(() -> messages.getAdapter().getItemCount() == 2, 5000));
        AppDriver.idle(300);
        // row forces a pending layout so the video row exists before the tap.
        ChatActionsTest.row(messages, 1).performClick();
        Activity viewer = TeamChatTest.started(BlendChatVideoViewerActivity.class, 3000);
        // The viewer is expected to get the local copy's path, not the storage URL.
        assertEquals(saved.getPath(), viewer.getIntent().getStringExtra(BlendChatVideoViewerActivity.EXTRA_KEY_VIDEO_PATH));
        assertTrue(AppDriver.find(viewer, "videoView").isShown());

        // the viewer opened without a path says so instead of playing
        Activity empty = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), BlendChatVideoViewerActivity.class));
        AppDriver.idle(200);
        assertEquals(empty.getString(R.string.video_path_empty), ShadowToast.getTextOfLatestToast());
    }
}
