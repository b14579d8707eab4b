/*
 * Carries out WidgetDao against SQLite for the widgets, configurations, adConfigs and fonts
 * tables. The constructor builds four insertion adapters and three shared delete statements once,
 * and the insert and delete methods reuse them inside CoroutinesRoom.execute. Each get method
 * binds a pooled query, maps the first row (every row for fonts) column by column into an entity
 * constructor, and releases the statement. insertWidget runs WidgetDao's delete-then-insert
 * sequence as one outer transaction through RoomDatabaseKt.withTransaction. The helpers at the end
 * turn enums into stored values and back, and they throw on values they do not know.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calbedex.android_sdk.db.converter.DateConverter;
import com.calbedex.android_sdk.db.entity.AdsConfigEntity;
import com.calbedex.android_sdk.db.entity.ConfigurationEntity;
import com.calbedex.android_sdk.db.entity.Font;
import com.calbedex.android_sdk.db.entity.WidgetEntity;
import com.calbedex.android_sdk.shared.AdsConfigProvider;
import com.calbedex.android_sdk.shared.LabelPosition;
import com.calbedex.android_sdk.shared.StoryTextPosition;
import com.calbedex.android_sdk.shared.TextAlign;
import com.calbedex.android_sdk.shared.WidgetType;
import com.calbedex.android_sdk.ui.theme.TitleAlign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO that reads and writes the widgets, configurations, adConfigs and fonts tables, in the
 * style of StoriesDao_Impl. Each write runs in its own transaction; enums are stored by constant
 * name, except the widget type, which the INTEGER column widgets.type holds by ordinal.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WidgetDao_Impl extends WidgetDao {
  // Every adapter, statement and query below runs against this database. CoroutinesRoom.execute
  // also checks it: when the calling thread already holds a transaction, as inside insertWidget,
  // the block runs directly in that transaction instead of moving to another executor.
  public final RoomDatabase database;

  // Compiled on first use and reused for each widget insert. Because the statement is INSERT OR
  // REPLACE, writing a widget whose key is already stored overwrites that row instead of failing
  // with a constraint error.
  public final EntityInsertionAdapter<WidgetEntity> widgetInsertionAdapter;

  // insertWidget reaches this adapter only when a configuration is given. insertWidget deletes the
  // old row first, so passing null leaves the widget with no configurations row at all, and
  // getConfiguration then returns null.
  public final EntityInsertionAdapter<ConfigurationEntity> configurationInsertionAdapter;

  // Same rule as the configuration adapter: a null adsConfig passed to insertWidget leaves no
  // adConfigs row behind, so getAdsConfig returns null for that widget afterwards.
  public final EntityInsertionAdapter<AdsConfigEntity> adsConfigInsertionAdapter;

  // Inserts a whole list through one statement. An empty list writes nothing, so after
  // insertWidget with no fonts the widget's fonts rows are gone and getFonts returns an empty
  // list.
  public final EntityInsertionAdapter<Font> fontInsertionAdapter;

  // Compiled once and shared: acquire hands out the cached statement when it is free and a fresh
  // one when another call holds it, and release frees it again. For this reason each delete method
  // releases the statement in its finally.
  public final SharedSQLiteStatement deleteConfigurationStatement;

  // insertWidget uses this before the new ads config is written. Without this delete, a widget
  // whose ads config was dropped would keep its old adConfigs row, because INSERT OR REPLACE only
  // overwrites.
  public final SharedSQLiteStatement deleteAdsConfigStatement;

  // Clears every font of the widget, not a single configProperty. Fonts missing from the new list
  // therefore do not linger, which INSERT OR REPLACE alone would not achieve.
  public final SharedSQLiteStatement deleteFontsStatement;

  // One converter for both directions: bind turns updatedAt into epoch milliseconds, and getWidget
  // turns the stored number back into a Date through fromTimestamp.
  public final DateConverter dateConverter = new DateConverter();

  // Only builds the adapters and statements. Nothing touches the database until a method runs, and
  // each createQuery string is compiled when its statement is first acquired.
  public WidgetDao_Impl(RoomDatabase database) {
    this.database = database;
    // Writes the 22 columns of widgets. The VALUES list has one placeholder per column, and bind
    // below fills them by position.
    this.widgetInsertionAdapter = new EntityInsertionAdapter<WidgetEntity>(database) {
      @Override
      public String createQuery() {
        // A widget row is keyed by (id, tags), so each tags value keeps its own copy.
        return "INSERT OR REPLACE INTO `widgets` (`id`,`accountId`,`arrowStyle`,`autoplay`,`autoplayDelay`,`backgroundColor`,`fontFamily`,`itemEffect`,`name`,`openLinksInModal`,`openLinksInModalDesktop`,`planName`,`published`,`showTitle`,`skipBookend`,`tags`,`defaultDirection`,`type`,`widgetTitle`,`updatedAt`,`additionalProps`,`gridColumnsCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetEntity entity) {
        // Indexes follow the column list in createQuery: id is 1, tags 16, type 18 and
        // gridColumnsCount 22. Adding or moving a column means renumbering every later bind and
        // extending the VALUES list.
        stmt.bindLong(1, entity.getId());
        // Nullable strings are checked first and bound as SQL NULL, because bindString does not
        // accept null; getWidget reads NULL back as null.
        if (entity.getAccountId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getAccountId());
        }
        if (entity.getArrowStyle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getArrowStyle());
        }
        // SQLite has no boolean type, so autoplay is stored as 1 for true and 0 for false.
        // getWidget treats any non-zero value as true, so a stored 2 would also read back as true.
        final int _tmp = entity.getAutoplay() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // autoplayDelay is a plain int, bound without a null check and read back with getInt.
        stmt.bindLong(5, entity.getAutoplayDelay());
        if (entity.getBackgroundColor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getBackgroundColor());
        }
        if (entity.getFontFamily() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getFontFamily());
        }
        if (entity.getItemEffect() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getItemEffect());
        }
        if (entity.getName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getName());
        }
        // openLinksInModal and openLinksInModalDesktop are two separate flags, each stored as 1 or
        // 0 at indexes 10 and 11.
        final int _tmp_1 = entity.getOpenLinksInModal() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2 = entity.getOpenLinksInModalDesktop() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        if (entity.getPlanName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getPlanName());
        }
        // published, showTitle and skipBookend follow the same 1/0 rule at indexes 13 to 15. A
        // widget saved with published false reads back false, because 0 is the only value that
        // reads as false.
        final int _tmp_3 = entity.getPublished() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        final int _tmp_4 = entity.getShowTitle() ? 1 : 0;
        stmt.bindLong(14, _tmp_4);
        final int _tmp_5 = entity.getSkipBookend() ? 1 : 0;
        stmt.bindLong(15, _tmp_5);
        // getWidget must be given this same tags value to find the row again; a null tags binds
        // SQL NULL here.
        if (entity.getTags() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getTags());
        }
        if (entity.getDefaultDirection() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getDefaultDirection());
        }
        // type goes through the ordinal helper below instead of being bound as text, so GRID lands
        // in column 18 as 1 and CAROUSEL as 0.
        final Integer _tmp_6 = __WidgetType_enumToInt(entity.getType());
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_6);
        }
        if (entity.getWidgetTitle() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.getWidgetTitle());
        }
        // updatedAt is stored as epoch milliseconds through DateConverter. A Date of 1500 ms binds
        // 1500, and a null Date comes back from the converter as null and binds SQL NULL.
        final Long _tmp_7 = dateConverter.dateToTimestamp(entity.getUpdatedAt());
        if (_tmp_7 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_7);
        }
        if (entity.getAdditionalProps() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, entity.getAdditionalProps());
        }
        // gridColumnsCount is an Integer, not an int, so unlike the other counts it may be NULL in
        // the row. getWidget keeps that NULL as null instead of reading 0.
        if (entity.getGridColumnsCount() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, entity.getGridColumnsCount());
        }
      }
    };
    // Writes all 49 columns of one configurations row. As with widgets, bind fills the
    // placeholders strictly by position.
    this.configurationInsertionAdapter = new EntityInsertionAdapter<ConfigurationEntity>(database) {
      @Override
      public String createQuery() {
        // One row per widget; the bind indexes follow this column order.
        return "INSERT OR REPLACE INTO `configurations` (`widgetId`,`background`,`itemImgHeight`,`itemImgWidth`,`itemRadius`,`itemRadiusUnit`,`itemFontSize`,`itemColor`,`itemTextAlign`,`itemTitleShow`,`itemBorderWidth`,`itemBorderColor`,`itemBorderPadding`,`itemSeenOpacity`,`itemSeenBorderColor`,`itemSeenBorderWidth`,`itemMarkAsSeen`,`itemLiveLabel`,`itemLiveBackground`,`itemLiveColor`,`itemLiveLabelSize`,`itemLiveBorderWidth`,`itemLiveBorderColor`,`itemLiveLabelPosition`,`itemNewLabelShow`,`itemNewLabel`,`itemNewBackground`,`itemNewColor`,`itemNewLabelPosition`,`itemNewLabelSize`,`borderRadius`,`borderWidth`,`borderColor`,`title`,`showTitle`,`titleSize`,`titleColor`,`storyTextPosition`,`verticalSpacing`,`horizontalSpacing`,`itemsGap`,`headerBorderSize`,`headerBorderColor`,`headerAlign`,`modalBackground`,`modalBtnWidth`,`modalBtnHeight`,`modalBtnBackground`,`modalBtnFill`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigurationEntity entity) {
        // widgetId is index 1 and modalBtnFill index 49; the indexes in between follow the column
        // list in createQuery one to one.
        stmt.bindLong(1, entity.getWidgetId());
        if (entity.getBackground() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getBackground());
        }
        // Sizes, radii and widths are ints bound without null checks, so every row written here
        // holds a number in each of these columns.
        stmt.bindLong(3, entity.getItemImgHeight());
        stmt.bindLong(4, entity.getItemImgWidth());
        stmt.bindLong(5, entity.getItemRadius());
        if (entity.getItemRadiusUnit() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getItemRadiusUnit());
        }
        stmt.bindLong(7, entity.getItemFontSize());
        if (entity.getItemColor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getItemColor());
        }
        if (entity.getItemTextAlign() == null) {
          stmt.bindNull(9);
        } else {
          // The enum helper has no null case of its own, which is why the null check comes first.
          // TextAlign.END, for example, binds the text END.
          stmt.bindString(9, __TextAlign_enumToString(entity.getItemTextAlign()));
        }
        // Booleans such as itemTitleShow are stored as 1 or 0, and getConfiguration reads any
        // non-zero value back as true.
        final int _tmp = entity.getItemTitleShow() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        stmt.bindLong(11, entity.getItemBorderWidth());
        if (entity.getItemBorderColor() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getItemBorderColor());
        }
        stmt.bindLong(13, entity.getItemBorderPadding());
        stmt.bindLong(14, entity.getItemSeenOpacity());
        if (entity.getItemSeenBorderColor() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.getItemSeenBorderColor());
        }
        stmt.bindLong(16, entity.getItemSeenBorderWidth());
        final int _tmp_1 = entity.getItemMarkAsSeen() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        if (entity.getItemLiveLabel() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, entity.getItemLiveLabel());
        }
        if (entity.getItemLiveBackground() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.getItemLiveBackground());
        }
        if (entity.getItemLiveColor() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, entity.getItemLiveColor());
        }
        stmt.bindLong(21, entity.getItemLiveLabelSize());
        stmt.bindLong(22, entity.getItemLiveBorderWidth());
        if (entity.getItemLiveBorderColor() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, entity.getItemLiveBorderColor());
        }
        if (entity.getItemLiveLabelPosition() == null) {
          stmt.bindNull(24);
        } else {
          // Both label positions, live here and new at index 29, use the same helper:
          // LabelPosition.OUT binds OUT.
          stmt.bindString(24, __LabelPosition_enumToString(entity.getItemLiveLabelPosition()));
        }
        final int _tmp_2 = entity.getItemNewLabelShow() ? 1 : 0;
        stmt.bindLong(25, _tmp_2);
        if (entity.getItemNewLabel() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, entity.getItemNewLabel());
        }
        if (entity.getItemNewBackground() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, entity.getItemNewBackground());
        }
        if (entity.getItemNewColor() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, entity.getItemNewColor());
        }
        if (entity.getItemNewLabelPosition() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, __LabelPosition_enumToString(entity.getItemNewLabelPosition()));
        }
        stmt.bindLong(30, entity.getItemNewLabelSize());
        stmt.bindLong(31, entity.getBorderRadius());
        stmt.bindLong(32, entity.getBorderWidth());
        if (entity.getBorderColor() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, entity.getBorderColor());
        }
        if (entity.getTitle() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, entity.getTitle());
        }
        final int _tmp_3 = entity.getShowTitle() ? 1 : 0;
        stmt.bindLong(35, _tmp_3);
        // titleSize is an int like the other sizes; the title text at 34 and its colour at 37 may
        // be NULL.
        stmt.bindLong(36, entity.getTitleSize());
        if (entity.getTitleColor() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, entity.getTitleColor());
        }
        if (entity.getStoryTextPosition() == null) {
          stmt.bindNull(38);
        } else {
          // StoryTextPosition goes in by name, so INLINE binds INLINE; a null position binds SQL
          // NULL instead.
          stmt.bindString(38, __StoryTextPosition_enumToString(entity.getStoryTextPosition()));
        }
        // verticalSpacing, horizontalSpacing, itemsGap and headerBorderSize fill indexes 39 to 42
        // as plain ints, in that order.
        stmt.bindLong(39, entity.getVerticalSpacing());
        stmt.bindLong(40, entity.getHorizontalSpacing());
        stmt.bindLong(41, entity.getItemsGap());
        stmt.bindLong(42, entity.getHeaderBorderSize());
        if (entity.getHeaderBorderColor() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, entity.getHeaderBorderColor());
        }
        if (entity.getHeaderAlign() == null) {
          stmt.bindNull(44);
        } else {
          // headerAlign is a TitleAlign, a different enum from the item TextAlign at index 9, with
          // its own helper: TitleAlign.LEFT binds LEFT.
          stmt.bindString(44, __TitleAlign_enumToString(entity.getHeaderAlign()));
        }
        if (entity.getModalBackground() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, entity.getModalBackground());
        }
        // modalBtnWidth and modalBtnHeight are ints at 46 and 47; the two colour strings after
        // them may be NULL.
        stmt.bindLong(46, entity.getModalBtnWidth());
        stmt.bindLong(47, entity.getModalBtnHeight());
        if (entity.getModalBtnBackground() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, entity.getModalBtnBackground());
        }
        if (entity.getModalBtnFill() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, entity.getModalBtnFill());
        }
      }
    };
    // Writes the 13 columns of one adConfigs row, filled by position in bind.
    this.adsConfigInsertionAdapter = new EntityInsertionAdapter<AdsConfigEntity>(database) {
      @Override
      public String createQuery() {
        // One row per widget; every column is NOT NULL.
        return "INSERT OR REPLACE INTO `adConfigs` (`widgetId`,`provider`,`startAdsAt`,`frequency`,`maxCount`,`enabled`,`adLabel`,`adLabelBackground`,`adLabelColor`,`allowAdSkip`,`minAutoAdvance`,`adLabelFontSize`,`adUnitPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdsConfigEntity entity) {
        // widgetId is index 1; the remaining 12 indexes follow the adConfigs column list.
        stmt.bindLong(1, entity.getWidgetId());
        if (entity.getProvider() == null) {
          stmt.bindNull(2);
        } else {
          // provider is stored by name through its helper, so AdsConfigProvider.AD_SERVER binds
          // AD_SERVER. The helper is reached only after the null check.
          stmt.bindString(2, __AdsConfigProvider_enumToString(entity.getProvider()));
        }
        // startAdsAt, frequency and maxCount are ints bound in that order at 3, 4 and 5. Swapping
        // two of these getters would silently exchange their values.
        stmt.bindLong(3, entity.getStartAdsAt());
        stmt.bindLong(4, entity.getFrequency());
        stmt.bindLong(5, entity.getMaxCount());
        // enabled and allowAdSkip are stored as 1 or 0 and read back as true for any non-zero
        // value.
        final int _tmp = entity.getEnabled() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (entity.getAdLabel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getAdLabel());
        }
        if (entity.getAdLabelBackground() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getAdLabelBackground());
        }
        if (entity.getAdLabelColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getAdLabelColor());
        }
        final int _tmp_1 = entity.getAllowAdSkip() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        // minAutoAdvance and adLabelFontSize are ints bound as whole numbers at indexes 11 and 12.
        stmt.bindLong(11, entity.getMinAutoAdvance());
        stmt.bindLong(12, entity.getAdLabelFontSize());
        if (entity.getAdUnitPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getAdUnitPath());
        }
      }
    };
    // Writes one fonts row per Font; every column except widgetId is a nullable string.
    this.fontInsertionAdapter = new EntityInsertionAdapter<Font>(database) {
      @Override
      public String createQuery() {
        // One row per (widgetId, configProperty).
        return "INSERT OR REPLACE INTO `fonts` (`widgetId`,`configProperty`,`type`,`family`,`fontId`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Font entity) {
        // widgetId ties each font to its widget, which lets deleteFonts remove all of them by that
        // one value.
        stmt.bindLong(1, entity.getWidgetId());
        if (entity.getConfigProperty() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getConfigProperty());
        }
        // type, family and fontId are free text, unlike the enum columns of the other tables, so
        // any value is stored and read back unchanged.
        if (entity.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getType());
        }
        if (entity.getFamily() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getFamily());
        }
        if (entity.getFontId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getFontId());
        }
      }
    };
    // Deletes by widgetId alone. A widget id with no row deletes nothing and raises no error.
    this.deleteConfigurationStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM configurations WHERE widgetId=?";
        return query;
      }
    };
    this.deleteAdsConfigStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM adConfigs WHERE widgetId=?";
        return query;
      }
    };
    this.deleteFontsStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM fonts WHERE widgetId=?";
        return query;
      }
    };
  }

  // true asks CoroutinesRoom.execute for a write transaction. The suspend call resumes once the
  // block has finished or thrown.
  @Override
  public Object insert(final WidgetEntity widget, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // rolls the row back. Inside insertWidget this nested transaction ends unmarked, so the
        // outer transaction is rolled back as well.
        database.beginTransaction();
        try {
          widgetInsertionAdapter.insert(widget);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final ConfigurationEntity configuration, final Continuation<? super Unit> continuation) {
    // Write transaction for one configurations row. insertWidget calls it only after
    // deleteConfiguration, so the old row is already gone before the new one is written.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // Same pattern as the widget insert: one row, INSERT OR REPLACE, committed or rolled
          // back as a unit.
          configurationInsertionAdapter.insert(configuration);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final AdsConfigEntity adsConfig, final Continuation<? super Unit> continuation) {
    // Same write pattern for the ads config. Within insertWidget it runs after deleteAdsConfig and
    // before the fonts.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          adsConfigInsertionAdapter.insert(adsConfig);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final List<Font> fonts, final Continuation<? super Unit> continuation) {
    // Takes the whole list in one call, so a single transaction covers every font instead of one
    // transaction per font.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // Every Font in the list goes through the same acquired statement within this
          // transaction, so a failure on any font leaves none of the list written.
          fontInsertionAdapter.insert(fonts);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteConfiguration(final long widgetId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction starts. It is released in the
        // finally after endTransaction, so it returns to the shared slot even when the delete
        // throws.
        final SupportSQLiteStatement _stmt = deleteConfigurationStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, widgetId);
        database.beginTransaction();
        try {
          // The count of deleted rows is ignored; zero rows is a normal outcome for a widget that
          // had no configuration.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteConfigurationStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAdsConfig(final long widgetId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Follows the same acquire, bind, execute and release order as deleteConfiguration, using
        // the adConfigs statement.
        final SupportSQLiteStatement _stmt = deleteAdsConfigStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, widgetId);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteAdsConfigStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteFonts(final long widgetId, final Continuation<? super Unit> continuation) {
    // Removes every fonts row of the widget, whatever its configProperty, in one statement.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteFontsStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, widgetId);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteFontsStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  // WidgetDao_Impl.super reaches WidgetDao's own insertWidget body, whose calls dispatch back to
  // the overrides in this class. Each of those overrides opens its own beginTransaction, which
  // nests inside the outer transaction. A throw at any step, even the last font, therefore rolls
  // back the deletes too, and the widget keeps its previous configuration, ads config and fonts.
  @Override
  public Object insertWidget(final WidgetEntity widget, final ConfigurationEntity configuration,
      final AdsConfigEntity adsConfig, final List<Font> fonts,
      final Continuation<? super Unit> continuation) {
    // The base class logic runs inside one Room transaction, so readers never see a widget with
    // its details half replaced.
    return RoomDatabaseKt.withTransaction(database, (__cont) -> WidgetDao_Impl.super.insertWidget(widget, configuration, adsConfig, fonts, __cont), continuation);
  }

  @Override
  public Object getWidget(final long widgetId, final String tags,
      final Continuation<? super WidgetEntity> continuation) {
    // Matches id and tags together. A widget cached for id 7 with tags "a" is not found when asked
    // for id 7 with tags "b", and the call returns null.
    final String _sql = "SELECT * FROM widgets WHERE id=? AND tags=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The widget id goes to placeholder 1 and tags to placeholder 2, matching their order in the
    // WHERE clause.
    _statement.bindLong(_argIndex, widgetId);
    _argIndex = 2;
    // A null tags binds SQL NULL. Because tags=NULL is never true in SQL, the query then finds no
    // row and the result is null.
    if (tags == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tags);
    }
    // Lets cancelling the awaiting coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: a single read needs no transaction, so it runs on Room's query executor.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<WidgetEntity>() {
      @Override
      public WidgetEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are found by name rather than position, so the table's column order does not
          // matter here. Any missing column, however, makes getColumnIndexOrThrow throw and the
          // whole read fail.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfArrowStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "arrowStyle");
          final int _cursorIndexOfAutoplay = CursorUtil.getColumnIndexOrThrow(_cursor, "autoplay");
          final int _cursorIndexOfAutoplayDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "autoplayDelay");
          final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
          final int _cursorIndexOfFontFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "fontFamily");
          final int _cursorIndexOfItemEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "itemEffect");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfOpenLinksInModal = CursorUtil.getColumnIndexOrThrow(_cursor, "openLinksInModal");
          final int _cursorIndexOfOpenLinksInModalDesktop = CursorUtil.getColumnIndexOrThrow(_cursor, "openLinksInModalDesktop");
          final int _cursorIndexOfPlanName = CursorUtil.getColumnIndexOrThrow(_cursor, "planName");
          final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
          final int _cursorIndexOfShowTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "showTitle");
          final int _cursorIndexOfSkipBookend = CursorUtil.getColumnIndexOrThrow(_cursor, "skipBookend");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfDefaultDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultDirection");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfWidgetTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetTitle");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfAdditionalProps = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalProps");
          final int _cursorIndexOfGridColumnsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "gridColumnsCount");
          final WidgetEntity _result;
          // Only the first row is read. When nothing matches, moveToFirst is false and the method
          // returns null.
          if (_cursor.moveToFirst()) {
            final WidgetEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpAccountId;
            if (_cursor.isNull(_cursorIndexOfAccountId)) {
              _tmpAccountId = null;
            } else {
              _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            }
            final String _tmpArrowStyle;
            if (_cursor.isNull(_cursorIndexOfArrowStyle)) {
              _tmpArrowStyle = null;
            } else {
              _tmpArrowStyle = _cursor.getString(_cursorIndexOfArrowStyle);
            }
            final boolean _tmpAutoplay;
            final int _tmp;
            // Stored as 1 or 0; the != 0 test turns any non-zero value into true.
            _tmp = _cursor.getInt(_cursorIndexOfAutoplay);
            _tmpAutoplay = _tmp != 0;
            final int _tmpAutoplayDelay;
            // autoplayDelay is read with getInt and no NULL check, which matches the plain int
            // bound for it.
            _tmpAutoplayDelay = _cursor.getInt(_cursorIndexOfAutoplayDelay);
            final String _tmpBackgroundColor;
            if (_cursor.isNull(_cursorIndexOfBackgroundColor)) {
              _tmpBackgroundColor = null;
            } else {
              _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
            }
            final String _tmpFontFamily;
            if (_cursor.isNull(_cursorIndexOfFontFamily)) {
              _tmpFontFamily = null;
            } else {
              _tmpFontFamily = _cursor.getString(_cursorIndexOfFontFamily);
            }
            final String _tmpItemEffect;
            if (_cursor.isNull(_cursorIndexOfItemEffect)) {
              _tmpItemEffect = null;
            } else {
              _tmpItemEffect = _cursor.getString(_cursorIndexOfItemEffect);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final boolean _tmpOpenLinksInModal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfOpenLinksInModal);
            _tmpOpenLinksInModal = _tmp_1 != 0;
            final boolean _tmpOpenLinksInModalDesktop;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfOpenLinksInModalDesktop);
            _tmpOpenLinksInModalDesktop = _tmp_2 != 0;
            final String _tmpPlanName;
            if (_cursor.isNull(_cursorIndexOfPlanName)) {
              _tmpPlanName = null;
            } else {
              _tmpPlanName = _cursor.getString(_cursorIndexOfPlanName);
            }
            final boolean _tmpPublished;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfPublished);
            _tmpPublished = _tmp_3 != 0;
            final boolean _tmpShowTitle;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfShowTitle);
            _tmpShowTitle = _tmp_4 != 0;
            final boolean _tmpSkipBookend;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSkipBookend);
            _tmpSkipBookend = _tmp_5 != 0;
            final String _tmpTags;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmpTags = null;
            } else {
              _tmpTags = _cursor.getString(_cursorIndexOfTags);
            }
            final String _tmpDefaultDirection;
            if (_cursor.isNull(_cursorIndexOfDefaultDirection)) {
              _tmpDefaultDirection = null;
            } else {
              _tmpDefaultDirection = _cursor.getString(_cursorIndexOfDefaultDirection);
            }
            final WidgetType _tmpType;
            final Integer _tmp_6;
            // type is read as a nullable Integer so that SQL NULL stays null. The helper then maps
            // 0 to CAROUSEL and 1 to GRID, and throws on any other number.
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfType);
            }
            _tmpType = __WidgetType_intToEnum(_tmp_6);
            final String _tmpWidgetTitle;
            if (_cursor.isNull(_cursorIndexOfWidgetTitle)) {
              _tmpWidgetTitle = null;
            } else {
              _tmpWidgetTitle = _cursor.getString(_cursorIndexOfWidgetTitle);
            }
            final Date _tmpUpdatedAt;
            final Long _tmp_7;
            // updatedAt follows the same null rule: NULL gives a null Date, and a stored 1500
            // gives a Date 1500 ms after the epoch.
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = dateConverter.fromTimestamp(_tmp_7);
            final String _tmpAdditionalProps;
            if (_cursor.isNull(_cursorIndexOfAdditionalProps)) {
              _tmpAdditionalProps = null;
            } else {
              _tmpAdditionalProps = _cursor.getString(_cursorIndexOfAdditionalProps);
            }
            final Integer _tmpGridColumnsCount;
            // Checked for NULL before getInt, so the Integer stays null instead of taking whatever
            // getInt returns for a NULL column.
            if (_cursor.isNull(_cursorIndexOfGridColumnsCount)) {
              _tmpGridColumnsCount = null;
            } else {
              _tmpGridColumnsCount = _cursor.getInt(_cursorIndexOfGridColumnsCount);
            }
            // Arguments are positional and must follow WidgetEntity's constructor order. Swapping
            // two values of the same type, such as two booleans, would still compile and would put
            // them in the wrong fields.
            _item = new WidgetEntity(_tmpId,_tmpAccountId,_tmpArrowStyle,_tmpAutoplay,_tmpAutoplayDelay,_tmpBackgroundColor,_tmpFontFamily,_tmpItemEffect,_tmpName,_tmpOpenLinksInModal,_tmpOpenLinksInModalDesktop,_tmpPlanName,_tmpPublished,_tmpShowTitle,_tmpSkipBookend,_tmpTags,_tmpDefaultDirection,_tmpType,_tmpWidgetTitle,_tmpUpdatedAt,_tmpAdditionalProps,_tmpGridColumnsCount);
            _result = _item;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled statement released in finally, so a throw from an
          // enum helper or a missing column still frees both.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getConfiguration(final long widgetId,
      final Continuation<? super ConfigurationEntity> continuation) {
    // Reads the widget's configuration by widgetId alone; unlike getWidget, tags play no part.
    final String _sql = "SELECT * FROM configurations WHERE widgetId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, widgetId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<ConfigurationEntity>() {
      @Override
      public ConfigurationEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Finds all 49 columns by name before reading any row, so a missing column fails the
          // read before any value is mapped.
          final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
          final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
          final int _cursorIndexOfItemImgHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "itemImgHeight");
          final int _cursorIndexOfItemImgWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "itemImgWidth");
          final int _cursorIndexOfItemRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "itemRadius");
          final int _cursorIndexOfItemRadiusUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "itemRadiusUnit");
          final int _cursorIndexOfItemFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "itemFontSize");
          final int _cursorIndexOfItemColor = CursorUtil.getColumnIndexOrThrow(_cursor, "itemColor");
          final int _cursorIndexOfItemTextAlign = CursorUtil.getColumnIndexOrThrow(_cursor, "itemTextAlign");
          final int _cursorIndexOfItemTitleShow = CursorUtil.getColumnIndexOrThrow(_cursor, "itemTitleShow");
          final int _cursorIndexOfItemBorderWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "itemBorderWidth");
          final int _cursorIndexOfItemBorderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "itemBorderColor");
          final int _cursorIndexOfItemBorderPadding = CursorUtil.getColumnIndexOrThrow(_cursor, "itemBorderPadding");
          final int _cursorIndexOfItemSeenOpacity = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSeenOpacity");
          final int _cursorIndexOfItemSeenBorderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSeenBorderColor");
          final int _cursorIndexOfItemSeenBorderWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSeenBorderWidth");
          final int _cursorIndexOfItemMarkAsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "itemMarkAsSeen");
          final int _cursorIndexOfItemLiveLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "itemLiveLabel");
          final int _cursorIndexOfItemLiveBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "itemLiveBackground");
          final int _cursorIndexOfItemLiveColor = CursorUtil.getColumnIndexOrThrow(_cursor, "itemLiveColor");
          final int _cursorIndexOfItemLiveLabelSize = CursorUtil.getColumnIndexOrThrow(_cursor, "itemLiveLabelSize");
          final int _cursorIndexOfItemLiveBorderWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "itemLiveBorderWidth");
          final int _cursorIndexOfItemLiveBorderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "itemLiveBorderColor");
          final int _cursorIndexOfItemLiveLabelPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "itemLiveLabelPosition");
          final int _cursorIndexOfItemNewLabelShow = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNewLabelShow");
          final int _cursorIndexOfItemNewLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNewLabel");
          final int _cursorIndexOfItemNewBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNewBackground");
          final int _cursorIndexOfItemNewColor = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNewColor");
          final int _cursorIndexOfItemNewLabelPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNewLabelPosition");
          final int _cursorIndexOfItemNewLabelSize = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNewLabelSize");
          final int _cursorIndexOfBorderRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "borderRadius");
          final int _cursorIndexOfBorderWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "borderWidth");
          final int _cursorIndexOfBorderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "borderColor");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfShowTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "showTitle");
          final int _cursorIndexOfTitleSize = CursorUtil.getColumnIndexOrThrow(_cursor, "titleSize");
          final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
          final int _cursorIndexOfStoryTextPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "storyTextPosition");
          final int _cursorIndexOfVerticalSpacing = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalSpacing");
          final int _cursorIndexOfHorizontalSpacing = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalSpacing");
          final int _cursorIndexOfItemsGap = CursorUtil.getColumnIndexOrThrow(_cursor, "itemsGap");
          final int _cursorIndexOfHeaderBorderSize = CursorUtil.getColumnIndexOrThrow(_cursor, "headerBorderSize");
          final int _cursorIndexOfHeaderBorderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "headerBorderColor");
          final int _cursorIndexOfHeaderAlign = CursorUtil.getColumnIndexOrThrow(_cursor, "headerAlign");
          final int _cursorIndexOfModalBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "modalBackground");
          final int _cursorIndexOfModalBtnWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "modalBtnWidth");
          final int _cursorIndexOfModalBtnHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "modalBtnHeight");
          final int _cursorIndexOfModalBtnBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "modalBtnBackground");
          final int _cursorIndexOfModalBtnFill = CursorUtil.getColumnIndexOrThrow(_cursor, "modalBtnFill");
          final ConfigurationEntity _result;
          // Only the first matching row is mapped. No row gives null, which is what a widget saved
          // without a configuration returns.
          if (_cursor.moveToFirst()) {
            final ConfigurationEntity _item;
            final long _tmpWidgetId;
            // widgetId is read as a plain long; the row was found by this value, so it equals the
            // argument.
            _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
            final String _tmpBackground;
            if (_cursor.isNull(_cursorIndexOfBackground)) {
              _tmpBackground = null;
            } else {
              _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
            }
            final int _tmpItemImgHeight;
            // The int columns are read with getInt and no NULL check, mirroring bind, which writes
            // a number into each of them.
            _tmpItemImgHeight = _cursor.getInt(_cursorIndexOfItemImgHeight);
            final int _tmpItemImgWidth;
            _tmpItemImgWidth = _cursor.getInt(_cursorIndexOfItemImgWidth);
            final int _tmpItemRadius;
            _tmpItemRadius = _cursor.getInt(_cursorIndexOfItemRadius);
            final String _tmpItemRadiusUnit;
            if (_cursor.isNull(_cursorIndexOfItemRadiusUnit)) {
              _tmpItemRadiusUnit = null;
            } else {
              _tmpItemRadiusUnit = _cursor.getString(_cursorIndexOfItemRadiusUnit);
            }
            final int _tmpItemFontSize;
            _tmpItemFontSize = _cursor.getInt(_cursorIndexOfItemFontSize);
            final String _tmpItemColor;
            if (_cursor.isNull(_cursorIndexOfItemColor)) {
              _tmpItemColor = null;
            } else {
              _tmpItemColor = _cursor.getString(_cursorIndexOfItemColor);
            }
            final TextAlign _tmpItemTextAlign;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfItemTextAlign)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfItemTextAlign);
            }
            // Names must match exactly. A stored "START" maps to TextAlign.START, while a stored
            // "start" reaches the helper's default and throws, failing the whole getConfiguration
            // call.
            _tmpItemTextAlign = __TextAlign_stringToEnum(_tmp);
            final boolean _tmpItemTitleShow;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfItemTitleShow);
            _tmpItemTitleShow = _tmp_1 != 0;
            final int _tmpItemBorderWidth;
            _tmpItemBorderWidth = _cursor.getInt(_cursorIndexOfItemBorderWidth);
            final String _tmpItemBorderColor;
            if (_cursor.isNull(_cursorIndexOfItemBorderColor)) {
              _tmpItemBorderColor = null;
            } else {
              _tmpItemBorderColor = _cursor.getString(_cursorIndexOfItemBorderColor);
            }
            final int _tmpItemBorderPadding;
            _tmpItemBorderPadding = _cursor.getInt(_cursorIndexOfItemBorderPadding);
            final int _tmpItemSeenOpacity;
            // itemSeenOpacity comes back with getInt, so it is the same whole number that was
            // bound.
            _tmpItemSeenOpacity = _cursor.getInt(_cursorIndexOfItemSeenOpacity);
            final String _tmpItemSeenBorderColor;
            if (_cursor.isNull(_cursorIndexOfItemSeenBorderColor)) {
              _tmpItemSeenBorderColor = null;
            } else {
              _tmpItemSeenBorderColor = _cursor.getString(_cursorIndexOfItemSeenBorderColor);
            }
            final int _tmpItemSeenBorderWidth;
            _tmpItemSeenBorderWidth = _cursor.getInt(_cursorIndexOfItemSeenBorderWidth);
            final boolean _tmpItemMarkAsSeen;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfItemMarkAsSeen);
            // itemMarkAsSeen: 0 gives false, anything else gives true.
            _tmpItemMarkAsSeen = _tmp_2 != 0;
            final String _tmpItemLiveLabel;
            if (_cursor.isNull(_cursorIndexOfItemLiveLabel)) {
              _tmpItemLiveLabel = null;
            } else {
              _tmpItemLiveLabel = _cursor.getString(_cursorIndexOfItemLiveLabel);
            }
            final String _tmpItemLiveBackground;
            if (_cursor.isNull(_cursorIndexOfItemLiveBackground)) {
              _tmpItemLiveBackground = null;
            } else {
              _tmpItemLiveBackground = _cursor.getString(_cursorIndexOfItemLiveBackground);
            }
            final String _tmpItemLiveColor;
            if (_cursor.isNull(_cursorIndexOfItemLiveColor)) {
              _tmpItemLiveColor = null;
            } else {
              _tmpItemLiveColor = _cursor.getString(_cursorIndexOfItemLiveColor);
            }
            final int _tmpItemLiveLabelSize;
            _tmpItemLiveLabelSize = _cursor.getInt(_cursorIndexOfItemLiveLabelSize);
            final int _tmpItemLiveBorderWidth;
            _tmpItemLiveBorderWidth = _cursor.getInt(_cursorIndexOfItemLiveBorderWidth);
            final String _tmpItemLiveBorderColor;
            if (_cursor.isNull(_cursorIndexOfItemLiveBorderColor)) {
              _tmpItemLiveBorderColor = null;
            } else {
              _tmpItemLiveBorderColor = _cursor.getString(_cursorIndexOfItemLiveBorderColor);
            }
            final LabelPosition _tmpItemLiveLabelPosition;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfItemLiveLabelPosition)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfItemLiveLabelPosition);
            }
            // The same case-sensitive rule applies to LabelPosition: "IN" and "OUT" map to
            // constants, NULL stays null, and anything else throws.
            _tmpItemLiveLabelPosition = __LabelPosition_stringToEnum(_tmp_3);
            final boolean _tmpItemNewLabelShow;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfItemNewLabelShow);
            _tmpItemNewLabelShow = _tmp_4 != 0;
            final String _tmpItemNewLabel;
            if (_cursor.isNull(_cursorIndexOfItemNewLabel)) {
              _tmpItemNewLabel = null;
            } else {
              _tmpItemNewLabel = _cursor.getString(_cursorIndexOfItemNewLabel);
            }
            final String _tmpItemNewBackground;
            if (_cursor.isNull(_cursorIndexOfItemNewBackground)) {
              _tmpItemNewBackground = null;
            } else {
              _tmpItemNewBackground = _cursor.getString(_cursorIndexOfItemNewBackground);
            }
            final String _tmpItemNewColor;
            if (_cursor.isNull(_cursorIndexOfItemNewColor)) {
              _tmpItemNewColor = null;
            } else {
              _tmpItemNewColor = _cursor.getString(_cursorIndexOfItemNewColor);
            }
            final LabelPosition _tmpItemNewLabelPosition;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfItemNewLabelPosition)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfItemNewLabelPosition);
            }
            _tmpItemNewLabelPosition = __LabelPosition_stringToEnum(_tmp_5);
            final int _tmpItemNewLabelSize;
            _tmpItemNewLabelSize = _cursor.getInt(_cursorIndexOfItemNewLabelSize);
            final int _tmpBorderRadius;
            _tmpBorderRadius = _cursor.getInt(_cursorIndexOfBorderRadius);
            final int _tmpBorderWidth;
            _tmpBorderWidth = _cursor.getInt(_cursorIndexOfBorderWidth);
            final String _tmpBorderColor;
            if (_cursor.isNull(_cursorIndexOfBorderColor)) {
              _tmpBorderColor = null;
            } else {
              _tmpBorderColor = _cursor.getString(_cursorIndexOfBorderColor);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final boolean _tmpShowTitle;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfShowTitle);
            _tmpShowTitle = _tmp_6 != 0;
            final int _tmpTitleSize;
            _tmpTitleSize = _cursor.getInt(_cursorIndexOfTitleSize);
            final String _tmpTitleColor;
            if (_cursor.isNull(_cursorIndexOfTitleColor)) {
              _tmpTitleColor = null;
            } else {
              _tmpTitleColor = _cursor.getString(_cursorIndexOfTitleColor);
            }
            final StoryTextPosition _tmpStoryTextPosition;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfStoryTextPosition)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfStoryTextPosition);
            }
            // Any text other than INLINE or BOTTOM in this column makes the helper throw and fails
            // the whole read.
            _tmpStoryTextPosition = __StoryTextPosition_stringToEnum(_tmp_7);
            final int _tmpVerticalSpacing;
            _tmpVerticalSpacing = _cursor.getInt(_cursorIndexOfVerticalSpacing);
            final int _tmpHorizontalSpacing;
            _tmpHorizontalSpacing = _cursor.getInt(_cursorIndexOfHorizontalSpacing);
            final int _tmpItemsGap;
            _tmpItemsGap = _cursor.getInt(_cursorIndexOfItemsGap);
            final int _tmpHeaderBorderSize;
            _tmpHeaderBorderSize = _cursor.getInt(_cursorIndexOfHeaderBorderSize);
            final String _tmpHeaderBorderColor;
            if (_cursor.isNull(_cursorIndexOfHeaderBorderColor)) {
              _tmpHeaderBorderColor = null;
            } else {
              _tmpHeaderBorderColor = _cursor.getString(_cursorIndexOfHeaderBorderColor);
            }
            final TitleAlign _tmpHeaderAlign;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfHeaderAlign)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfHeaderAlign);
            }
            // headerAlign goes back through the TitleAlign helper, not the TextAlign one. "LEFT"
            // is accepted here, although it would throw for itemTextAlign.
            _tmpHeaderAlign = __TitleAlign_stringToEnum(_tmp_8);
            final String _tmpModalBackground;
            if (_cursor.isNull(_cursorIndexOfModalBackground)) {
              _tmpModalBackground = null;
            } else {
              _tmpModalBackground = _cursor.getString(_cursorIndexOfModalBackground);
            }
            final int _tmpModalBtnWidth;
            _tmpModalBtnWidth = _cursor.getInt(_cursorIndexOfModalBtnWidth);
            final int _tmpModalBtnHeight;
            _tmpModalBtnHeight = _cursor.getInt(_cursorIndexOfModalBtnHeight);
            final String _tmpModalBtnBackground;
            if (_cursor.isNull(_cursorIndexOfModalBtnBackground)) {
              _tmpModalBtnBackground = null;
            } else {
              _tmpModalBtnBackground = _cursor.getString(_cursorIndexOfModalBtnBackground);
            }
            final String _tmpModalBtnFill;
            if (_cursor.isNull(_cursorIndexOfModalBtnFill)) {
              _tmpModalBtnFill = null;
            } else {
              _tmpModalBtnFill = _cursor.getString(_cursorIndexOfModalBtnFill);
            }
            // All 49 values are passed by position in ConfigurationEntity's constructor order.
            // Several neighbouring values share a type, so a swap would go unnoticed at compile
            // time.
            _item = new ConfigurationEntity(_tmpWidgetId,_tmpBackground,_tmpItemImgHeight,_tmpItemImgWidth,_tmpItemRadius,_tmpItemRadiusUnit,_tmpItemFontSize,_tmpItemColor,_tmpItemTextAlign,_tmpItemTitleShow,_tmpItemBorderWidth,_tmpItemBorderColor,_tmpItemBorderPadding,_tmpItemSeenOpacity,_tmpItemSeenBorderColor,_tmpItemSeenBorderWidth,_tmpItemMarkAsSeen,_tmpItemLiveLabel,_tmpItemLiveBackground,_tmpItemLiveColor,_tmpItemLiveLabelSize,_tmpItemLiveBorderWidth,_tmpItemLiveBorderColor,_tmpItemLiveLabelPosition,_tmpItemNewLabelShow,_tmpItemNewLabel,_tmpItemNewBackground,_tmpItemNewColor,_tmpItemNewLabelPosition,_tmpItemNewLabelSize,_tmpBorderRadius,_tmpBorderWidth,_tmpBorderColor,_tmpTitle,_tmpShowTitle,_tmpTitleSize,_tmpTitleColor,_tmpStoryTextPosition,_tmpVerticalSpacing,_tmpHorizontalSpacing,_tmpItemsGap,_tmpHeaderBorderSize,_tmpHeaderBorderColor,_tmpHeaderAlign,_tmpModalBackground,_tmpModalBtnWidth,_tmpModalBtnHeight,_tmpModalBtnBackground,_tmpModalBtnFill);
            _result = _item;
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

  @Override
  public Object getAdsConfig(final long widgetId,
      final Continuation<? super AdsConfigEntity> continuation) {
    // Reads by widgetId alone, like getConfiguration.
    final String _sql = "SELECT * FROM adConfigs WHERE widgetId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, widgetId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<AdsConfigEntity>() {
      @Override
      public AdsConfigEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
          final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
          final int _cursorIndexOfStartAdsAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startAdsAt");
          final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
          final int _cursorIndexOfMaxCount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxCount");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfAdLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "adLabel");
          final int _cursorIndexOfAdLabelBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "adLabelBackground");
          final int _cursorIndexOfAdLabelColor = CursorUtil.getColumnIndexOrThrow(_cursor, "adLabelColor");
          final int _cursorIndexOfAllowAdSkip = CursorUtil.getColumnIndexOrThrow(_cursor, "allowAdSkip");
          final int _cursorIndexOfMinAutoAdvance = CursorUtil.getColumnIndexOrThrow(_cursor, "minAutoAdvance");
          final int _cursorIndexOfAdLabelFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "adLabelFontSize");
          final int _cursorIndexOfAdUnitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "adUnitPath");
          final AdsConfigEntity _result;
          // First row only. A widget saved without an ads config has no row here, and the caller
          // gets null.
          if (_cursor.moveToFirst()) {
            final AdsConfigEntity _item;
            final long _tmpWidgetId;
            _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
            final AdsConfigProvider _tmpProvider;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfProvider)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfProvider);
            }
            // provider is mapped by exact name: "CYTEZO", "AD_SERVER" and "CUSTOM" give constants,
            // NULL gives null, and any other text throws.
            _tmpProvider = __AdsConfigProvider_stringToEnum(_tmp);
            final int _tmpStartAdsAt;
            // startAdsAt, frequency and maxCount come back as ints in the same order they were
            // bound.
            _tmpStartAdsAt = _cursor.getInt(_cursorIndexOfStartAdsAt);
            final int _tmpFrequency;
            _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
            final int _tmpMaxCount;
            _tmpMaxCount = _cursor.getInt(_cursorIndexOfMaxCount);
            final boolean _tmpEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
            // enabled is true for any non-zero value; a stored 0 reads as false.
            _tmpEnabled = _tmp_1 != 0;
            final String _tmpAdLabel;
            if (_cursor.isNull(_cursorIndexOfAdLabel)) {
              _tmpAdLabel = null;
            } else {
              _tmpAdLabel = _cursor.getString(_cursorIndexOfAdLabel);
            }
            final String _tmpAdLabelBackground;
            if (_cursor.isNull(_cursorIndexOfAdLabelBackground)) {
              _tmpAdLabelBackground = null;
            } else {
              _tmpAdLabelBackground = _cursor.getString(_cursorIndexOfAdLabelBackground);
            }
            final String _tmpAdLabelColor;
            if (_cursor.isNull(_cursorIndexOfAdLabelColor)) {
              _tmpAdLabelColor = null;
            } else {
              _tmpAdLabelColor = _cursor.getString(_cursorIndexOfAdLabelColor);
            }
            final boolean _tmpAllowAdSkip;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAllowAdSkip);
            _tmpAllowAdSkip = _tmp_2 != 0;
            final int _tmpMinAutoAdvance;
            _tmpMinAutoAdvance = _cursor.getInt(_cursorIndexOfMinAutoAdvance);
            final int _tmpAdLabelFontSize;
            _tmpAdLabelFontSize = _cursor.getInt(_cursorIndexOfAdLabelFontSize);
            final String _tmpAdUnitPath;
            if (_cursor.isNull(_cursorIndexOfAdUnitPath)) {
              _tmpAdUnitPath = null;
            } else {
              _tmpAdUnitPath = _cursor.getString(_cursorIndexOfAdUnitPath);
            }
            // Positional arguments in AdsConfigEntity's constructor order. startAdsAt, frequency
            // and maxCount are neighbouring ints, so their order matters.
            _item = new AdsConfigEntity(_tmpWidgetId,_tmpProvider,_tmpStartAdsAt,_tmpFrequency,_tmpMaxCount,_tmpEnabled,_tmpAdLabel,_tmpAdLabelBackground,_tmpAdLabelColor,_tmpAllowAdSkip,_tmpMinAutoAdvance,_tmpAdLabelFontSize,_tmpAdUnitPath);
            _result = _item;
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

  @Override
  public Object getFonts(final long widgetId,
      final Continuation<? super List<Font>> continuation) {
    // Returns every font row of the widget, in whatever order SQLite yields them, because the
    // query has no ORDER BY.
    final String _sql = "SELECT * FROM fonts WHERE widgetId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Only widgetId filters the rows, so fonts of the same widget under different configProperty
    // values all come back.
    _statement.bindLong(_argIndex, widgetId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Font>>() {
      @Override
      public List<Font> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
          final int _cursorIndexOfConfigProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "configProperty");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "family");
          final int _cursorIndexOfFontId = CursorUtil.getColumnIndexOrThrow(_cursor, "fontId");
          // Sized from the row count. With no rows the method returns this empty list, never null.
          final List<Font> _result = new ArrayList<Font>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once, starting
          // from the first.
          while(_cursor.moveToNext()) {
            final Font _item;
            final long _tmpWidgetId;
            _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
            final String _tmpConfigProperty;
            if (_cursor.isNull(_cursorIndexOfConfigProperty)) {
              _tmpConfigProperty = null;
            } else {
              _tmpConfigProperty = _cursor.getString(_cursorIndexOfConfigProperty);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpFamily;
            if (_cursor.isNull(_cursorIndexOfFamily)) {
              _tmpFamily = null;
            } else {
              _tmpFamily = _cursor.getString(_cursorIndexOfFamily);
            }
            final String _tmpFontId;
            if (_cursor.isNull(_cursorIndexOfFontId)) {
              _tmpFontId = null;
            } else {
              _tmpFontId = _cursor.getString(_cursorIndexOfFontId);
            }
            // Positional arguments: widgetId, configProperty, type, family, fontId.
            _item = new Font(_tmpWidgetId,_tmpConfigProperty,_tmpType,_tmpFamily,_tmpFontId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // WidgetType is stored by ordinal: CAROUSEL is 0 and GRID is 1. A null type stays SQL NULL.
  private Integer __WidgetType_enumToInt(WidgetType _value) {
    if (_value == null) return null;
    switch (_value) {
      case CAROUSEL: return 0;
      case GRID: return 1;
      // Only a constant other than CAROUSEL and GRID reaches this line. The throw then fails the
      // bind and rolls back the widget insert.
      default: throw new IllegalArgumentException("Can't convert enum to int, unknown enum value: " + _value);
    }
  }

  // Reverse of the helper above: null stays null, 0 gives CAROUSEL, 1 gives GRID, and any other
  // stored number, such as 2, throws and fails getWidget.
  public final WidgetType __WidgetType_intToEnum(Integer _value) {
    if (_value == null) return null;
    switch (_value) {
      case 0: return WidgetType.CAROUSEL;
      case 1: return WidgetType.GRID;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Has no null case; the bind code checks for null before calling it, so only real constants
  // arrive here.
  private String __TextAlign_enumToString(TextAlign _value) {
    switch (_value) {
      case CENTER: return "CENTER";
      case START: return "START";
      case END: return "END";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Used for itemTextAlign in getConfiguration. It returns null for null, so a NULL column stays
  // null instead of throwing.
  public final TextAlign __TextAlign_stringToEnum(String _value) {
    if (_value == null) return null;
    switch (_value) {
      case "CENTER": return TextAlign.CENTER;
      case "START": return TextAlign.START;
      case "END": return TextAlign.END;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Turns IN and OUT into the same text; it serves both the live and the new label position.
  private String __LabelPosition_enumToString(LabelPosition _value) {
    switch (_value) {
      case IN: return "IN";
      case OUT: return "OUT";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Called twice per configuration row, once for the live and once for the new label position.
  public final LabelPosition __LabelPosition_stringToEnum(String _value) {
    if (_value == null) return null;
    switch (_value) {
      case "IN": return LabelPosition.IN;
      case "OUT": return LabelPosition.OUT;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  private String __StoryTextPosition_enumToString(StoryTextPosition _value) {
    switch (_value) {
      case INLINE: return "INLINE";
      case BOTTOM: return "BOTTOM";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // null stays null. Matching is on the exact text that __StoryTextPosition_enumToString writes.
  public final StoryTextPosition __StoryTextPosition_stringToEnum(String _value) {
    if (_value == null) return null;
    switch (_value) {
      case "INLINE": return StoryTextPosition.INLINE;
      case "BOTTOM": return StoryTextPosition.BOTTOM;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // TitleAlign's CENTER writes the same text as TextAlign's CENTER, but each column is read back
  // only through its own helper.
  private String __TitleAlign_enumToString(TitleAlign _value) {
    switch (_value) {
      case LEFT: return "LEFT";
      case RIGHT: return "RIGHT";
      case CENTER: return "CENTER";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // null stays null, so a configuration saved without headerAlign reads back with a null one.
  public final TitleAlign __TitleAlign_stringToEnum(String _value) {
    if (_value == null) return null;
    switch (_value) {
      case "LEFT": return TitleAlign.LEFT;
      case "RIGHT": return TitleAlign.RIGHT;
      case "CENTER": return TitleAlign.CENTER;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Provider names are written exactly as the constants are spelled, so the stored text
  // round-trips through __AdsConfigProvider_stringToEnum.
  private String __AdsConfigProvider_enumToString(AdsConfigProvider _value) {
    switch (_value) {
      case CYTEZO: return "CYTEZO";
      case AD_SERVER: return "AD_SERVER";
      case CUSTOM: return "CUSTOM";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Its null case lets an adConfigs row without a provider load with a null provider instead of
  // failing.
  public final AdsConfigProvider __AdsConfigProvider_stringToEnum(String _value) {
    if (_value == null) return null;
    switch (_value) {
      case "CYTEZO": return AdsConfigProvider.CYTEZO;
      case "AD_SERVER": return AdsConfigProvider.AD_SERVER;
      case "CUSTOM": return AdsConfigProvider.CUSTOM;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Empty: the one converter used here, DateConverter, is created in this class's own field rather
  // than supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
