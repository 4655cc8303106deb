package com.milavan.sdk.user.messagebox.model;

/**
 * One message group as the weex message box page shows it.
 */
public class WXSession {
    public String groupId;
    public String groupTitle;
    public String groupImageURL;
    public int messageCount;
    public int unreadMessageCount;
    /** The newest message of the group, or null for an empty group. */
    public WXMessage lastMessage;

    @Override
    public String toString() {
        return "WXSession{groupId='" + groupId + "', groupTitle='" + groupTitle + "', unreadMessageCount="
                + unreadMessageCount + ", lastMessage=" + lastMessage + '}';
    }
}
