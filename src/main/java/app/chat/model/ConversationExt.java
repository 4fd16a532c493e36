/*
 * Holds one optional number read from JSON under the key blackMessageId, with equality and hashing
 * based only on that field. Two instances whose fields are both null are equal and hash to 0.
 */
package app.chat.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConversationExt {
    @SerializedName("blackMessageId")
    @Nullable
    public Integer blackMessageId;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof ConversationExt) {
                if (Objects.equals(this.blackMessageId, ((ConversationExt) obj).blackMessageId)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Integer num = this.blackMessageId;
        return num != null ? num.hashCode() : 0;
    }

    @Override
    @NotNull
    public String toString() {
        return new StringBuilder("JConversationExt(blackMessageId=").append(this.blackMessageId).append(")").toString();
    }

    public ConversationExt(@Nullable Integer num) {
        this.blackMessageId = num;
    }

    /**
     * Delegates with null, so a default instance equals any other instance whose field is unset.
     */
    public ConversationExt() {
        this(null);
    }
}
