/*
 * Defines the on-device SQLite schema and wires it into Room. The schema covers stories, seen
 * markers, widgets, widget configuration, ad settings, fonts and two template tables.
 * createOpenHelper returns a helper whose callback does three jobs: it creates all tables on first
 * open, drops them on a destructive migration, and after migrations checks that every table's
 * columns, keys and indices match the expected layout before DAOs read data. onOpen stores the
 * opened connection and starts the invalidation tracker from createInvalidationTracker, which
 * watches the same eight tables. The four DAO getters each lazily build one DAO bound to this
 * database, and clearAllTables empties every table in one transaction.
 */
package com.calbedex.android_sdk.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calbedex.android_sdk.db.dao.BaseTemplateDao;
import com.calbedex.android_sdk.db.dao.BaseTemplateDao_Impl;
import com.calbedex.android_sdk.db.dao.StoriesDao;
import com.calbedex.android_sdk.db.dao.StoriesDao_Impl;
import com.calbedex.android_sdk.db.dao.WidgetBaseTemplateDao;
import com.calbedex.android_sdk.db.dao.WidgetBaseTemplateDao_Impl;
import com.calbedex.android_sdk.db.dao.WidgetDao;
import com.calbedex.android_sdk.db.dao.WidgetDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete subclass of CytezoDatabase that every DAO here receives as its connection source.
 * The same eight table names appear in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables. Adding, renaming or removing a table means
 * updating all five places together, or validation, clearing or change notification will drift out
 * of step.
 */
@SuppressWarnings("unchecked")
public final class CytezoDatabase_Impl extends CytezoDatabase {
  /**
   * Cached DAO, null until storiesDao() first runs. It is volatile so a thread reading it outside
   * the lock sees a fully built object once another thread has assigned it.
   */
  public volatile StoriesDao_Impl storiesDao;

  /**
   * Same lazy, volatile caching as storiesDao, filled only by widgetsDao().
   */
  public volatile WidgetDao_Impl widgetsDao;

  /**
   * Same lazy, volatile caching, filled only by baseTemplateDao().
   */
  public volatile BaseTemplateDao_Impl baseTemplateDao;

  /**
   * Same lazy, volatile caching, filled only by widgetBaseTemplateDao().
   */
  public volatile WidgetBaseTemplateDao_Impl widgetBaseTemplateDao;

  /**
   * Builds the SupportSQLiteOpenHelper that owns the database file. Its callback is a
   * RoomOpenHelper that decides on each open whether to create, migrate or only verify the schema.
   * The delegate below supplies the schema-specific SQL and checks.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 20 is the schema version Room compares with the version stored in the file; a lower stored
    // version sends the open through migration. The first hash string passed after this delegate
    // must equal the value that createAllTables writes into room_master_table. If either changes
    // without the other, a freshly created file will not be recognised as matching this schema on
    // its next open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Composite key (id, widgetId, tags) lets the same story id be stored once per widget and
        // tags combination. For example, story 7 under widget 1 and story 7 under widget 2 are two
        // separate rows. Only these three key columns are NOT NULL; all story details may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stories` (`id` INTEGER NOT NULL, `widgetId` INTEGER NOT NULL, `tags` TEXT NOT NULL, `handle` TEXT, `name` TEXT, `url` TEXT, `live` INTEGER, `originalPoster` TEXT, `resizedPoster` TEXT, `thumbnail` TEXT, `posterPortrait` TEXT, `posterLandscape` TEXT, `posterSquare` TEXT, `content` TEXT, `published` INTEGER, `publishedAt` INTEGER, `updatedAt` INTEGER, `storyType` TEXT, PRIMARY KEY(`id`, `widgetId`, `tags`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_stories_publishedAt` ON `stories` (`publishedAt`)");
        // One row per (widgetId, storyId, tags), so marking the same story seen twice for the same
        // widget and tags hits the same key. seenAt is the only column allowed to be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `seen` (`widgetId` INTEGER NOT NULL, `storyId` INTEGER NOT NULL, `tags` TEXT NOT NULL, `seenAt` INTEGER, PRIMARY KEY(`widgetId`, `storyId`, `tags`))");
        // Key is (id, tags), so one widget id can have several rows that differ only in tags.
        // Inserts missing any of the NOT NULL integer or text columns are rejected by SQLite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `widgets` (`id` INTEGER NOT NULL, `accountId` TEXT, `arrowStyle` TEXT, `autoplay` INTEGER NOT NULL, `autoplayDelay` INTEGER NOT NULL, `backgroundColor` TEXT, `fontFamily` TEXT, `itemEffect` TEXT, `name` TEXT NOT NULL, `openLinksInModal` INTEGER NOT NULL, `openLinksInModalDesktop` INTEGER NOT NULL, `planName` TEXT, `published` INTEGER NOT NULL, `showTitle` INTEGER NOT NULL, `skipBookend` INTEGER NOT NULL, `tags` TEXT NOT NULL, `defaultDirection` TEXT, `type` INTEGER, `widgetTitle` TEXT, `updatedAt` INTEGER, `additionalProps` TEXT, `gridColumnsCount` INTEGER, PRIMARY KEY(`id`, `tags`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `configurations` (`widgetId` INTEGER NOT NULL, `background` TEXT, `itemImgHeight` INTEGER NOT NULL, `itemImgWidth` INTEGER NOT NULL, `itemRadius` INTEGER NOT NULL, `itemRadiusUnit` TEXT, `itemFontSize` INTEGER NOT NULL, `itemColor` TEXT, `itemTextAlign` TEXT, `itemTitleShow` INTEGER NOT NULL, `itemBorderWidth` INTEGER NOT NULL, `itemBorderColor` TEXT, `itemBorderPadding` INTEGER NOT NULL, `itemSeenOpacity` INTEGER NOT NULL, `itemSeenBorderColor` TEXT, `itemSeenBorderWidth` INTEGER NOT NULL, `itemMarkAsSeen` INTEGER NOT NULL, `itemLiveLabel` TEXT, `itemLiveBackground` TEXT, `itemLiveColor` TEXT, `itemLiveLabelSize` INTEGER NOT NULL, `itemLiveBorderWidth` INTEGER NOT NULL, `itemLiveBorderColor` TEXT, `itemLiveLabelPosition` TEXT, `itemNewLabelShow` INTEGER NOT NULL, `itemNewLabel` TEXT, `itemNewBackground` TEXT, `itemNewColor` TEXT, `itemNewLabelPosition` TEXT, `itemNewLabelSize` INTEGER NOT NULL, `borderRadius` INTEGER NOT NULL, `borderWidth` INTEGER NOT NULL, `borderColor` TEXT, `title` TEXT, `showTitle` INTEGER NOT NULL, `titleSize` INTEGER NOT NULL, `titleColor` TEXT, `storyTextPosition` TEXT, `verticalSpacing` INTEGER NOT NULL, `horizontalSpacing` INTEGER NOT NULL, `itemsGap` INTEGER NOT NULL, `headerBorderSize` INTEGER NOT NULL, `headerBorderColor` TEXT, `headerAlign` TEXT, `modalBackground` TEXT, `modalBtnWidth` INTEGER NOT NULL, `modalBtnHeight` INTEGER NOT NULL, `modalBtnBackground` TEXT, `modalBtnFill` TEXT, PRIMARY KEY(`widgetId`))");
        // One ad configuration per widgetId. Every column is NOT NULL, so each field must be
        // supplied on insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `adConfigs` (`widgetId` INTEGER NOT NULL, `provider` TEXT NOT NULL, `startAdsAt` INTEGER NOT NULL, `frequency` INTEGER NOT NULL, `maxCount` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `adLabel` TEXT NOT NULL, `adLabelBackground` TEXT NOT NULL, `adLabelColor` TEXT NOT NULL, `allowAdSkip` INTEGER NOT NULL, `minAutoAdvance` INTEGER NOT NULL, `adLabelFontSize` INTEGER NOT NULL, `adUnitPath` TEXT NOT NULL, PRIMARY KEY(`widgetId`))");
        // Key (widgetId, configProperty) allows at most one font row per configuration property
        // per widget. fontId is the only optional column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fonts` (`widgetId` INTEGER NOT NULL, `configProperty` TEXT NOT NULL, `type` TEXT NOT NULL, `family` TEXT NOT NULL, `fontId` TEXT, PRIMARY KEY(`widgetId`, `configProperty`))");
        // Keyed by id alone; html is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `base_templates` (`id` INTEGER NOT NULL, `html` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by id alone; all three remaining columns are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `widget_base_template` (`id` INTEGER NOT NULL, `mode` TEXT NOT NULL, `baseWidgetJsUrl` TEXT NOT NULL, `baseTemplateLastHash` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Bookkeeping table that Room reads on later opens to compare the stored hash with the one
        // expected by this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id makes INSERT OR REPLACE overwrite the same row each time, so the table
        // never holds more than one hash. The string must stay identical to the first hash
        // argument passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd3837a23dd36d74315743bd2c95c1643')");
      }

      // Used when Room falls back to destructive migration. It drops all eight tables, after which
      // RoomOpenHelper recreates them through createAllTables, so any stored data is lost.
      // room_master_table is not dropped here; createAllTables overwrites its row anyway.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `stories`");
        _db.execSQL("DROP TABLE IF EXISTS `seen`");
        _db.execSQL("DROP TABLE IF EXISTS `widgets`");
        _db.execSQL("DROP TABLE IF EXISTS `configurations`");
        _db.execSQL("DROP TABLE IF EXISTS `adConfigs`");
        _db.execSQL("DROP TABLE IF EXISTS `fonts`");
        _db.execSQL("DROP TABLE IF EXISTS `base_templates`");
        _db.execSQL("DROP TABLE IF EXISTS `widget_base_template`");
        // mCallbacks is null when no callbacks were registered, and then nothing is notified.
        // Callbacks run only after every drop has finished, so they see the emptied schema.
        if (mCallbacks != null) {
          // Iterates by index with the size read once, calling each registered callback in list
          // order.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file. It only forwards the event to registered
      // callbacks in list order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection before the tracker is initialised and before callbacks run, so
        // queries issued from an onOpen callback go through this connection.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection so later writes to the eight
        // tracked tables can be reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations are applied.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text sync triggers, if any exist, so migration SQL that alters
        // tables is not blocked or duplicated by them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // No post-migration work is needed; nothing removed in onPreMigrate is recreated here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected layout of each table, reads the real layout from the file with
      // TableInfo.read, and compares them. Tables are checked in a fixed order and the first
      // mismatch is returned at once, so later tables are not examined. A failed result makes Room
      // reject the open with a message naming the table, the entity class and both layouts.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, type, NOT NULL flag, position in the primary key, default
        // value and origin. Key positions follow the PRIMARY KEY clause: id is 1, widgetId is 2,
        // tags is 3. Every other column uses 0, meaning it is not part of the key. The initial
        // capacity of 18 equals the number of columns put below.
        final HashMap<String, TableInfo.Column> _columnsStories = new HashMap<String, TableInfo.Column>(18);
        _columnsStories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("tags", new TableInfo.Column("tags", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("handle", new TableInfo.Column("handle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("live", new TableInfo.Column("live", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("originalPoster", new TableInfo.Column("originalPoster", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("resizedPoster", new TableInfo.Column("resizedPoster", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("posterPortrait", new TableInfo.Column("posterPortrait", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("posterLandscape", new TableInfo.Column("posterLandscape", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("posterSquare", new TableInfo.Column("posterSquare", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("published", new TableInfo.Column("published", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("publishedAt", new TableInfo.Column("publishedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("storyType", new TableInfo.Column("storyType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are expected; an empty set must match an empty set read from the file.
        final HashSet<TableInfo.ForeignKey> _foreignKeysStories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStories = new HashSet<TableInfo.Index>(1);
        _indicesStories.add(new TableInfo.Index("index_stories_publishedAt", false, Arrays.asList("publishedAt"), Arrays.asList("ASC")));
        final TableInfo _infoStories = new TableInfo("stories", _columnsStories, _foreignKeysStories, _indicesStories);
        // Reads the actual columns, foreign keys and indices of the stories table from the open
        // file.
        final TableInfo _existingStories = TableInfo.read(_db, "stories");
        // TableInfo equality compares name, columns, foreign keys and indices. On a mismatch the
        // message puts the expected and found layouts side by side.
        if (!_infoStories.equals(_existingStories)) {
          return new RoomOpenHelper.ValidationResult(false, "stories(com.calbedex.android_sdk.db.entity.StoryEntity).\n"
                  + " Expected:\n" + _infoStories + "\n"
                  + " Found:\n" + _existingStories);
        }
        // The seen key is (widgetId, storyId, tags) at positions 1 to 3; seenAt is nullable and
        // outside the key.
        final HashMap<String, TableInfo.Column> _columnsSeen = new HashMap<String, TableInfo.Column>(4);
        _columnsSeen.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSeen.put("storyId", new TableInfo.Column("storyId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSeen.put("tags", new TableInfo.Column("tags", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSeen.put("seenAt", new TableInfo.Column("seenAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSeen = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSeen = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSeen = new TableInfo("seen", _columnsSeen, _foreignKeysSeen, _indicesSeen);
        final TableInfo _existingSeen = TableInfo.read(_db, "seen");
        if (!_infoSeen.equals(_existingSeen)) {
          return new RoomOpenHelper.ValidationResult(false, "seen(com.calbedex.android_sdk.db.entity.SeenEntity).\n"
                  + " Expected:\n" + _infoSeen + "\n"
                  + " Found:\n" + _existingSeen);
        }
        // tags is the 16th column declared in the widgets table, but it gets key position 2
        // because the key is (id, tags). Position follows the PRIMARY KEY clause, not declaration
        // order.
        final HashMap<String, TableInfo.Column> _columnsWidgets = new HashMap<String, TableInfo.Column>(22);
        _columnsWidgets.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("arrowStyle", new TableInfo.Column("arrowStyle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("autoplay", new TableInfo.Column("autoplay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("autoplayDelay", new TableInfo.Column("autoplayDelay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("backgroundColor", new TableInfo.Column("backgroundColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("fontFamily", new TableInfo.Column("fontFamily", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("itemEffect", new TableInfo.Column("itemEffect", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("openLinksInModal", new TableInfo.Column("openLinksInModal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("openLinksInModalDesktop", new TableInfo.Column("openLinksInModalDesktop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("planName", new TableInfo.Column("planName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("published", new TableInfo.Column("published", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("showTitle", new TableInfo.Column("showTitle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("skipBookend", new TableInfo.Column("skipBookend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("tags", new TableInfo.Column("tags", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("defaultDirection", new TableInfo.Column("defaultDirection", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("widgetTitle", new TableInfo.Column("widgetTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("additionalProps", new TableInfo.Column("additionalProps", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("gridColumnsCount", new TableInfo.Column("gridColumnsCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidgets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidgets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidgets = new TableInfo("widgets", _columnsWidgets, _foreignKeysWidgets, _indicesWidgets);
        final TableInfo _existingWidgets = TableInfo.read(_db, "widgets");
        if (!_infoWidgets.equals(_existingWidgets)) {
          return new RoomOpenHelper.ValidationResult(false, "widgets(com.calbedex.android_sdk.db.entity.WidgetEntity).\n"
                  + " Expected:\n" + _infoWidgets + "\n"
                  + " Found:\n" + _existingWidgets);
        }
        // Capacity 49 matches the 49 configuration columns. widgetId is the only key column, at
        // position 1.
        final HashMap<String, TableInfo.Column> _columnsConfigurations = new HashMap<String, TableInfo.Column>(49);
        _columnsConfigurations.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("background", new TableInfo.Column("background", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemImgHeight", new TableInfo.Column("itemImgHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemImgWidth", new TableInfo.Column("itemImgWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemRadius", new TableInfo.Column("itemRadius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemRadiusUnit", new TableInfo.Column("itemRadiusUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemFontSize", new TableInfo.Column("itemFontSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemColor", new TableInfo.Column("itemColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemTextAlign", new TableInfo.Column("itemTextAlign", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemTitleShow", new TableInfo.Column("itemTitleShow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemBorderWidth", new TableInfo.Column("itemBorderWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemBorderColor", new TableInfo.Column("itemBorderColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemBorderPadding", new TableInfo.Column("itemBorderPadding", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemSeenOpacity", new TableInfo.Column("itemSeenOpacity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemSeenBorderColor", new TableInfo.Column("itemSeenBorderColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemSeenBorderWidth", new TableInfo.Column("itemSeenBorderWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemMarkAsSeen", new TableInfo.Column("itemMarkAsSeen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemLiveLabel", new TableInfo.Column("itemLiveLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemLiveBackground", new TableInfo.Column("itemLiveBackground", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemLiveColor", new TableInfo.Column("itemLiveColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemLiveLabelSize", new TableInfo.Column("itemLiveLabelSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemLiveBorderWidth", new TableInfo.Column("itemLiveBorderWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemLiveBorderColor", new TableInfo.Column("itemLiveBorderColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemLiveLabelPosition", new TableInfo.Column("itemLiveLabelPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemNewLabelShow", new TableInfo.Column("itemNewLabelShow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemNewLabel", new TableInfo.Column("itemNewLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemNewBackground", new TableInfo.Column("itemNewBackground", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemNewColor", new TableInfo.Column("itemNewColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemNewLabelPosition", new TableInfo.Column("itemNewLabelPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemNewLabelSize", new TableInfo.Column("itemNewLabelSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("borderRadius", new TableInfo.Column("borderRadius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("borderWidth", new TableInfo.Column("borderWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("borderColor", new TableInfo.Column("borderColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("showTitle", new TableInfo.Column("showTitle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("titleSize", new TableInfo.Column("titleSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("titleColor", new TableInfo.Column("titleColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("storyTextPosition", new TableInfo.Column("storyTextPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("verticalSpacing", new TableInfo.Column("verticalSpacing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("horizontalSpacing", new TableInfo.Column("horizontalSpacing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("itemsGap", new TableInfo.Column("itemsGap", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("headerBorderSize", new TableInfo.Column("headerBorderSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("headerBorderColor", new TableInfo.Column("headerBorderColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("headerAlign", new TableInfo.Column("headerAlign", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("modalBackground", new TableInfo.Column("modalBackground", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("modalBtnWidth", new TableInfo.Column("modalBtnWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("modalBtnHeight", new TableInfo.Column("modalBtnHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("modalBtnBackground", new TableInfo.Column("modalBtnBackground", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("modalBtnFill", new TableInfo.Column("modalBtnFill", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigurations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfigurations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfigurations = new TableInfo("configurations", _columnsConfigurations, _foreignKeysConfigurations, _indicesConfigurations);
        final TableInfo _existingConfigurations = TableInfo.read(_db, "configurations");
        if (!_infoConfigurations.equals(_existingConfigurations)) {
          return new RoomOpenHelper.ValidationResult(false, "configurations(com.calbedex.android_sdk.db.entity.ConfigurationEntity).\n"
                  + " Expected:\n" + _infoConfigurations + "\n"
                  + " Found:\n" + _existingConfigurations);
        }
        // Every adConfigs column is expected NOT NULL, matching the CREATE statement. Relaxing one
        // column in either place alone fails validation.
        final HashMap<String, TableInfo.Column> _columnsAdConfigs = new HashMap<String, TableInfo.Column>(13);
        _columnsAdConfigs.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfigs.put("provider", new TableInfo.Column("provider", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfigs.put("startAdsAt", new TableInfo.Column("startAdsAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfigs.put("frequency", new TableInfo.Column("frequency", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfigs.put("maxCount", new TableInfo.Column("maxCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfigs.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfigs.put("adLabel", new TableInfo.Column("adLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfigs.put("adLabelBackground", new TableInfo.Column("adLabelBackground", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfigs.put("adLabelColor", new TableInfo.Column("adLabelColor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfigs.put("allowAdSkip", new TableInfo.Column("allowAdSkip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfigs.put("minAutoAdvance", new TableInfo.Column("minAutoAdvance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfigs.put("adLabelFontSize", new TableInfo.Column("adLabelFontSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfigs.put("adUnitPath", new TableInfo.Column("adUnitPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdConfigs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdConfigs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdConfigs = new TableInfo("adConfigs", _columnsAdConfigs, _foreignKeysAdConfigs, _indicesAdConfigs);
        final TableInfo _existingAdConfigs = TableInfo.read(_db, "adConfigs");
        if (!_infoAdConfigs.equals(_existingAdConfigs)) {
          return new RoomOpenHelper.ValidationResult(false, "adConfigs(com.calbedex.android_sdk.db.entity.AdsConfigEntity).\n"
                  + " Expected:\n" + _infoAdConfigs + "\n"
                  + " Found:\n" + _existingAdConfigs);
        }
        // Two-column key: widgetId at position 1 and configProperty at position 2.
        final HashMap<String, TableInfo.Column> _columnsFonts = new HashMap<String, TableInfo.Column>(5);
        _columnsFonts.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFonts.put("configProperty", new TableInfo.Column("configProperty", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFonts.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFonts.put("family", new TableInfo.Column("family", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFonts.put("fontId", new TableInfo.Column("fontId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFonts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFonts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFonts = new TableInfo("fonts", _columnsFonts, _foreignKeysFonts, _indicesFonts);
        final TableInfo _existingFonts = TableInfo.read(_db, "fonts");
        if (!_infoFonts.equals(_existingFonts)) {
          return new RoomOpenHelper.ValidationResult(false, "fonts(com.calbedex.android_sdk.db.entity.Font).\n"
                  + " Expected:\n" + _infoFonts + "\n"
                  + " Found:\n" + _existingFonts);
        }
        // base_templates has two columns, with id as the sole key column.
        final HashMap<String, TableInfo.Column> _columnsBaseTemplates = new HashMap<String, TableInfo.Column>(2);
        _columnsBaseTemplates.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseTemplates.put("html", new TableInfo.Column("html", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBaseTemplates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBaseTemplates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBaseTemplates = new TableInfo("base_templates", _columnsBaseTemplates, _foreignKeysBaseTemplates, _indicesBaseTemplates);
        final TableInfo _existingBaseTemplates = TableInfo.read(_db, "base_templates");
        if (!_infoBaseTemplates.equals(_existingBaseTemplates)) {
          return new RoomOpenHelper.ValidationResult(false, "base_templates(com.calbedex.android_sdk.db.entity.BaseTemplate).\n"
                  + " Expected:\n" + _infoBaseTemplates + "\n"
                  + " Found:\n" + _existingBaseTemplates);
        }
        // widget_base_template has four columns, all NOT NULL, with id as the sole key column.
        final HashMap<String, TableInfo.Column> _columnsWidgetBaseTemplate = new HashMap<String, TableInfo.Column>(4);
        _columnsWidgetBaseTemplate.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetBaseTemplate.put("mode", new TableInfo.Column("mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetBaseTemplate.put("baseWidgetJsUrl", new TableInfo.Column("baseWidgetJsUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetBaseTemplate.put("baseTemplateLastHash", new TableInfo.Column("baseTemplateLastHash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidgetBaseTemplate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidgetBaseTemplate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidgetBaseTemplate = new TableInfo("widget_base_template", _columnsWidgetBaseTemplate, _foreignKeysWidgetBaseTemplate, _indicesWidgetBaseTemplate);
        final TableInfo _existingWidgetBaseTemplate = TableInfo.read(_db, "widget_base_template");
        if (!_infoWidgetBaseTemplate.equals(_existingWidgetBaseTemplate)) {
          return new RoomOpenHelper.ValidationResult(false, "widget_base_template(com.calbedex.android_sdk.db.entity.WidgetBaseTemplateEntity).\n"
                  + " Expected:\n" + _infoWidgetBaseTemplate + "\n"
                  + " Found:\n" + _existingWidgetBaseTemplate);
        }
        // Reached only when all eight tables matched exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d3837a23dd36d74315743bd2c95c1643", "dde32318c7baec0df32d45ac8aee6c91");
    // Passes the context and file name from Room's configuration together with the callback built
    // above. The callback is what makes create, migrate and validate run when the file is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the database configuration. The helper it returns performs the actual
    // file opening and calls back into the delegate.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Both maps are empty because this schema declares no full-text shadow tables and no views. Only
   * the eight tables named here can produce change notifications for observers.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "stories","seen","widgets","configurations","adConfigs","fonts","base_templates","widget_base_template");
  }

  /**
   * Deletes every row from all eight tables while keeping the schema. room_master_table is left
   * alone, so the stored hash stays valid.
   */
  @Override
  public void clearAllTables() {
    // Fails when called on the main thread, so callers must run this on a background thread.
    assertNotMainThread();
    // Obtaining the writable database may itself trigger table creation or migration if the file
    // has not been opened yet.
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      // All eight deletes share one transaction, so a failure partway leaves every table untouched
      // rather than some emptied.
      beginTransaction();
      _db.execSQL("DELETE FROM `stories`");
      _db.execSQL("DELETE FROM `seen`");
      _db.execSQL("DELETE FROM `widgets`");
      _db.execSQL("DELETE FROM `configurations`");
      _db.execSQL("DELETE FROM `adConfigs`");
      _db.execSQL("DELETE FROM `fonts`");
      _db.execSQL("DELETE FROM `base_templates`");
      _db.execSQL("DELETE FROM `widget_base_template`");
      // Without this mark, endTransaction in the finally block would roll back all the deletes.
      setTransactionSuccessful();
    } finally {
      endTransaction();
      // Runs even when the deletes failed. A full checkpoint copies write-ahead-log pages into the
      // main file, and the returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had already opened an outer
      // transaction, the connection is still in one after endTransaction, and the space
      // reclamation is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs. This lets Room
   * check that every required converter was supplied when the database is built.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(StoriesDao.class, StoriesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WidgetDao.class, WidgetDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BaseTemplateDao.class, BaseTemplateDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WidgetBaseTemplateDao.class, WidgetBaseTemplateDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs are needed, so an empty set is returned.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * No automatic migrations are declared. Moving from an older schema version relies on migrations
   * or fallbacks set on the database builder.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  /**
   * Double-checked lazy creation. The first read skips the lock once the DAO exists, and the
   * second check inside the lock makes sure racing threads build only one StoriesDao_Impl and all
   * get the same instance.
   */
  @Override
  public StoriesDao storiesDao() {
    if (storiesDao != null) {
      return storiesDao;
    } else {
      // Locks on the database object itself, the same monitor used by the other three DAO getters,
      // so their first creations are serialised against each other.
      synchronized(this) {
        if(storiesDao == null) {
          storiesDao = new StoriesDao_Impl(this);
        }
        return storiesDao;
      }
    }
  }

  /**
   * Same double-checked lazy creation as storiesDao, producing a single WidgetDao_Impl bound to
   * this database.
   */
  @Override
  public WidgetDao widgetsDao() {
    if (widgetsDao != null) {
      return widgetsDao;
    } else {
      synchronized(this) {
        if(widgetsDao == null) {
          widgetsDao = new WidgetDao_Impl(this);
        }
        return widgetsDao;
      }
    }
  }

  /**
   * Same double-checked lazy creation, producing a single BaseTemplateDao_Impl bound to this
   * database.
   */
  @Override
  public BaseTemplateDao baseTemplateDao() {
    if (baseTemplateDao != null) {
      return baseTemplateDao;
    } else {
      synchronized(this) {
        if(baseTemplateDao == null) {
          baseTemplateDao = new BaseTemplateDao_Impl(this);
        }
        return baseTemplateDao;
      }
    }
  }

  /**
   * Same double-checked lazy creation, producing a single WidgetBaseTemplateDao_Impl bound to this
   * database.
   */
  @Override
  public WidgetBaseTemplateDao widgetBaseTemplateDao() {
    if (widgetBaseTemplateDao != null) {
      return widgetBaseTemplateDao;
    } else {
      synchronized(this) {
        if(widgetBaseTemplateDao == null) {
          widgetBaseTemplateDao = new WidgetBaseTemplateDao_Impl(this);
        }
        return widgetBaseTemplateDao;
      }
    }
  }
}
