/*
 * Exposes livestream product data as flows created at construction. The product-list flow wraps
 * the channel connection's messages, and the highlight and disable flows wrap the entity source's
 * flows. Each wrapper receives this instance and calls back into parseProducts, which uses the
 * injected Gson to turn a message payload into typed products.
 */
package com.zendevia.channelconn.internal.product

import com.zendevia.channelconn.internal.ChannelConnection
import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.internal.entity.LivestreamEntityDataSource
import com.zendevia.channelconn.product.LivestreamProduct
import com.zendevia.channelconn.product.LivestreamProductDataSource
import com.zendevia.gson.Gson
import kotlinx.coroutines.flow.Flow

internal class ProductDataSource(
    messageObservable: MessageObservable,
    livestreamEntityDataSource: LivestreamEntityDataSource,
    private val gson: Gson
) : LivestreamProductDataSource {

    override val productsFlow: Flow<List<LivestreamProduct>>
    override val productHighlightEventFlow: ProductHighlightFlow
    override val productDisableEventFlow: ProductDisableFlow

    companion object {
        /**
         * These are the events whose payloads carry a products list; ProductMessageFilter ignores
         * every other event.
         */
        internal val SUPPORTED_EVENTS = listOf(
            "update_product",
            "phx_reply"
        )
    }

    init {
        // messageObservable must be a ChannelConnection; any other implementation makes this cast
        // throw, so construction fails.
        productsFlow = ProductsFlow((messageObservable as ChannelConnection).messageFlow(), this)
        productHighlightEventFlow = ProductHighlightFlow(livestreamEntityDataSource.highlightFlow(), this)
        productDisableEventFlow = ProductDisableFlow(livestreamEntityDataSource.disableFlow(), this)
    }

    // Round-trips each raw product map through JSON to build the typed product.
    internal fun parseProducts(message: ChannelMessage) =
        (message.payload["products"] as? List<*>)?.mapNotNull { product ->
            val productJson = gson.toJson(product as Map<*, *>?)
            gson.fromJson(productJson, LivestreamProduct::class.java)
        }
}
