/*
 * Builds the GraphQL request strings that AbstractRemoteFeedQuery sends for one channel's feed,
 * and supplies `gqlParam`, which turns typed values into DSL parameters. `buildQuery` wraps a
 * `feed` field keyed by `id` around `ChannelFeedSelection`, and `operationName` wraps a
 * `createChannelPersonalizedFeed` mutation keyed by `channelId` around
 * `PersonalizedFeedSelection`. Both selections receive this instance and the same page size, and
 * each result is turned into text by `makeQueryString`.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.authentication.Authenticator
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.internal.NetworkStateHelper
import com.zendevia.feed.internal.log.FeedLogger
import com.zendevia.feed.internal.remote.AbstractRemoteFeedQuery
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlMutation
import com.zendevia.gql.gqlParamOf
import com.zendevia.gql.gqlQuery
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

/**
 * Page size passed as the item count to both the feed and the personalized feed selections.
 */
private const val FIRST_PAGE_COUNT = 20

class ChannelFeedRemote(
    val channelId: String,
    httpClient: HttpClient,
    authenticator: Authenticator,
    logger: FeedLogger,
    shareBaseUrl: String,
    feedResource: FeedResource,
    networkStateHelper: NetworkStateHelper,
    logoConfig: LogoConfig
) : AbstractRemoteFeedQuery(
    httpClient = httpClient,
    authenticator = authenticator,
    logger = logger,
    shareBaseUrl = shareBaseUrl,
    feedResource = feedResource,
    networkStateHelper = networkStateHelper,
    logoConfig = logoConfig
) {

    /**
     * The cursor is not a parameter here; it goes into `ChannelFeedSelection` together with the
     * page size.
     */
    override fun buildQuery(id: String?, cursor: String?): String = gqlQuery {
        mutation(
            "feed",
            gqlParamOf(
                gqlParam("id", id)
            ),
            ChannelFeedSelection(FIRST_PAGE_COUNT, this@ChannelFeedRemote, cursor)
        )
    }.makeQueryString()

    /**
     * Unlike `buildQuery`, this takes no id or cursor and builds a mutation keyed only by the
     * constructor's `channelId`.
     */
    override fun operationName(): String {
        return gqlMutation {
            mutation(
                "createChannelPersonalizedFeed",
                gqlParamOf(
                    gqlParam("channelId", channelId)
                ),
                PersonalizedFeedSelection(FIRST_PAGE_COUNT, this@ChannelFeedRemote)
            )
        }.makeQueryString()
    }

}

// Maps a value to the GraphQL parameter type matching its reified type.
@Suppress("UNCHECKED_CAST")
internal inline fun <reified T> gqlParam(name: String, value: T?): GqlParameterType = when {
    // The type is chosen from the reified `T` known at the call site, not from the runtime value;
    // for example, `gqlParam("first", 20)` infers `Int` and yields `GqlParameterType.Int`.
    T::class.java == String::class.java -> GqlParameterType.String(name, value as String)
    // Both the primitive and the boxed class objects are compared, so either form of `T` matches
    // the same branch.
    T::class.java == Double::class.javaPrimitiveType -> GqlParameterType.Double(name, value as Double)
    T::class.java == Double::class.javaObjectType -> GqlParameterType.Double(name, value as Double)
    T::class.java == Float::class.javaPrimitiveType -> GqlParameterType.Float(name, value as Float)
    T::class.java == Float::class.javaObjectType -> GqlParameterType.Float(name, value as Float)
    T::class.java == Int::class.javaPrimitiveType -> GqlParameterType.Int(name, value as Int)
    T::class.java == Int::class.javaObjectType -> GqlParameterType.Int(name, value as Int)
    T::class.java == Boolean::class.javaPrimitiveType -> GqlParameterType.Boolean(name, value as Boolean)
    T::class.java == Boolean::class.javaObjectType -> GqlParameterType.Boolean(name, value as Boolean)
    // This is an exact class comparison, so it matches only when `T` is `List` itself and not a
    // concrete list subtype.
    T::class.java == List::class.java -> GqlParameterType.ListParam(name, value as List<*>)
    // This must come before the `isEnum` check; it sends a `T` of the base `Enum` class to a
    // String parameter holding `toString()`.
    T::class.java == Enum::class.java -> GqlParameterType.String(name, value.toString())
    T::class.java.isEnum -> GqlParameterType.Enum(name, value as Enum<*>)
    T::class.java == Map::class.java -> {
        val map = value as Map<String, List<*>>
        // Each map entry becomes a nested list parameter named by its key; for example, `{"tags":
        // [a, b]}` gives `ListParam("tags", [a, b])`.
        GqlParameterType.MapParam(name, map.map { GqlParameterType.ListParam(it.key, it.value) })
    }
    else -> error(ChannelTypeErrors.unsupportedMessage(T::class.java, " is not supported by GqlDSL yet."))
}
