/*
 * Builds a WidgetEntity from a remote widget by copying its fields across in constructor order.
 */
package com.calbedex.android_sdk.repository.mapper

import com.calbedex.android_sdk.db.entity.WidgetEntity
import com.calbedex.android_sdk.network.model.Widget

internal class WidgetMapper : Mapper<Widget, WidgetEntity> {
    /**
     * The arguments are positional, so their order must match the WidgetEntity constructor. The
     * sixteenth slot is always an empty string. additionalProps are joined with commas, so
     * ["a","b"] becomes "a,b" and an empty list becomes "".
     */
    override fun fromRemote(remote: Widget) = WidgetEntity(
        remote.id,
        remote.accountId,
        remote.arrowStyle,
        remote.autoplay,
        remote.autoplayDelay,
        remote.backgroundColor,
        remote.fontFamily,
        remote.itemEffect,
        remote.name,
        remote.openLinksInModal,
        remote.openLinksInModalDesktop,
        remote.planName,
        remote.published,
        remote.showTitle,
        remote.skipBookend,
        "",
        remote.defaultDirection,
        remote.type,
        remote.widgetTitle,
        remote.updatedAt,
        remote.additionalProps.joinToString(","),
        remote.gridColumnsCount
    )
}
