/*
 * Stand-in for the SendBird Android Chat SDK v3's com.sendbird.android.FileMessage (not served by the
 * registry): a file a user posted, with its name, size, MIME type, URL and thumbnails
 * (FileMessage.Thumbnail, here Attachment).
 */
package chatsdk;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FileMessage extends ChatMessage {
    private final String fileName;
    private final long fileSize;
    private final String mimeType;
    private final String url;
    /**
     * Never filled, so getAttachments() always returns an empty list in this stub. SendBird's
     * getThumbnails() lists the thumbnails made for the file.
     */
    private final ArrayList<Attachment> attachments = new ArrayList<>();

    FileMessage(JsonObject json) {
        super(json);
        JsonObject file = json.getAsJsonObject("file");
        fileName = ChannelsRequest.string(file, "name");
        fileSize = file.get("size").getAsLong();
        mimeType = ChannelsRequest.string(file, "type");
        url = ChannelsRequest.string(file, "url");
    }

    /** FileMessage.getName(). */
    public String getFileName() {
        return fileName;
    }

    /** FileMessage.getSize(), in bytes. */
    public long getFileSize() {
        return fileSize;
    }

    /** FileMessage.getType(). */
    public String getMimeType() {
        return mimeType;
    }

    public String getUrl() {
        return url;
    }

    /** FileMessage.getThumbnails(), an ArrayList. */
    public List<Attachment> getAttachments() {
        return attachments;
    }

    /** FileMessage.Thumbnail. */
    public static class Attachment {
        private final String thumbnailUrl;

        Attachment(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        /** Thumbnail.getUrl(). */
        public String getThumbnailUrl() {
            return thumbnailUrl;
        }
    }
}
