/*
 * Pairs a post id with a list position for a delete; equals and hashCode use both fields.
 */
package app.chat.sender;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeleteSender {
    public final long postId;
    public final int position;

    public DeleteSender(long postId, int position) {
        this.postId = postId;
        this.position = position;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof DeleteSender) {
                DeleteSender deleteSender = (DeleteSender) other;
                if (!(this.postId == deleteSender.postId) || this.position != deleteSender.position) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        long id = this.postId;
        // The post id is folded as its high 32 bits XOR its low 32 bits. So postId 7 at position 3
        // hashes to 7×31+3 = 220, while postIds 1 and 4294967296 fold to the same 1; equals still
        // tells them apart.
        return (((int) (id ^ (id >>> 32))) * 31) + this.position;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("DeleteSender(postId=");
        builder.append(this.postId);
        builder.append(", position=");
        return builder.append(this.position).append(")").toString();
    }
}
