/*
 * Declares the four DAOs that the SDK reaches through CyteZo.getDatabase(): stories with their
 * seen state, widgets with their configuration, ads config and fonts, and the two single-row
 * template caches.
 */
package com.calbedex.android_sdk.db

import androidx.room.RoomDatabase
import com.calbedex.android_sdk.db.dao.BaseTemplateDao
import com.calbedex.android_sdk.db.dao.StoriesDao
import com.calbedex.android_sdk.db.dao.WidgetBaseTemplateDao
import com.calbedex.android_sdk.db.dao.WidgetDao

/**
 * The SDK's Room database. Room.databaseBuilder finds its implementation, CytezoDatabase_Impl, by
 * name.
 */
abstract class CytezoDatabase : RoomDatabase() {
    abstract fun storiesDao(): StoriesDao

    abstract fun widgetsDao(): WidgetDao

    abstract fun baseTemplateDao(): BaseTemplateDao

    abstract fun widgetBaseTemplateDao(): WidgetBaseTemplateDao
}
