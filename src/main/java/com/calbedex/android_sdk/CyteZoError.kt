package com.calbedex.android_sdk

/**
 * A failure reported to the app's listeners: what went wrong (type), with what kind of object
 * (objectType) and which one (id), with a message and the underlying error when there is one.
 */
class CyteZoError(
    val type: ErrorType,
    val objectType: ObjectType,
    val id: Long?,
    val message: String,
    val error: Throwable?
) {
    enum class ErrorType {
        AD_LOAD_FAILED,
        WIDGET_LOAD_FAILED
    }

    enum class ObjectType {
        ADS,
        WIDGET
    }
}
