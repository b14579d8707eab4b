/*
 * Converts raw channel messages into heart events for the wrapped collector. A message whose event
 * is not in the heart data source's supported names emits nothing. A "heart_batch" message emits
 * its batch count as a LivestreamHeartEvent.
 */
package com.zendevia.channelconn.internal.heart

import com.zendevia.channelconn.heart.LivestreamHeartEvent
import com.zendevia.channelconn.internal.ChannelMessage
import kotlinx.coroutines.flow.FlowCollector

internal class HeartBatchCollector(
    private val collector: FlowCollector<LivestreamHeartEvent>,
    private val dataSource: HeartDataSource,
) : FlowCollector<ChannelMessage> {

    override suspend fun emit(value: ChannelMessage) {
        val event = when {
            !HeartDataSource.SUPPORTED_TYPES.contains(value.event) -> null
            value.event == "heart_batch" -> {
                // toInt drops the fraction, so a batch_count of 2.9 yields 2.
                val batchCount = value.payload["batch_count"] as Double
                LivestreamHeartEvent(batchCount.toInt())
            }
            else -> null
        }

        event?.let { collector.emit(event) }
    }
}
