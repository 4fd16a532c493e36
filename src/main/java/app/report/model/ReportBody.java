/*
 * Gson-serialized request body for a report. It names the target user, an optional post and
 * screenshot list, the content, and whether to also block the user.
 */
package app.report.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * @property toBlack 是否拉黑
 * @property screenShot 截图地址
 */
public final class ReportBody {

	@SerializedName("toUid")
	public long toUid;
	@SerializedName("toBlack")
	public boolean toBlack;
	/**
	 * Defaults to -1, so a body whose ptype field is never assigned serializes ptype as -1.
	 */
	@SerializedName("ptype")
	public int ptype = -1;
	@SerializedName("content")
	@Nullable
	public String content;
	@SerializedName("postId")
	@Nullable
	public Long postId;
	@SerializedName("screenShot")
	@Nullable
	public List<String> screenShot;

	public final void setScreenShot(@Nullable List<String> screenShot) {
		this.screenShot = screenShot;
	}

	// 空实现，不修改 ptype
	public final void setPtype(int ptype) {}

	// 空实现，不修改 toUid
	public final void setToUid(@Nullable Long toUid) {}
}
