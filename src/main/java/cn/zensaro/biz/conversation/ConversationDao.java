/*
 * Maps chat conversations between model objects and rows of a conversation table through
 * DatabaseOps, and creates the per-conversation tables on first use. Rows are addressed by type,
 * target id and, except for group and chatroom, target app key; buildTypeColumns and
 * buildWhereArgs build the matching selection and arguments, and the update, query and delete
 * methods that take a type and target id use both together. obtainConversation validates input,
 * looks the conversation up in ConversationRegistry under a shared lock, and on a miss builds one,
 * titles it with resolveTitle and writes it via toContentValues, while readConversation rebuilds
 * one from a cursor row. Several operations first check FeatureFlags and return false or null when
 * the flag is off.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.zensaro.a.a.d;
import cn.zensaro.a.a.e;
import cn.zensaro.biz.AppContext;
import cn.zensaro.biz.AppUid;
import cn.zensaro.biz.cache.ConversationRegistry;
import cn.zensaro.biz.cache.GroupInfoManager;
import cn.zensaro.biz.cache.UserInfoManager;
import cn.zensaro.biz.model.ChatRoomConversation;
import cn.zensaro.biz.model.InternalGroupInfo;
import cn.zensaro.biz.model.InternalMessage;
import cn.zensaro.biz.model.InternalUserInfo;
import cn.zensaro.biz.model.SingleConversation;
import cn.zensaro.biz.storage.schema.LogEntry;
import cn.zensaro.biz.util.FeatureFlags;
import cn.zensaro.biz.util.KeyJoiner;
import cn.zensaro.common.analytics.Analytics;
import cn.zensaro.common.log.Logger;
import cn.zensaro.core.account.CurrentUser;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static; the only shared state is the lock and the decoded string tables, whose
 * entries supply column names, SQL pieces and log texts by index.
 */
public final class ConversationDao {

  // Strings are kept XOR-encoded and decoded once when the class is loaded.
  public static final String[] STRINGS;

  static {
    // Each entry goes through decodeAll with the five keys below, and the rest of the class refers
    // to entries purely by array index, so reordering or removing an entry shifts every later
    // lookup.
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        ""
    };
    // The keys differ per table, so an entry decodes correctly only with the key set it was
    // written for.
    STRINGS = decodeAll(encoded, 70, 8, 18, 9, 37);
  }

  /**
   * Guards the registry lookup and the creation of conversations in obtainConversation, so two
   * threads asking for the same conversation cannot both build it and create its tables.
   */
  public static final Object lock = new Object();

  /**
   * Used only by the update-or-insert callbacks in obtainConversation; EXISTS_STRINGS is used only
   * by the existence-check log line there.
   */
  public static final String[] SAVE_STRINGS = decodeAll(new String[]{"", ""}, 23, 90, 118, 61, 85);

  public static final String[] EXISTS_STRINGS = decodeAll(new String[]{"", ""}, 61, 94, 116, 93, 36);

  /**
   * Each character is XORed with one of five keys chosen by its position modulo 5, cycling k0..k4;
   * for example, with the STRINGS keys, the character at index 7 uses 7 % 5 = 2, so it is XORed
   * with 18. Applying the same keys again restores the input.
   */
  private static String[] decodeAll(String[] encoded, int k0, int k1, int k2, int k3, int k4) {
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int m = i % 5;
        chars[i] = (char) (chars[i] ^ (m == 0 ? k0 : m == 1 ? k1 : m == 2 ? k2 : m == 3 ? k3 : k4));
      }
      // Interning makes equal decoded strings share one instance.
      decoded[n] = new String(chars).intern();
    }
    return decoded;
  }

  /**
   * Delegates to readCount, which also closes the cursor, so the caller must not use the cursor
   * afterwards.
   */
  public static int countRows(Cursor cursor) {
    return readCount(cursor);
  }

  /**
   * Builds a raw SQL string from STRINGS[16], appending STRINGS[15] and the clause only when the
   * clause is non-empty, runs it, and returns the count column of the last result row via
   * readCount; a null or empty result gives 0.
   */
  public static int deleteConversations(String whereClause, String[] whereArgs) {
    String sql = STRINGS[16];
    whereClause = !TextUtils.isEmpty(whereClause) ? sql + STRINGS[15] + whereClause : sql;
    Cursor cursor = DatabaseOps.rawQuery(whereClause, whereArgs);
    return readCount(cursor);
  }

  /**
   * Flattens a conversation into one row for the conversation table; obtainConversation uses it
   * for both its insert and update paths.
   */
  public static ContentValues toContentValues(SingleConversation singleConversation) {
    ContentValues result = new ContentValues();
    result.put(STRINGS[21], singleConversation.getId());
    result.put(STRINGS[27], singleConversation.getType().toString());
    result.put(STRINGS[25], singleConversation.getTargetId());
    result.put(STRINGS[8], singleConversation.getUnReadMsgCnt());
    result.put(STRINGS[14], singleConversation.getMessageTableName());
    result.put(STRINGS[20], singleConversation.getTitle());
    result.put(STRINGS[23], singleConversation.getTargetAppKey());
    result.put(STRINGS[26], singleConversation.getCreateTime());
    result.put(STRINGS[22], singleConversation.getExtra());
    File avatarFile = singleConversation.getAvatarFile();
    // The avatar column is left out entirely when there is no file on disk, so an update with
    // these values keeps any stored avatar path.
    if (avatarFile != null && avatarFile.exists()) {
      result.put(STRINGS[24], avatarFile.getAbsolutePath());
    }
    // The latest message must be an InternalMessage, or the cast throws ClassCastException.
    Message latestMessage = (InternalMessage) singleConversation.getLatestMessage();
    if (latestMessage != null) {
      result.put(STRINGS[1], latestMessage.getContentType().toString());
      // Only text messages contribute their text; other content types store an empty string, so
      // the row never holds null text.
      if (latestMessage.getContentType().compareTo(ContentType.text) == 0) {
        TextContent cnt = (TextContent) latestMessage.getContent();
        result.put(STRINGS[0], cnt.getText());
      } else {
        result.put(STRINGS[0], "");
      }
      result.put(STRINGS[2], latestMessage.getCreateTime());
    } else {
      result.put(STRINGS[1], ContentType.text.toString());
      result.put(STRINGS[0], "");
      result.put(STRINGS[2], singleConversation.getLastMsgDate());
    }
    return result;
  }

  /**
   * Returns e.a(false) without touching the database when the feature flag is off or targetId is
   * null; otherwise updates the rows matching type, target id and, where the type uses it, app
   * key.
   */
  public static e<Boolean> updateConversation(ConversationType type, String targetId, String targetAppKey, ContentValues values) {
    if (!FeatureFlags.isEnabled(STRINGS[13])) {
      return e.a(false);
    }
    if (targetId == null) {
      Logger.warn(STRINGS[6], STRINGS[12] + type + STRINGS[7] + targetId);
      return e.a(false);
    }
    return DatabaseOps.updateAsync(STRINGS[3], values,
        buildTypeColumns(type), buildWhereArgs(type, targetId, targetAppKey));
  }

  /**
   * Builds the latest-message columns from a message and hands them to updateConversation, so the
   * same flag and null-target checks apply.
   */
  public static e<Boolean> updateWithMessage(ConversationType type, String targetId, String targetAppKey, Message message) {
    ContentValues values = new ContentValues();
    String content = "";
    if (message != null) {
      values.put(STRINGS[1], message.getContentType().toString());
      if (ContentType.text == message.getContentType()) {
        content = ((TextContent)message.getContent()).getText();
      } else if (ContentType.prompt == message.getContentType()) {
        content = ((PromptContent)message.getContent()).getPromptText();
      }
      values.put(STRINGS[0], content);
      values.put(STRINGS[2], message.getCreateTime());
    } else {
      values.put(STRINGS[1], ContentType.text.toString());
      values.put(STRINGS[0], "");
    }
    e<Boolean> ct = updateConversation(type, targetId, targetAppKey, values);
    return ct;
  }

  /**
   * Convenience form: no title, the current time from FeatureFlags.now() as last message date, and
   * insert set to true.
   */
  public static SingleConversation getOrCreateConversation(ConversationType type, String targetId, String targetAppKey) {
    SingleConversation obtain = obtainConversation(type, targetId, targetAppKey, null, FeatureFlags.now(), true);
    return obtain;
  }

  /**
   * Returns null when the flag is off, the type is null, the target id is empty, or a group or
   * chatroom id is not a number; otherwise returns the registry's conversation or a newly built
   * one, writing a new one to the table.
   */
  public static SingleConversation obtainConversation(ConversationType type, String targetId, String targetAppKey, String title,
                                                      long lastMsgDate, boolean insert) {
    if (!FeatureFlags.isEnabledFor(STRINGS[42], null)) {
      return null;
    }

    if (type == null || TextUtils.isEmpty(targetId) ) {
      Logger.error(STRINGS[6], STRINGS[46] + type + STRINGS[44] + targetId);
      return null;
    }

    // Group and chatroom ids must parse as a long; resolveTitle later calls Long.parseLong on
    // group ids, so this check keeps that call from throwing.
    if (type == ConversationType.group || type == ConversationType.chatroom) {
      try {
        Long.parseLong(targetId);
      } catch (NumberFormatException ex) {
        Logger.exception(STRINGS[6], STRINGS[36], ex);
        return null;
      }
    }

    // Single conversations default an empty app key to the current user's, so lookups, hashes and
    // rows all use the same key.
    if (ConversationType.single == type) {
      if (TextUtils.isEmpty(targetAppKey)) {
        targetAppKey = CurrentUser.getAppKey();
      }
    }

    // The registry check and creation happen inside one lock so creation and table setup run once
    // per conversation.
    synchronized (lock) {
      SingleConversation conversation = ConversationRegistry.getInstance().find(type, targetId, targetAppKey);
      if (conversation == null) {
        if (type == ConversationType.single || type == ConversationType.group) {

          /**
           * 单聊、群聊会话创建
           */
          conversation = new SingleConversation();
          conversation.setType(type);
          conversation.setTargetId(targetId);
          conversation.setLastMsgDate(lastMsgDate);
          conversation.setTargetAppKey(targetAppKey);

          // Both names use the same hash of target id plus app key; for target id "a" and app key
          // "b", "ab".hashCode() is 97 * 31 + 98 = 3105, so both tables get the suffix "3105".
          String hashVal = computeHashId(conversation.getTargetId(), conversation.getTargetAppKey());
          String s = computeHashId(conversation.getTargetId(), conversation.getTargetAppKey());
          conversation.setMessageTableName(STRINGS[43] + hashVal);
          conversation.setSubTableName(STRINGS[32] + s);

          Logger.debug(STRINGS[6], STRINGS[39] + conversation.getSubTableName());
          // Creates the message table and the log-entry table for the conversation; chatroom
          // conversations get neither table.
          DatabaseOps.execSQL(STRINGS[37] + conversation.getMessageTableName() + STRINGS[41]);
          DatabaseOps.execSQL(LogEntry.createTableSql(conversation.getSubTableName()));
        } else if (type == ConversationType.chatroom) {
          /**
           * 聊天室会话创建
           */
          conversation = new ChatRoomConversation();
          conversation.setType(type);
          conversation.setTargetId(targetId);
          conversation.setLastMsgDate(lastMsgDate);
        }
        // Fills title and avatar path before the row is built, so both are stored with the first
        // write.
        resolveTitle(conversation, title);

        // 4. save to database
        if (insert) {
          final ContentValues conVals = toContentValues(conversation);
          ConversationType convType = conversation.getType();
          String convTargetId = conversation.getTargetId();
          String convAppKey = conversation.getTargetAppKey();
          e<Boolean> exists;
          // Existence check: when the flag is on and type and target id are present, a count query
          // runs, the first callback turns the cursor into a row count via countRows, and the
          // second maps it to count > 0; otherwise it is treated as absent.
          if (!FeatureFlags.isEnabled(STRINGS[40])) {
            exists = e.a(false);
          } else if (convType != null && convTargetId != null) {
            String columns = buildTypeColumns(convType);
            String[] args = buildWhereArgs(convType, convTargetId, convAppKey);
            String sql = STRINGS[16];
            exists = DatabaseOps.rawQueryAsync(!TextUtils.isEmpty(columns) ? sql + STRINGS[15] + columns : sql, args)
                .c(new d() {
                  @Override
                  public Object then(e task) throws Exception {
                    return countRows((Cursor) task.c());
                  }
                })
                .c(new d() {
                  @Override
                  public Object then(e task) throws Exception {
                    Logger.debug(EXISTS_STRINGS[0], EXISTS_STRINGS[1] + (((Integer) task.c()).intValue() > 0));
                    return ((Integer) task.c()).intValue() > 0;
                  }
                });
          } else {
            Logger.warn(STRINGS[6], STRINGS[45] + convType + STRINGS[44] + convTargetId + STRINGS[49] + convAppKey);
            exists = e.a(false);
          }
          // When the row counts as existing the values go through an update, otherwise through an
          // insert whose new row id must be positive to count as success.
          exists.d(new d() {
            @Override
            public Object then(e task) throws Exception {
              if ((Boolean) task.c()) {
                return DatabaseOps.updateAsync(SAVE_STRINGS[0], conVals, SAVE_STRINGS[1], new String[]{});
              }
              return DatabaseOps.insertAsync(SAVE_STRINGS[0], conVals).c(new d() {
                @Override
                public Object then(e inserted) throws Exception {
                  return (Long) inserted.c() > 0L;
                }
              });
            }
          });
        } else {
          // Non-insert path works synchronously: a positive result from deleteConversations
          // selects an update keyed on the conversation id, otherwise the row is inserted.
          ContentValues values = toContentValues(conversation);
          ConversationType convType = conversation.getType();
          String convTargetId = conversation.getTargetId();
          String convAppKey = conversation.getTargetAppKey();
          boolean found;
          if (FeatureFlags.isEnabled(STRINGS[47])) {
            if (convType != null && convTargetId != null) {
              found = deleteConversations(buildTypeColumns(convType), buildWhereArgs(convType, convTargetId, convAppKey)) > 0;
            } else {
              Logger.warn(STRINGS[6], STRINGS[38] + convType + STRINGS[44] + convTargetId + STRINGS[49] + convAppKey);
              found = false;
            }
          } else {
            found = false;
          }
          if (found) {
            DatabaseOps.update(STRINGS[3], values, STRINGS[48], new String[]{conversation.getId()});
          } else {
            DatabaseOps.insert(STRINGS[3], values, 4);
          }
        }
      }
      return conversation;
    }
  }

  /**
   * Returns the selection for the type: two joined columns (type, target id) for group and
   * chatroom, three (type, target id, app key) for everything else, including a null type; this
   * must stay in step with buildWhereArgs, which supplies one argument per column in the same
   * order.
   */
  public static String buildTypeColumns(ConversationType type) {
    String columns;
    if (ConversationType.group == type || ConversationType.chatroom == type) {
      columns = KeyJoiner.join(new String[]{STRINGS[27], STRINGS[25]});
    } else {
      columns = KeyJoiner.join(new String[]{STRINGS[27], STRINGS[25], STRINGS[23]});
    }
    return columns;
  }

  /**
   * Derives the numeric suffix of the per-conversation table names from the absolute hash of
   * target id concatenated with app key; the same inputs always give the same suffix, which is how
   * readConversation finds the tables obtainConversation created.
   */
  public static String computeHashId(String targetId, String targetAppKey) {
    Logger.debug(STRINGS[6], STRINGS[9] + targetId + STRINGS[11] + targetAppKey);
    String s = String.valueOf(Math.abs((targetId + targetAppKey).hashCode()));
    Logger.debug(STRINGS[6], STRINGS[10] + s);
    return s;
  }

  /**
   * Queries the conversation table and collects, via readIds, the column that toContentValues
   * fills with the message table name.
   */
  public static List<String> listAllTargetIds() {
    Cursor cursor = DatabaseOps.query(STRINGS[3], new String[]{}, null, null, null, null);
    return readIds(cursor);
  }

  /**
   * Appends one conversation per cursor row to the given list and returns that same list; the
   * cursor is closed on every path where it is non-null, including when reading a row throws.
   */
  public static <T extends Conversation> List<T> fillConversations(Cursor cursor, List<T> result) {
    if (cursor != null && cursor.getCount() > 0) {
      try {
        while (cursor.moveToNext()) {
          SingleConversation conversation = readConversation(cursor);
          result.add((T) conversation);
        }
      } catch (Throwable t) {
        cursor.close();
        throw t;
      }
    } else  {
      // A non-null cursor with no rows falls through and is closed below; only a null cursor
      // returns early.
      if (cursor == null) {
        return result;
      }
    }
    cursor.close();
    return result;
  }

  /**
   * Loads every conversation row ordered by STRINGS[19] and appends them to the caller's list.
   */
  public static <T extends Conversation> List<T> loadConversations(List<T> result) {
    Cursor cursor = DatabaseOps.query(
        STRINGS[3], null,
        null, null,
        STRINGS[19], null);
    List<T> result1 = fillConversations(cursor, result);
    return result1;
  }

  /**
   * Chooses a title in priority order: an explicit title first; for single chats then the note
   * name, then the nickname, falling back to the target id; for groups then the group name, the
   * target id when no group info exists, or groupInfo.buildTitle; for chatrooms the target id.
   */
  public static void resolveTitle(SingleConversation conversation, String title) {
    ConversationType type = conversation.getType();
    String targetId = conversation.getTargetId();
    String appKey = conversation.getTargetAppKey();
    File avatarFile = null;
    if (ConversationType.single == type) {
      InternalUserInfo userInfo = UserInfoManager.getInstance().getUserInfo(targetId, appKey);
      if (userInfo != null) {
        avatarFile = userInfo.getAvatarFile();
        if (!TextUtils.isEmpty(title)) {
          Logger.debug(STRINGS[6], STRINGS[54] + title);
          conversation.setTitle(title);
        } else if (!TextUtils.isEmpty(userInfo.getNotename())) {
          // 用户备注名称
          Logger.debug(STRINGS[6], STRINGS[59] + userInfo.getNotename());
          conversation.setTitle(title = userInfo.getNotename());
        } else if (TextUtils.isEmpty(userInfo.getNickname())) {
          // 没有备注和昵称，直接用targetId
          Logger.debug(STRINGS[6], STRINGS[56]);
          conversation.setTitle(targetId);
        } else {
          Logger.debug(STRINGS[6], STRINGS[52] + userInfo.getNickname());
          conversation.setTitle(title = userInfo.getNickname());
        }
      } else {
        // 没有用户信息, 用targetId代替title
        if (!TextUtils.isEmpty(title)) {
          Logger.debug(STRINGS[6], STRINGS[54] + title);
          conversation.setTitle(title);
        } else {
          Logger.debug(STRINGS[6], STRINGS[60]);
          conversation.setTitle(targetId);
        }
      }
    } else if (ConversationType.group == type) {
      // Throws NumberFormatException for a non-numeric id; obtainConversation rejects such group
      // ids before calling here.
      long gid = Long.parseLong(conversation.getTargetId());
      InternalGroupInfo groupInfo = GroupInfoManager.getInstance().getGroupInfo(gid);
      if (groupInfo != null) {
        avatarFile = groupInfo.getAvatarFile();
      }
      if (!TextUtils.isEmpty(title)) {
        Logger.debug(STRINGS[6], STRINGS[54] + title);
        conversation.setTitle(title);
      } else if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getGroupName())) {
        Logger.debug(STRINGS[6], STRINGS[58] + groupInfo.getGroupName());
        conversation.setTitle(title = String.valueOf(groupInfo.getGroupName()));
      } else if (groupInfo == null) {
        Logger.debug(STRINGS[6], STRINGS[55]);
        conversation.setTitle(targetId);
      } else {
        Logger.debug(STRINGS[6], STRINGS[53]);
        // Reached only with an empty title and group info whose name is empty, so buildTitle
        // receives that empty title.
        conversation.setTitle(title = groupInfo.buildTitle(title));
      }
    } else if (ConversationType.chatroom == type) {
      if (TextUtils.isEmpty(title)) {
        conversation.setTitle(targetId);
      } else {
        Logger.debug(STRINGS[6], STRINGS[54] + title);
        conversation.setTitle(title);
      }
    }

    // The avatar path is set only for a file that exists; chatrooms never have one here.
    if (avatarFile != null && avatarFile.exists()) {
      Logger.debug(STRINGS[6], STRINGS[57] + avatarFile.getAbsolutePath());
      conversation.setAvatarPath(avatarFile.getAbsolutePath());
    }
  }

  /**
   * Synchronous counterpart of the updateConversation helpers, going through updateValues and
   * returning a plain boolean.
   */
  public static boolean updateExtra(ConversationType type, String targetId, String targetAppKey, String extra) {
    ContentValues values = new ContentValues();
    values.put(STRINGS[22], extra);
    boolean bool = updateValues(type, targetId, targetAppKey, values);
    return bool;
  }

  /**
   * Reads the unread count of the matching row; type must not be null because buildWhereArgs calls
   * type.toString().
   */
  public static int countUnread(ConversationType type, String targetId, String targetAppKey) {
    String conCondition = buildTypeColumns(type);
    String[] conValues = buildWhereArgs(type, targetId, targetAppKey);
    Cursor cursor = DatabaseOps.query(
        STRINGS[3], new String[]{},
        conCondition, conValues,
        null,
        null);
    int c = readUnreadCount(cursor);
    return c;
  }

  public static e<Boolean> updateAvatar(ConversationType type, String targetId, String targetAppKey, String path) {
    ContentValues values = new ContentValues();
    values.put(STRINGS[24], path);
    e<Boolean> ct = updateConversation(type, targetId, targetAppKey, values);
    return ct;
  }

  /**
   * Builds a conversation from the current cursor row without moving the cursor; chatroom rows
   * become ChatRoomConversation and keep their stored title, while single and group rows get a
   * title recomputed by resolveTitle.
   */
  public static SingleConversation readConversation(Cursor cursor) {

    if (cursor == null) {
      return null;
    }

    SingleConversation result = null;
    String targetId = cursor.getString(cursor.getColumnIndex(STRINGS[25]));
    // ConversationType.valueOf throws IllegalArgumentException if the stored type text is not a
    // known constant name, and the latest content type read below behaves the same way.
    ConversationType type = ConversationType.valueOf(cursor.getString(cursor.getColumnIndex(STRINGS[27])));
    String title = null;
    if (type == ConversationType.single || type == ConversationType.group) {
      result = new SingleConversation();
    } else if (type == ConversationType.chatroom) {
      result = new ChatRoomConversation();
      title = cursor.getString(cursor.getColumnIndex(STRINGS[20]));
    }
    result.setId(cursor.getString(cursor.getColumnIndex(STRINGS[21])));
    result.setTargetId(targetId);
    result.setType(type);

    ContentType latestContentType = ContentType.valueOf(cursor.getString(cursor.getColumnIndex(STRINGS[1])));
    result.setLatestType(latestContentType);

    String latestContent = cursor.getString(cursor.getColumnIndex(STRINGS[0]));
    result.setLatestText(latestContent);

    long lastMsgDate = cursor.getLong(cursor.getColumnIndex(STRINGS[2]));
    result.setLastMsgDate(lastMsgDate);

    int unReadMsgCnt = cursor.getInt(cursor.getColumnIndex(STRINGS[8]));
    result.setUnReadMsgCnt(unReadMsgCnt);

    String tableName = cursor.getString(cursor.getColumnIndex(STRINGS[14]));
    result.setMessageTableName(tableName);

    String extra = cursor.getString(cursor.getColumnIndex(STRINGS[22]));
    result.setExtra(extra);

    String appKey = cursor.getString(cursor.getColumnIndex(STRINGS[23]));
    // A single chat row without an app key takes the current user's, and when the flag is on and
    // the target id is present an asynchronous update writes that key back to the table.
    if (TextUtils.isEmpty(appKey) && type == ConversationType.single) {
      CurrentUser.getAppKey();
      result.setTargetAppKey(CurrentUser.getAppKey());
      if (!FeatureFlags.isEnabled(STRINGS[30])) {
        e.a(false);
      } else {
        if (targetId != null) {
          ContentValues values = new ContentValues();
          values.put(STRINGS[23], CurrentUser.getAppKey());
          DatabaseOps.updateAsync(STRINGS[3], values,
              KeyJoiner.join(new String[]{STRINGS[27], STRINGS[25]}),
              new String[]{});
        } else {
          Logger.warn(STRINGS[6], STRINGS[28]);
          e.a(false);
        }
      }
    } else {
      result.setTargetAppKey(appKey);
    }
    resolveTitle(result, title);

    // The sub table name is recomputed from target id and app key rather than read, so it matches
    // the name obtainConversation created only when both values are the same as at creation.
    String hashId = computeHashId(result.getTargetId(), result.getTargetAppKey());
    result.setSubTableName(STRINGS[32] + hashId);

    long createTime = cursor.getLong(cursor.getColumnIndex(STRINGS[26]));
    result.setCreateTime(createTime);

    Logger.debug(STRINGS[6], STRINGS[29] + result.getSubTableName());
    Logger.debug(STRINGS[6], STRINGS[31] + result);
    return result;
  }

  /**
   * Returns false when the flag is off or targetId is null, otherwise the result of a synchronous
   * update on the rows matching type, target id and, where used, app key.
   */
  public static boolean updateValues(ConversationType type, String targetId, String targetAppKey,
                                      ContentValues values) {
    if (!FeatureFlags.isEnabled(STRINGS[35])) {
      return false;
    }

    if (targetId == null) {
      Logger.warn(STRINGS[6], STRINGS[34] + type + STRINGS[7] + targetId);
      return false;
    }
    Logger.debug(STRINGS[6], STRINGS[33] + values);
    return DatabaseOps.update(STRINGS[3], values, buildTypeColumns(type), buildWhereArgs(type, targetId, targetAppKey));
  }

  /**
   * Returns the unread column of the last row, or 0 for a null or empty cursor; a non-null cursor
   * is always closed.
   */
  public static int readUnreadCount(Cursor cursor) {
    int count = 0;
    if (cursor != null && cursor.getCount() > 0) {
      try {
        while (cursor.moveToNext()) {
          count = cursor.getInt(cursor.getColumnIndex(STRINGS[8]));
        }
      } catch (Throwable t) {
        cursor.close();
        throw t;
      }
    } else  {
      if (cursor == null) {
        return count;
      }
    }
    cursor.close();
    return count;
  }

  /**
   * Sets the unread count column to 0 through updateConversation.
   */
  public static e<Boolean> clearUnread(ConversationType type, String targetId, String targetAppKey) {
    ContentValues values = new ContentValues();
    values.put(STRINGS[8], 0);
    e<Boolean> ct = updateConversation(type, targetId, targetAppKey, values);
    return ct;
  }

  /**
   * Writes only the title column, leaving the rest of the row unchanged.
   */
  public static e<Boolean> updateTitle(ConversationType type, String targetId, String targetAppKey, String title) {
    ContentValues values = new ContentValues();
    values.put(STRINGS[20], title);
    e<Boolean> ct = updateConversation(type, targetId, targetAppKey, values);
    return ct;
  }

  /**
   * Deletes the matching row; when the delete reports true and a path is given, the file at that
   * path is removed and the deletion is reported to Analytics. The callback returns true in every
   * case, so the delete's result only decides whether cleanup runs.
   */
  public static e<Boolean> deleteConversation(ConversationType type, String targetId, String targetAppKey, String path) {
    if (type != null && targetId != null) {
      return DatabaseOps.deleteAsync(STRINGS[3], buildTypeColumns(type), buildWhereArgs(type, targetId, targetAppKey)).c(t -> {
        if ((Boolean) t.c()) {
          if (path != null) {
            FileUtil.deleteFile(path);
            Analytics.onConversationDeleted(AppContext.context, String.valueOf(AppUid.getUid()),
                type.toString(), targetId, targetAppKey);
          }
        }
        return true;
      });
    }
    // A null type or target id skips the database entirely and returns e.a(false).
    Logger.warn(STRINGS[6], STRINGS[5] + type + STRINGS[7] + targetId + STRINGS[4] + targetAppKey);
    return e.a(false);
  }

  /**
   * Reads only the first row; later rows are ignored, and the cursor is closed whenever it is
   * non-null.
   */
  public static SingleConversation readFirst(Cursor cursor) {
    SingleConversation target = null;
    if (cursor != null && cursor.getCount() > 0) {
      try {
        if (cursor.moveToFirst()) {
          target = readConversation(cursor);
        }
      } catch (Throwable t) {
        cursor.close();
        throw t;
      }
    } else if (cursor == null) {
      return target;
    }
    cursor.close();
    return target;
  }

  /**
   * Returns the first matching row in STRINGS[19] order, or null when type or target id is null,
   * the flag is off, or nothing matches.
   */
  public static SingleConversation findConversation(ConversationType type, String targetId, String targetAppKey) {
    if (type == null || targetId == null) {
      Logger.warn(STRINGS[6], STRINGS[50] + type + STRINGS[44] + targetId + STRINGS[49] + targetAppKey);
      return null;
    }
    String columns = buildTypeColumns(type);
    String[] whereArgs = buildWhereArgs(type, targetId, targetAppKey);
    if (!FeatureFlags.isEnabled(STRINGS[51])) {
      return null;
    }

    Cursor cursor = DatabaseOps.query(
        STRINGS[3], null,
        columns, whereArgs,
        STRINGS[19], null);
    SingleConversation target = readFirst(cursor);
    return target;
  }

  /**
   * Collects the message table name column of every row in order; a null cursor gives an empty
   * list.
   */
  public static List<String> readIds(Cursor cursor) {
    List<String> result = new ArrayList<>();
    if (cursor != null && cursor.getCount() > 0) {
      try {
        while (cursor.moveToNext()) {
          String tableName = cursor.getString(cursor.getColumnIndex(STRINGS[14]));
          result.add(tableName);
        }
      } catch (Throwable t) {
        cursor.close();
        throw t;
      }
    } else  {
      if (cursor == null) {
        return result;
      }
    }
    cursor.close();
    return result;

  }

  /**
   * Arguments must line up with buildTypeColumns: type, target id and app key for single and other
   * types, type and target id for group and chatroom. A null type throws NullPointerException from
   * toString.
   */
  public static String[] buildWhereArgs(ConversationType type, String targetId, String targetAppKey) {
    String[] args;
    if (ConversationType.group != type && ConversationType.chatroom != type) {
      args = new String[]{type.toString(), targetId, targetAppKey};
    } else {
      args = new String[]{type.toString(), targetId};
    }
    return args;
  }

  /**
   * Returns the count column of the last row, or 0 for a null or empty cursor; the finally block
   * closes the cursor even when reading throws.
   */
  public static int readCount(Cursor cursor) {
    int count = 0;
    if (cursor != null && cursor.getCount() > 0) {
      try {
        while (cursor.moveToNext()) {
          count = cursor.getInt(cursor.getColumnIndex(STRINGS[18]));
        }
      } finally {
        cursor.close();
      }
    } else  {
      if (cursor != null) {
        cursor.close();
      }
    }
    Logger.debug(STRINGS[6], STRINGS[17] + count);
    return count;
  }

}
