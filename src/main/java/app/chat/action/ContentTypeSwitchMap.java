/*
 * Turns a content-type enum value into a small case number from 1 to 9 for switch statements,
 * indexed by the enum's ordinal.
 */
package app.chat.action;

import cn.jpush.im.android.api.enums.ContentType;

public final class ContentTypeSwitchMap {
    /**
     * The array is sized from values().length at class load, so any constant without an entry
     * below reads as 0 and matches no case. File is 8 here but 7 in MessageSwitchMap, so the two
     * tables are not interchangeable.
     */
    public static final int[] $SwitchMap$cn$jpush$im$android$api$enums$ContentType = new int[ContentType.values().length];

    static {
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType[ContentType.text.ordinal()] = 1;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType[ContentType.image.ordinal()] = 2;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType[ContentType.voice.ordinal()] = 3;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType[ContentType.location.ordinal()] = 4;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType[ContentType.video.ordinal()] = 5;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType[ContentType.custom.ordinal()] = 6;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType[ContentType.unknown.ordinal()] = 7;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType[ContentType.file.ordinal()] = 8;
        $SwitchMap$cn$jpush$im$android$api$enums$ContentType[ContentType.prompt.ordinal()] = 9;
    }
}
