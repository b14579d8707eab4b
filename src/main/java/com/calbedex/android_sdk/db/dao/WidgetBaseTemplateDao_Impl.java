/*
 * Carries out WidgetBaseTemplateDao against SQLite. insert writes one row of id, mode, script URL
 * and hash through an insertion adapter built once in the constructor, inside its own transaction;
 * get reads at most one row and rebuilds a WidgetBaseTemplateEntity, or returns null when nothing
 * is cached. Both methods suspend through the Continuation parameter and run via
 * CoroutinesRoom.execute.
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

import com.calbedex.android_sdk.db.entity.WidgetBaseTemplateEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO that reads and writes the widget_base_template table, in the style of StoriesDao_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WidgetBaseTemplateDao_Impl implements WidgetBaseTemplateDao {
  public final RoomDatabase database;

  // Built once and reused for every insert; the column order in createQuery fixes the bind
  // indexes, id at 1 through baseTemplateLastHash at 4.
  public final EntityInsertionAdapter<WidgetBaseTemplateEntity> widgetBaseTemplateInsertionAdapter;

  public WidgetBaseTemplateDao_Impl(RoomDatabase database) {
    this.database = database;
    this.widgetBaseTemplateInsertionAdapter = new EntityInsertionAdapter<WidgetBaseTemplateEntity>(database) {
      @Override
      public String createQuery() {
        // Writing the same id again replaces the cached description.
        return "INSERT OR REPLACE INTO `widget_base_template` (`id`,`mode`,`baseWidgetJsUrl`,`baseTemplateLastHash`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetBaseTemplateEntity entity) {
        stmt.bindLong(1, entity.getId());
        // Each of the three text fields may be null and is then bound as SQL NULL, since
        // bindString does not take null; get restores NULL as null.
        if (entity.getMode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getMode());
        }
        if (entity.getBaseWidgetJsUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getBaseWidgetJsUrl());
        }
        if (entity.getBaseTemplateLastHash() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getBaseTemplateLastHash());
        }
      }
    };
  }

  @Override
  public Object insert(final WidgetBaseTemplateEntity template,
      final Continuation<? super Unit> continuation) {
    // true asks CoroutinesRoom.execute to run the block as a write on Room's transaction executor.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // A throw from insert skips setTransactionSuccessful, so endTransaction in the finally
        // rolls the row back.
        database.beginTransaction();
        try {
          widgetBaseTemplateInsertionAdapter.insert(template);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object get(final Continuation<? super WidgetBaseTemplateEntity> continuation) {
    // The table holds at most one row, so the first row is the cached one.
    final String _sql = "SELECT * FROM widget_base_template LIMIT 1";
    // Pooled statement with no bind arguments; it is released in the finally below together with
    // the cursor, even when reading throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: a single read needs no transaction. The cancellation signal stops the query if the
    // awaiting coroutine is cancelled.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<WidgetBaseTemplateEntity>() {
      @Override
      public WidgetBaseTemplateEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are found by name, so their order in the table does not matter, but a missing
          // column makes getColumnIndexOrThrow throw.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfBaseWidgetJsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "baseWidgetJsUrl");
          final int _cursorIndexOfBaseTemplateLastHash = CursorUtil.getColumnIndexOrThrow(_cursor, "baseTemplateLastHash");
          final WidgetBaseTemplateEntity _result;
          // No row means nothing is cached yet, and the caller gets null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpMode;
            if (_cursor.isNull(_cursorIndexOfMode)) {
              _tmpMode = null;
            } else {
              _tmpMode = _cursor.getString(_cursorIndexOfMode);
            }
            final String _tmpBaseWidgetJsUrl;
            if (_cursor.isNull(_cursorIndexOfBaseWidgetJsUrl)) {
              _tmpBaseWidgetJsUrl = null;
            } else {
              _tmpBaseWidgetJsUrl = _cursor.getString(_cursorIndexOfBaseWidgetJsUrl);
            }
            final String _tmpBaseTemplateLastHash;
            if (_cursor.isNull(_cursorIndexOfBaseTemplateLastHash)) {
              _tmpBaseTemplateLastHash = null;
            } else {
              _tmpBaseTemplateLastHash = _cursor.getString(_cursorIndexOfBaseTemplateLastHash);
            }
            // Arguments are positional and must follow the entity constructor's order: id, mode,
            // script URL, hash.
            _result = new WidgetBaseTemplateEntity(_tmpId,_tmpMode,_tmpBaseWidgetJsUrl,_tmpBaseTemplateLastHash);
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

  // Empty: this DAO uses no type converters, because every column is a plain long or string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
