/*
 * Handles a menu choice made in a private chat, unboxing the Integer from the Kotlin callback
 * before branching. Choice 0 either starts an in-app order or uploads and sends for the product,
 * depending on the app channel. Choice 1 opens the member screen, -1 closes the activity, and any
 * other value does nothing. Both fields are set at construction, so each instance serves one
 * activity and one product.
 */
package app.chat.action;

import app.base.util.AppUtils;
import app.model.misc.ProductModel;
import app.pay.PayManager;
import com.zenmelin.mf.ui.member.MemberActivity;
import com.zenmelin.mf.ui.message.chatting.PrivateChatActivity;
import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PrivateChatMenuAction extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final PrivateChatActivity activity;
    public final ProductModel info;

    public PrivateChatMenuAction(PrivateChatActivity activity, ProductModel info) {
        super(1);
        this.activity = activity;
        this.info = info;
    }

    @Override
    public Unit invoke(Integer obj) {
        invoke(obj.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(int choice) {
        if (choice != -1) {
            if (choice != 0) {
                if (choice == 1) {
                    MemberActivity.Companion.start(this.activity, 1);
                }
            } else if (Objects.equals(AppUtils.INSTANCE.getChannel(this.activity), "huawei")) {
                PayManager.INSTANCE.createHuaweiOrder(this.activity, 3, "HW", this.info, Long.valueOf(PrivateChatActivity.getChattingUser(this.activity).getId()));
            } else {
                PrivateChatActivity.uploadFileAndSendFor(this.activity, this.info);
            }
        } else if (!this.activity.isFinishing()) {
            this.activity.finish();
        }
    }
}
