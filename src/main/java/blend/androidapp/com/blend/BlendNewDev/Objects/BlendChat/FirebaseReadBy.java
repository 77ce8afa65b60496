package blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat;

/**
 * One entry of a message's read_by node: who read it (the employee id as text) and when.
 */
public class FirebaseReadBy {

    private String id;
    private long readAt;

    public FirebaseReadBy() {
    }

    public FirebaseReadBy(String id, long readAt) {
        this.id = id;
        this.readAt = readAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getReadAt() {
        return readAt;
    }

    public void setReadAt(long readAt) {
        this.readAt = readAt;
    }
}
