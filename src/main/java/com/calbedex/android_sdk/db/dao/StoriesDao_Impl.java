/*
 * Stores and reads story rows and per-widget "seen" marks in a SQLite database through Room, and
 * exposes each operation as a suspending method that takes a Continuation and runs its work
 * through CoroutinesRoom.execute or RoomDatabaseKt.withTransaction. Stories and seen marks are
 * written with INSERT OR REPLACE by two insertion adapters that bind entity fields to positional
 * parameters. Reads map cursor columns back into new StoryEntity objects, or into StoryWithSeen
 * pairs when a seen timestamp is joined in. Booleans are stored as 0 or 1 integers, dates pass
 * through one shared DateConverter, and StoryType values are stored as their constant names.
 * Deletes reuse shared compiled statements, except the id-list delete, which builds its SQL on
 * each call.
 */
package com.calbedex.android_sdk.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calbedex.android_sdk.db.converter.DateConverter;
import com.calbedex.android_sdk.db.entity.SeenEntity;
import com.calbedex.android_sdk.db.entity.StoryEntity;
import com.calbedex.android_sdk.db.relation.StoryWithSeen;
import com.calbedex.android_sdk.shared.StoryType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Concrete DAO bound to a single RoomDatabase. The constructor builds its insertion adapters and
 * shared delete statements once, and every later call reuses them, so the instance is meant to
 * live as long as its database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StoriesDao_Impl extends StoriesDao {
  // Every query, insert, delete and transaction in this class runs against this database.
  // CoroutinesRoom.execute also uses it to decide whether a block runs inline inside an already
  // open transaction or is dispatched to the database's own executor.
  public final RoomDatabase database;

  // Compiles the stories INSERT OR REPLACE once and binds one StoryEntity per execution. Under
  // SQLite's REPLACE conflict rule, an incoming row that clashes with an existing row on a unique
  // or primary key makes SQLite delete the old row and insert the new one, not merge the two.
  public final EntityInsertionAdapter<StoryEntity> storyInsertionAdapter;

  // Same pattern for the seen table. A repeated mark that clashes on a key replaces the earlier
  // row, so its seenAt takes the newer value.
  public final EntityInsertionAdapter<SeenEntity> seenInsertionAdapter;

  // Shared statement that empties the whole stories table. acquire and release let successive
  // calls reuse one compiled statement, so every acquire must be paired with a release.
  public final SharedSQLiteStatement deleteAllStoriesStatement;

  // Despite its name, this statement removes only the seen rows that match one widgetId and tags
  // pair. Both values are bound on each call in deleteAllSeen.
  public final SharedSQLiteStatement deleteAllSeenStatement;

  // One converter instance serves both adapters and every read path. dateToTimestamp and
  // fromTimestamp pass Long values that may be null, and this class binds a null result as SQL
  // NULL.
  public final DateConverter dateConverter = new DateConverter();

  // Builds the adapters and shared statements against the given database. Nothing is compiled
  // here: each createQuery is called lazily when its statement is first needed.
  public StoriesDao_Impl(RoomDatabase database) {
    this.database = database;
    this.storyInsertionAdapter = new EntityInsertionAdapter<StoryEntity>(database) {
      @Override
      public String createQuery() {
        // The column order here defines parameter positions 1 to 18. The bind method below must
        // keep the same order, or values will land in the wrong columns.
        return "INSERT OR REPLACE INTO `stories` (`id`,`widgetId`,`tags`,`handle`,`name`,`url`,`live`,`originalPoster`,`resizedPoster`,`thumbnail`,`posterPortrait`,`posterLandscape`,`posterSquare`,`content`,`published`,`publishedAt`,`updatedAt`,`storyType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoryEntity entity) {
        // id and widgetId are primitive longs, so they are bound directly with no null branch.
        // Every nullable field that follows binds SQL NULL when it is null.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getWidgetId());
        if (entity.getTags() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getTags());
        }
        if (entity.getHandle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getHandle());
        }
        if (entity.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getName());
        }
        if (entity.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getUrl());
        }
        // Three-way mapping for the nullable Boolean. null binds NULL, true binds 1 and false
        // binds 0. A story with live = false is therefore stored as 0 and stays distinct from an
        // unknown value.
        final Integer _tmp;
        if (entity.getLive() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getLive() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (entity.getOriginalPoster() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getOriginalPoster());
        }
        if (entity.getResizedPoster() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getResizedPoster());
        }
        if (entity.getThumbnail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getThumbnail());
        }
        if (entity.getPosterPortrait() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.getPosterPortrait());
        }
        if (entity.getPosterLandscape() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getPosterLandscape());
        }
        if (entity.getPosterSquare() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getPosterSquare());
        }
        if (entity.getContent() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getContent());
        }
        // published uses the same three-way mapping as live: null becomes NULL, true becomes 1 and
        // false becomes 0.
        final Integer _tmp_1;
        if (entity.getPublished() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getPublished() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_1);
        }
        // The date is converted to a Long first. If the converter returns null, for example when
        // publishedAt is null, the column is written as NULL.
        final Long _tmp_2 = dateConverter.dateToTimestamp(entity.getPublishedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_2);
        }
        final Long _tmp_3 = dateConverter.dateToTimestamp(entity.getUpdatedAt());
        if (_tmp_3 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_3);
        }
        // The null check comes first because __StoryType_enumToString switches on its argument and
        // cannot accept null. A value such as StoryType.AD is stored as the text "AD".
        if (entity.getStoryType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, __StoryType_enumToString(entity.getStoryType()));
        }
      }
    };
    this.seenInsertionAdapter = new EntityInsertionAdapter<SeenEntity>(database) {
      @Override
      public String createQuery() {
        // Parameter order for the seen row: 1 widgetId, 2 storyId, 3 tags, 4 seenAt.
        return "INSERT OR REPLACE INTO `seen` (`widgetId`,`storyId`,`tags`,`seenAt`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SeenEntity entity) {
        stmt.bindLong(1, entity.getWidgetId());
        stmt.bindLong(2, entity.getStoryId());
        if (entity.getTags() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getTags());
        }
        // seenAt goes through the same converter as the story dates. The join queries later
        // compare this stored number directly with stories.updatedAt, so both must use the same
        // encoding.
        final Long _tmp = dateConverter.dateToTimestamp(entity.getSeenAt());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
      }
    };
    this.deleteAllStoriesStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it deletes stories for every widget and tag set. Seen rows are
        // left in place.
        final String query = "DELETE FROM stories";
        return query;
      }
    };
    this.deleteAllSeenStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Because tags is compared with =, binding null for tags matches no row: in SQL, tags =
        // NULL is never true, so nothing is deleted.
        final String query = "DELETE FROM seen WHERE seen.widgetId=? AND seen.tags=?";
        return query;
      }
    };
  }

  // Returns plain StoryEntity rows for one widget and tag set, with no seen information. The read
  // runs outside a transaction and can be cancelled. A null tags argument yields an empty list,
  // since tags=NULL matches nothing.
  @Override
  public Object getStoriesSimple(final long widgetId, final String tags,
      Continuation<? super List<StoryEntity>> continuation) {
    final String _sql = "SELECT * FROM stories WHERE widgetId=? AND tags=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, widgetId);
    _argIndex = 2;
    if (tags == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tags);
    }
    // The cancellation signal lets cancelling the calling coroutine abort the running SQLite query
    // instead of waiting for it to finish.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<StoryEntity>>() {
      @Override
      public List<StoryEntity> call() throws Exception {
        // Opens the cursor for this read. The pooled query object and the cursor are both freed in
        // the finally block below.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are resolved by name once, before the loop. A missing column throws
          // immediately rather than producing misaligned fields on every row.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLive = CursorUtil.getColumnIndexOrThrow(_cursor, "live");
          final int _cursorIndexOfOriginalPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "originalPoster");
          final int _cursorIndexOfResizedPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "resizedPoster");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfPosterPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "posterPortrait");
          final int _cursorIndexOfPosterLandscape = CursorUtil.getColumnIndexOrThrow(_cursor, "posterLandscape");
          final int _cursorIndexOfPosterSquare = CursorUtil.getColumnIndexOrThrow(_cursor, "posterSquare");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
          final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfStoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "storyType");
          // The list is presized to the cursor's row count, so it does not grow while rows are
          // added.
          final List<StoryEntity> _result = new ArrayList<StoryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StoryEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpWidgetId;
            _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
            final String _tmpTags;
            // Text columns are tested with isNull first so that SQL NULL becomes a Java null
            // rather than depending on what getString returns for NULL.
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmpTags = null;
            } else {
              _tmpTags = _cursor.getString(_cursorIndexOfTags);
            }
            final String _tmpHandle;
            if (_cursor.isNull(_cursorIndexOfHandle)) {
              _tmpHandle = null;
            } else {
              _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final Boolean _tmpLive;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfLive)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfLive);
            }
            // Any nonzero integer reads back as true. For example, a stored 2 becomes true, 0
            // becomes false, and NULL becomes a null Boolean.
            _tmpLive = _tmp == null ? null : _tmp != 0;
            final String _tmpOriginalPoster;
            if (_cursor.isNull(_cursorIndexOfOriginalPoster)) {
              _tmpOriginalPoster = null;
            } else {
              _tmpOriginalPoster = _cursor.getString(_cursorIndexOfOriginalPoster);
            }
            final String _tmpResizedPoster;
            if (_cursor.isNull(_cursorIndexOfResizedPoster)) {
              _tmpResizedPoster = null;
            } else {
              _tmpResizedPoster = _cursor.getString(_cursorIndexOfResizedPoster);
            }
            final String _tmpThumbnail;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            final String _tmpPosterPortrait;
            if (_cursor.isNull(_cursorIndexOfPosterPortrait)) {
              _tmpPosterPortrait = null;
            } else {
              _tmpPosterPortrait = _cursor.getString(_cursorIndexOfPosterPortrait);
            }
            final String _tmpPosterLandscape;
            if (_cursor.isNull(_cursorIndexOfPosterLandscape)) {
              _tmpPosterLandscape = null;
            } else {
              _tmpPosterLandscape = _cursor.getString(_cursorIndexOfPosterLandscape);
            }
            final String _tmpPosterSquare;
            if (_cursor.isNull(_cursorIndexOfPosterSquare)) {
              _tmpPosterSquare = null;
            } else {
              _tmpPosterSquare = _cursor.getString(_cursorIndexOfPosterSquare);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final Boolean _tmpPublished;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPublished)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfPublished);
            }
            _tmpPublished = _tmp_1 == null ? null : _tmp_1 != 0;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfPublishedAt);
            }
            final Date _tmpPublishedAt;
            // A null Long, from a NULL column, is handed to the converter as is. The resulting
            // Date depends on fromTimestamp.
            _tmpPublishedAt = dateConverter.fromTimestamp(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = dateConverter.fromTimestamp(_tmp_3);
            final StoryType _tmpStoryType;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfStoryType)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfStoryType);
            }
            // An unrecognised stored string makes __StoryType_stringToEnum throw. That failure
            // aborts the whole read, not just the one row.
            _tmpStoryType = __StoryType_stringToEnum(_tmp_4);
            _item = new StoryEntity(_tmpId,_tmpWidgetId,_tmpTags,_tmpHandle,_tmpName,_tmpUrl,_tmpLive,_tmpOriginalPoster,_tmpResizedPoster,_tmpThumbnail,_tmpPosterPortrait,_tmpPosterLandscape,_tmpPosterSquare,_tmpContent,_tmpPublished,_tmpPublishedAt,_tmpUpdatedAt,_tmpStoryType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The finally block closes the cursor and returns the pooled query even when mapping
          // throws. After release, _statement must not be bound or executed again.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Writes the whole list in one transaction, so either every story is inserted or replaced, or
  // none is. An empty list commits an empty transaction.
  @Override
  public Object insert(final List<StoryEntity> stories, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // The adapter binds and executes its compiled statement once for each element of the
          // list, in list order.
          storyInsertionAdapter.insert(stories);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Records a single seen mark inside its own transaction. A mark that clashes on a key replaces
  // the earlier row.
  @Override
  public Object insert(final SeenEntity seen, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          seenInsertionAdapter.insert(seen);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Lists every story for one widget and tag set, each paired with a seen time. The LEFT JOIN
  // keeps unseen stories. A seenAt is attached only when the seen row is strictly later than the
  // story's updatedAt. For example, with updatedAt 100, a seenAt of 90 gives null while a seenAt
  // of 120 gives 120. A NULL updatedAt or NULL seenAt also gives null. Each matching seen row
  // produces its own result row.
  @Override
  public Object getStories(final long widgetId, final String tags,
      Continuation<? super List<StoryWithSeen>> continuation) {
    final String _sql = "SELECT stories.*, seen.seenAt FROM STORIES LEFT JOIN seen ON stories.id=seen.storyId AND stories.widgetId=seen.widgetId AND stories.tags=seen.tags AND stories.updatedAt<seen.seenAt WHERE stories.widgetId=? AND stories.tags=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, widgetId);
    _argIndex = 2;
    if (tags == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tags);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Passing true and opening an explicit transaction makes the join read as one unit against
    // other writers on this database. The transaction does not commit until every row has been
    // mapped.
    return CoroutinesRoom.execute(database, true, _cancellationSignal, new Callable<List<StoryWithSeen>>() {
      @Override
      public List<StoryWithSeen> call() throws Exception {
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfLive = CursorUtil.getColumnIndexOrThrow(_cursor, "live");
            final int _cursorIndexOfOriginalPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "originalPoster");
            final int _cursorIndexOfResizedPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "resizedPoster");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfPosterPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "posterPortrait");
            final int _cursorIndexOfPosterLandscape = CursorUtil.getColumnIndexOrThrow(_cursor, "posterLandscape");
            final int _cursorIndexOfPosterSquare = CursorUtil.getColumnIndexOrThrow(_cursor, "posterSquare");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
            final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfStoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "storyType");
            final int _cursorIndexOfSeenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "seenAt");
            final List<StoryWithSeen> _result = new ArrayList<StoryWithSeen>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final StoryWithSeen _item;
              final StoryEntity _tmpStory;
              final Date _tmpSeen;
              final Long _tmp;
              // seenAt is read first and independently of the story columns, because the LEFT JOIN
              // leaves it NULL for stories with no qualifying seen row.
              if (_cursor.isNull(_cursorIndexOfSeenAt)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfSeenAt);
              }
              _tmpSeen = dateConverter.fromTimestamp(_tmp);
              // A StoryEntity is built unless all 18 story columns are NULL. If they are, the pair
              // carries a null story alongside whatever seen time was read.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfWidgetId) && _cursor.isNull(_cursorIndexOfTags) && _cursor.isNull(_cursorIndexOfHandle) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfLive) && _cursor.isNull(_cursorIndexOfOriginalPoster) && _cursor.isNull(_cursorIndexOfResizedPoster) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfPosterPortrait) && _cursor.isNull(_cursorIndexOfPosterLandscape) && _cursor.isNull(_cursorIndexOfPosterSquare) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfPublished) && _cursor.isNull(_cursorIndexOfPublishedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfStoryType))) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpWidgetId;
                _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
                final String _tmpTags;
                if (_cursor.isNull(_cursorIndexOfTags)) {
                  _tmpTags = null;
                } else {
                  _tmpTags = _cursor.getString(_cursorIndexOfTags);
                }
                final String _tmpHandle;
                if (_cursor.isNull(_cursorIndexOfHandle)) {
                  _tmpHandle = null;
                } else {
                  _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                  _tmpUrl = null;
                } else {
                  _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                final Boolean _tmpLive;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfLive)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getInt(_cursorIndexOfLive);
                }
                _tmpLive = _tmp_1 == null ? null : _tmp_1 != 0;
                final String _tmpOriginalPoster;
                if (_cursor.isNull(_cursorIndexOfOriginalPoster)) {
                  _tmpOriginalPoster = null;
                } else {
                  _tmpOriginalPoster = _cursor.getString(_cursorIndexOfOriginalPoster);
                }
                final String _tmpResizedPoster;
                if (_cursor.isNull(_cursorIndexOfResizedPoster)) {
                  _tmpResizedPoster = null;
                } else {
                  _tmpResizedPoster = _cursor.getString(_cursorIndexOfResizedPoster);
                }
                final String _tmpThumbnail;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                  _tmpThumbnail = null;
                } else {
                  _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                }
                final String _tmpPosterPortrait;
                if (_cursor.isNull(_cursorIndexOfPosterPortrait)) {
                  _tmpPosterPortrait = null;
                } else {
                  _tmpPosterPortrait = _cursor.getString(_cursorIndexOfPosterPortrait);
                }
                final String _tmpPosterLandscape;
                if (_cursor.isNull(_cursorIndexOfPosterLandscape)) {
                  _tmpPosterLandscape = null;
                } else {
                  _tmpPosterLandscape = _cursor.getString(_cursorIndexOfPosterLandscape);
                }
                final String _tmpPosterSquare;
                if (_cursor.isNull(_cursorIndexOfPosterSquare)) {
                  _tmpPosterSquare = null;
                } else {
                  _tmpPosterSquare = _cursor.getString(_cursorIndexOfPosterSquare);
                }
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                  _tmpContent = null;
                } else {
                  _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                final Boolean _tmpPublished;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfPublished)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getInt(_cursorIndexOfPublished);
                }
                _tmpPublished = _tmp_2 == null ? null : _tmp_2 != 0;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getLong(_cursorIndexOfPublishedAt);
                }
                final Date _tmpPublishedAt;
                _tmpPublishedAt = dateConverter.fromTimestamp(_tmp_3);
                final Long _tmp_4;
                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                }
                final Date _tmpUpdatedAt;
                _tmpUpdatedAt = dateConverter.fromTimestamp(_tmp_4);
                final StoryType _tmpStoryType;
                final String _tmp_5;
                if (_cursor.isNull(_cursorIndexOfStoryType)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getString(_cursorIndexOfStoryType);
                }
                _tmpStoryType = __StoryType_stringToEnum(_tmp_5);
                _tmpStory = new StoryEntity(_tmpId,_tmpWidgetId,_tmpTags,_tmpHandle,_tmpName,_tmpUrl,_tmpLive,_tmpOriginalPoster,_tmpResizedPoster,_tmpThumbnail,_tmpPosterPortrait,_tmpPosterLandscape,_tmpPosterSquare,_tmpContent,_tmpPublished,_tmpPublishedAt,_tmpUpdatedAt,_tmpStoryType);
              } else {
                _tmpStory = null;
              }
              // Each pair holds the mapped story, or null, and the converted seen date, which is
              // null when no qualifying seen row joined.
              _item = new StoryWithSeen(_tmpStory,_tmpSeen);
              _result.add(_item);
            }
            // The transaction is marked successful only after the loop finishes. If mapping
            // throws, endTransaction in the outer finally rolls back instead.
            database.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Looks up one story by widget, id and tag set together with a seen time. Unlike getStories, the
  // join has no updatedAt condition, so any matching seen row supplies its seenAt even if the
  // story changed after it was seen. The method returns null when no story matches.
  @Override
  public Object getStory(final long widgetId, final long id, final String tags,
      Continuation<? super StoryWithSeen> continuation) {
    final String _sql = "SELECT stories.*, seen.seenAt FROM STORIES LEFT JOIN seen ON seen.storyId=stories.id AND seen.widgetId=stories.widgetId AND seen.tags=stories.tags WHERE stories.widgetId=? AND stories.id=? AND stories.tags=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, widgetId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, id);
    _argIndex = 3;
    if (tags == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tags);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs in a transaction in the same way as getStories, so the join reads as one unit.
    return CoroutinesRoom.execute(database, true, _cancellationSignal, new Callable<StoryWithSeen>() {
      @Override
      public StoryWithSeen call() throws Exception {
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfLive = CursorUtil.getColumnIndexOrThrow(_cursor, "live");
            final int _cursorIndexOfOriginalPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "originalPoster");
            final int _cursorIndexOfResizedPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "resizedPoster");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfPosterPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "posterPortrait");
            final int _cursorIndexOfPosterLandscape = CursorUtil.getColumnIndexOrThrow(_cursor, "posterLandscape");
            final int _cursorIndexOfPosterSquare = CursorUtil.getColumnIndexOrThrow(_cursor, "posterSquare");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
            final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfStoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "storyType");
            final int _cursorIndexOfSeenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "seenAt");
            final StoryWithSeen _result;
            // Only the first row is mapped. If several seen rows join to the story, the others are
            // ignored, and which one comes first is not fixed by the query.
            if(_cursor.moveToFirst()) {
              final StoryEntity _tmpStory;
              final Date _tmpSeen;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfSeenAt)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfSeenAt);
              }
              _tmpSeen = dateConverter.fromTimestamp(_tmp);
              // As in getStories, the story part becomes null only when every one of the 18 story
              // columns is NULL.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfWidgetId) && _cursor.isNull(_cursorIndexOfTags) && _cursor.isNull(_cursorIndexOfHandle) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfLive) && _cursor.isNull(_cursorIndexOfOriginalPoster) && _cursor.isNull(_cursorIndexOfResizedPoster) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfPosterPortrait) && _cursor.isNull(_cursorIndexOfPosterLandscape) && _cursor.isNull(_cursorIndexOfPosterSquare) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfPublished) && _cursor.isNull(_cursorIndexOfPublishedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfStoryType))) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpWidgetId;
                _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
                final String _tmpTags;
                if (_cursor.isNull(_cursorIndexOfTags)) {
                  _tmpTags = null;
                } else {
                  _tmpTags = _cursor.getString(_cursorIndexOfTags);
                }
                final String _tmpHandle;
                if (_cursor.isNull(_cursorIndexOfHandle)) {
                  _tmpHandle = null;
                } else {
                  _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                  _tmpUrl = null;
                } else {
                  _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                final Boolean _tmpLive;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfLive)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getInt(_cursorIndexOfLive);
                }
                _tmpLive = _tmp_1 == null ? null : _tmp_1 != 0;
                final String _tmpOriginalPoster;
                if (_cursor.isNull(_cursorIndexOfOriginalPoster)) {
                  _tmpOriginalPoster = null;
                } else {
                  _tmpOriginalPoster = _cursor.getString(_cursorIndexOfOriginalPoster);
                }
                final String _tmpResizedPoster;
                if (_cursor.isNull(_cursorIndexOfResizedPoster)) {
                  _tmpResizedPoster = null;
                } else {
                  _tmpResizedPoster = _cursor.getString(_cursorIndexOfResizedPoster);
                }
                final String _tmpThumbnail;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                  _tmpThumbnail = null;
                } else {
                  _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                }
                final String _tmpPosterPortrait;
                if (_cursor.isNull(_cursorIndexOfPosterPortrait)) {
                  _tmpPosterPortrait = null;
                } else {
                  _tmpPosterPortrait = _cursor.getString(_cursorIndexOfPosterPortrait);
                }
                final String _tmpPosterLandscape;
                if (_cursor.isNull(_cursorIndexOfPosterLandscape)) {
                  _tmpPosterLandscape = null;
                } else {
                  _tmpPosterLandscape = _cursor.getString(_cursorIndexOfPosterLandscape);
                }
                final String _tmpPosterSquare;
                if (_cursor.isNull(_cursorIndexOfPosterSquare)) {
                  _tmpPosterSquare = null;
                } else {
                  _tmpPosterSquare = _cursor.getString(_cursorIndexOfPosterSquare);
                }
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                  _tmpContent = null;
                } else {
                  _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                final Boolean _tmpPublished;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfPublished)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getInt(_cursorIndexOfPublished);
                }
                _tmpPublished = _tmp_2 == null ? null : _tmp_2 != 0;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getLong(_cursorIndexOfPublishedAt);
                }
                final Date _tmpPublishedAt;
                _tmpPublishedAt = dateConverter.fromTimestamp(_tmp_3);
                final Long _tmp_4;
                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                }
                final Date _tmpUpdatedAt;
                _tmpUpdatedAt = dateConverter.fromTimestamp(_tmp_4);
                final StoryType _tmpStoryType;
                final String _tmp_5;
                if (_cursor.isNull(_cursorIndexOfStoryType)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getString(_cursorIndexOfStoryType);
                }
                _tmpStoryType = __StoryType_stringToEnum(_tmp_5);
                _tmpStory = new StoryEntity(_tmpId,_tmpWidgetId,_tmpTags,_tmpHandle,_tmpName,_tmpUrl,_tmpLive,_tmpOriginalPoster,_tmpResizedPoster,_tmpThumbnail,_tmpPosterPortrait,_tmpPosterLandscape,_tmpPosterSquare,_tmpContent,_tmpPublished,_tmpPublishedAt,_tmpUpdatedAt,_tmpStoryType);
              } else {
                _tmpStory = null;
              }
              _result = new StoryWithSeen(_tmpStory,_tmpSeen);
            } else {
              // No matching row gives a null result, not a StoryWithSeen holding nulls.
              _result = null;
            }
            // The transaction is marked successful in both the found and the not-found case.
            database.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Runs the superclass's insertStories inside a suspending Room transaction. Any DAO calls it
  // makes on this database share that transaction, so they commit together or roll back together
  // if it throws.
  @Override
  public Object insertStories(final long widgetId, final List<StoryEntity> stories,
      final String tags, Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(database, (__cont) -> StoriesDao_Impl.super.insertStories(widgetId, stories, tags, __cont), continuation);
  }

  // Deletes every story in the table, for all widgets and tag sets, in its own transaction. Seen
  // rows are not touched.
  @Override
  public Object deleteAllStories(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction opens. It is released only after
        // endTransaction, in the finally block, so the next caller can reuse the compiled
        // statement even if the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllStoriesStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteAllStoriesStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAllSeen(final long widgetId, final String tags,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Arguments are bound to the shared statement before the transaction begins. Position 1 is
        // widgetId and position 2 is tags, with null tags bound as NULL, which matches no row.
        final SupportSQLiteStatement _stmt = deleteAllSeenStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, widgetId);
        _argIndex = 2;
        if (tags == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, tags);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          // The statement is released after the transaction ends, whether the delete succeeded or
          // threw, so the shared statement is not left checked out.
          deleteAllSeenStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  // Deletes stories whose id appears in the given list, whatever their published flag or widget.
  // For example, ids [4, 7, 9] produce DELETE FROM stories WHERE stories.id IN (?,?,?) with 4, 7
  // and 9 bound in order. An empty list yields IN (), which SQLite treats as matching nothing.
  @Override
  public Object deleteUnpublishedStories(final List<Long> ids,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is built inside the callable, on the database executor, because the number of
        // placeholders depends on the list size of each call.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM stories WHERE stories.id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // This statement is compiled fresh on every call instead of being a shared statement,
        // since its placeholder count varies with the size of ids.
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        // Values are bound to positions 1, 2 and so on in list order. A null element binds NULL,
        // and because id IN (NULL) is never true, that element removes nothing.
        for (Long _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Maps each of the three known constants to its exact name. Any other constant throws
  // IllegalArgumentException. Callers must rule out null first, because switching on a null enum
  // throws NullPointerException.
  private String __StoryType_enumToString(StoryType _value) {
    switch (_value) {
      case DEFAULT: return "DEFAULT";
      case AD: return "AD";
      case CUSTOM_AD: return "CUSTOM_AD";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Inverse of __StoryType_enumToString. null maps to null, and only the exact strings "DEFAULT",
  // "AD" and "CUSTOM_AD" are accepted, so a value such as "ad" throws IllegalArgumentException.
  public final StoryType __StoryType_stringToEnum(String _value) {
    if (_value == null) return null;
    switch (_value) {
      case "DEFAULT": return StoryType.DEFAULT;
      case "AD": return StoryType.AD;
      case "CUSTOM_AD": return StoryType.CUSTOM_AD;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Returns an empty list: this class needs no converter instances supplied from outside, because
  // it constructs its own DateConverter in a field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
