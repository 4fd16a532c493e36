/*
 * Immutable request body for creating a post, serialized by Gson under the keys named in its
 * SerializedName annotations. The constructor rejects a null photo list or null content, while
 * location may be null. equals and hashCode compare all five fields by value, so two requests with
 * the same data behave as the same key in hash-based maps and sets.
 */
package app.post.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PostRequest {

    @SerializedName("postType")
    public final int postType;

    @SerializedName("scale")
    public final int scale;

    @SerializedName("photos")
    @NotNull
    public final List<String> photos;

    @SerializedName("content")
    @NotNull
    public final String content;

    @SerializedName("location")
    @Nullable
    public final String location;

    public PostRequest(int type, int scale, @NotNull List<String> photos, @NotNull String content, @Nullable String location) {
        if(photos == null) {
            Intrinsics.throwNpe("photos");
            throw null;
        } else if(content == null) {
            Intrinsics.throwNpe("content");
            throw null;
        } else {
            this.postType = type;
            this.scale = scale;
            this.photos = photos;
            this.content = content;
            this.location = location;
        }
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this != other) {
            if(other instanceof PostRequest) {
                PostRequest request = (PostRequest) other;
                // Two requests are equal only when postType, scale, photos, content and location
                // all match; areEqual also treats two null locations as equal.
                if(this.postType == request.postType && this.scale == request.scale && Intrinsics.areEqual(this.photos, request.photos) && Intrinsics.areEqual(this.content, request.content) && Intrinsics.areEqual(this.location, request.location)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Each field is folded in with the multiplier 31. For postType 1, scale 2, an empty photo
        // list (hash 1), content "a" (hash 97) and a null location: 1*31+2 = 33, then 33*31+1 =
        // 1024, then (1024*31+97)*31 = 987071, plus 0 gives 987071.
        int base = this.postType * 31 + this.scale;
        List<String> photos = this.photos;
        int result = base * 31 + (photos != null ? photos.hashCode() : 0);
        String text = this.content;
        result = (result * 31 + (text != null ? text.hashCode() : 0)) * 31;
        text = this.location;
        return result + (text != null ? text.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "PostRequest(postType=" + this.postType + ", scale=" + this.scale
                + ", photos=" + this.photos + ", content=" + this.content + ", location=" + this.location + ")";
    }
}
