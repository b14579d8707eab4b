/*
 * Carries out BaseTemplateDao against SQLite. insert writes the row through an insertion adapter
 * built once in the constructor, inside its own transaction; get reads at most one row and maps it
 * back to a BaseTemplate, or returns null when nothing is cached. Both methods suspend through the
 * Continuation parameter, and CoroutinesRoom.execute runs each block on Room's executors.
 */
package com.calbedex.android_sdk.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calbedex.android_sdk.db.entity.BaseTemplate;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO that reads and writes the base_templates table, in the style of StoriesDao_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BaseTemplateDao_Impl implements BaseTemplateDao {
  public final RoomDatabase database;

  // Built once and reused for every insert; its createQuery and bind together decide how a
  // BaseTemplate becomes one row.
  public final EntityInsertionAdapter<BaseTemplate> baseTemplateInsertionAdapter;

  public BaseTemplateDao_Impl(RoomDatabase database) {
    this.database = database;
    this.baseTemplateInsertionAdapter = new EntityInsertionAdapter<BaseTemplate>(database) {
      @Override
      public String createQuery() {
        // Writing the same id again replaces the cached page.
        return "INSERT OR REPLACE INTO `base_templates` (`id`,`html`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseTemplate entity) {
        stmt.bindLong(1, entity.getId());
        // html may be null. It is then bound as SQL NULL, because bindString does not take null,
        // and get turns NULL back into null.
        if (entity.getHtml() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getHtml());
        }
      }
    };
  }

  @Override
  public Object insert(final BaseTemplate template, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // rolls the write back.
        database.beginTransaction();
        try {
          baseTemplateInsertionAdapter.insert(template);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object get(final Continuation<? super BaseTemplate> continuation) {
    // The table holds at most one page, so the first row is the cached one.
    final String _sql = "SELECT * FROM base_templates LIMIT 1";
    // Taken from a shared pool with no bind arguments; the finally below releases it, so it goes
    // back to the pool even when reading throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets CoroutinesRoom.execute cancel the running query when the awaiting coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<BaseTemplate>() {
      @Override
      public BaseTemplate call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "html");
          final BaseTemplate _result;
          // An empty table leaves the cursor with no first row, so get returns null instead of
          // throwing.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpHtml;
            if (_cursor.isNull(_cursorIndexOfHtml)) {
              _tmpHtml = null;
            } else {
              _tmpHtml = _cursor.getString(_cursorIndexOfHtml);
            }
            _result = new BaseTemplate(_tmpId,_tmpHtml);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
