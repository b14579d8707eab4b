/*
 * Adapts a downstream collector of product lists into a collector of raw channel messages, passing
 * on parsed products only for supported events.
 */
package com.zendevia.channelconn.internal.product

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.product.LivestreamProduct
import kotlinx.coroutines.flow.FlowCollector

internal class ProductMessageFilter(
    private val downstream: FlowCollector<List<LivestreamProduct>>,
    private val source: ProductDataSource
) : FlowCollector<ChannelMessage> {

    override suspend fun emit(value: ChannelMessage) {
        val products = if (value.event in ProductDataSource.SUPPORTED_EVENTS) {
            when (value.event) {
                "update_product" -> {
                    source.parseProducts(value)
                }

                "phx_reply" -> {
                    // Any status other than the literal error counts as success, including a null
                    // status, so such a reply is parsed.
                    if (value.status != "error") {
                        source.parseProducts(value)
                    } else {
                        null
                    }
                }

                else -> {
                    null
                }
            }
        } else {
            null
        }

        // Null covers unsupported events, error replies and payloads without a products list. An
        // empty parsed list is still emitted.
        if (products != null) {
            downstream.emit(products)
        }
    }
}
