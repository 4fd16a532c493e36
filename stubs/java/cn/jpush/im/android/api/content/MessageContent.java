// Stand-in for the IM SDK's message body base (replaces JMessage's
// cn.jpush.im.android.api.content.MessageContent): the kind of body and its typed extras.
package cn.jpush.im.android.api.content;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

public abstract class MessageContent {
    private final Map<String, String> stringExtras = new HashMap<>();
    private final Map<String, Number> numberExtras = new HashMap<>();
    private final Map<String, Boolean> booleanExtras = new HashMap<>();

    public abstract ContentType getContentType();

    public void setStringExtra(String key, String value) {
        stringExtras.put(key, value);
    }

    public void setNumberExtra(String key, Number value) {
        numberExtras.put(key, value);
    }

    public void setBooleanExtra(String key, boolean value) {
        booleanExtras.put(key, value);
    }

    public String getStringExtra(String key) {
        return stringExtras.get(key);
    }

    public Number getNumberExtra(String key) {
        return numberExtras.get(key);
    }

    public Boolean getBooleanExtra(String key) {
        return booleanExtras.get(key);
    }
}
