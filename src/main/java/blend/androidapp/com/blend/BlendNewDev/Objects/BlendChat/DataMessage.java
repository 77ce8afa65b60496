/*
 * Bundles a list of chat entries with three flags so they can be passed along as one value. The
 * no-argument constructor starts from an empty ArrayList, both flags false and position 0. The
 * four-argument one takes every value from the caller. No logic runs on the stored values.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BlendChatEntry;

import java.util.ArrayList;
import java.util.List;

public class DataMessage {

    private List<BlendChatEntry> dataMessages;
    private boolean isLoadingOld = false;
    private int fromNodeIdPos = 0;
    private boolean isMessageChanged = false;

    public DataMessage() {
        dataMessages = new ArrayList<>();
        isLoadingOld = false;
        fromNodeIdPos = 0;
        isMessageChanged = false;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getDataMessages.
     */
    public DataMessage(List<BlendChatEntry> dataMessages, boolean isLoadingOld, int fromNodeIdPos, boolean isMessageChanged) {
        this.dataMessages = dataMessages;
        this.isLoadingOld = isLoadingOld;
        this.fromNodeIdPos = fromNodeIdPos;
        this.isMessageChanged = isMessageChanged;
    }

    /**
     * Returns the stored list itself, so callers can change its contents in place.
     */
    public List<BlendChatEntry> getDataMessages() {
        return dataMessages;
    }

    public void setDataMessages(List<BlendChatEntry> dataMessages) {
        this.dataMessages = dataMessages;
    }

    public boolean isLoadingOld() {
        return isLoadingOld;
    }

    public void setLoadingOld(boolean loadingOld) {
        isLoadingOld = loadingOld;
    }

    public int getFromNodeIdPos() {
        return fromNodeIdPos;
    }

    public void setFromNodeIdPos(int fromNodeIdPos) {
        this.fromNodeIdPos = fromNodeIdPos;
    }

    public boolean isMessageChanged() {
        return isMessageChanged;
    }

    public void setMessageChanged(boolean messageChanged) {
        isMessageChanged = messageChanged;
    }
}
