/*
 * Holds three ordinal-indexed lookup tables that turn enum values into dense case numbers for
 * switch statements: two for message content types and one for message send and receive status.
 * All three are filled once in the static initializer when the class is first used, and callers
 * then read them by ordinal.
 */
package app.chat.action;

import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageStatus;

public final class MessageSwitchMap {
    /**
     * Maps text 1, image 2, voice 3, location 4, video 5, custom 6 and file 7. Unknown and prompt
     * have no entry and read as 0.
     */
    public static final int[] $SwitchMap$cn$jpush$im$android$api$enums$ContentType = new int[ContentType.values().length];
    /**
     * Filled with exactly the same seven entries as the first table, but it is a distinct array.
     */
    public static final int[] $SwitchMap$cn$jpush$im$android$api$enums$ContentType$;
    /**
     * Covers six statuses, from created (1) to receive_fail (6); any other status constant reads
     * as 0.
     */
    public static final int[] $SwitchMap$cn$jpush$im$android$api$enums$MessageStatus;

    static {
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType[ContentType.text.ordinal()] = 1;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType[ContentType.image.ordinal()] = 2;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType[ContentType.voice.ordinal()] = 3;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType[ContentType.location.ordinal()] = 4;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType[ContentType.video.ordinal()] = 5;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType[ContentType.custom.ordinal()] = 6;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType[ContentType.file.ordinal()] = 7;
        // These last two arrays are created here rather than at declaration. Each must be
        // allocated before its entries are written, or the writes would throw
        // NullPointerException.
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType$ = new int[ContentType.values().length];
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType$[ContentType.text.ordinal()] = 1;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType$[ContentType.image.ordinal()] = 2;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType$[ContentType.voice.ordinal()] = 3;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType$[ContentType.location.ordinal()] = 4;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType$[ContentType.video.ordinal()] = 5;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType$[ContentType.custom.ordinal()] = 6;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType$[ContentType.file.ordinal()] = 7;
        $SwitchMap$cn$jpush$im$android$api$enums$MessageStatus = new int[MessageStatus.values().length];
        $SwitchMap$cn$jpush$im$android$api$enums$MessageStatus[MessageStatus.created.ordinal()] = 1;
        $SwitchMap$cn$jpush$im$android$api$enums$MessageStatus[MessageStatus.send_success.ordinal()] = 2;
        $SwitchMap$cn$jpush$im$android$api$enums$MessageStatus[MessageStatus.send_fail.ordinal()] = 3;
        $SwitchMap$cn$jpush$im$android$api$enums$MessageStatus[MessageStatus.send_going.ordinal()] = 4;
        $SwitchMap$cn$jpush$im$android$api$enums$MessageStatus[MessageStatus.receive_going.ordinal()] = 5;
        $SwitchMap$cn$jpush$im$android$api$enums$MessageStatus[MessageStatus.receive_fail.ordinal()] = 6;
    }
}
