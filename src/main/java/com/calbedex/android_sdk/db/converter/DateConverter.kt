package com.calbedex.android_sdk.db.converter

import java.util.Date

/**
 * Stores dates as epoch milliseconds; null stays null both ways.
 */
class DateConverter {
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }
}
