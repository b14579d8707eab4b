/*
 * Builds the root of the paged feed query: FeedQuery adds one "feed" entry keyed by the feed id
 * and hands the page size, the request and the cursor to FeedSelection for the nested part. A
 * private copy of gqlParameter turns Kotlin values into GqlParameterType arguments by checking
 * their reified type.
 */
package com.zendevia.feed.internal.remote.channelhashtags

import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.GqlQuery
import com.zendevia.gql.gqlParamOf

/**
 * Root query: one "feed" field for feedId, whose items are selected by FeedSelection.
 */
internal class FeedQuery(
    private val feedId: String?,
    private val remote: ChannelHashtagsRequest,
    private val after: String?
) : (GqlQuery) -> Unit {

    /**
     * Fixed page size of 20, handed to FeedSelection for every page.
     */
    private val pageSize = 20

    /**
     * Called with the root GqlQuery by whatever builder it is handed to; the after cursor is
     * passed to FeedSelection unchanged.
     */
    override fun invoke(query: GqlQuery) {
        // feedId is typed String?, so gqlParameter always takes its String branch here, null or
        // not.
        query.mutation(
            "feed",
            gqlParamOf(
                gqlParameter("id", feedId)
            ),
            FeedSelection(pageSize, remote, after)
        )
    }
}

// Wraps a value in the GqlParameterType that matches its type.
@Suppress("UNCHECKED_CAST")
private inline fun <reified T : Any> gqlParameter(name: String, value: T?): GqlParameterType = when {
    // Branches are tried top to bottom on the reified Java class; Double, Float, Int and Boolean
    // each appear twice so that both the primitive and the boxed class match.
    T::class.java == String::class.java -> GqlParameterType.String(name, value as String)
    T::class.java == Double::class.java -> GqlParameterType.Double(name, value as Double)
    T::class.java == Double::class.javaObjectType -> GqlParameterType.Double(name, value as Double)
    T::class.java == Float::class.java -> GqlParameterType.Float(name, value as Float)
    T::class.java == Float::class.javaObjectType -> GqlParameterType.Float(name, value as Float)
    T::class.java == Int::class.java -> GqlParameterType.Int(name, value as Int)
    T::class.java == Int::class.javaObjectType -> GqlParameterType.Int(name, value as Int)
    T::class.java == Boolean::class.java -> GqlParameterType.Boolean(name, value as Boolean)
    T::class.java == Boolean::class.javaObjectType -> GqlParameterType.Boolean(name, value as Boolean)
    T::class.java == List::class.java -> GqlParameterType.ListParam(name, value as List<*>)
    T::class.java == Enum::class.java -> GqlParameterType.String(name, value.toString())
    T::class.java.isEnum -> GqlParameterType.Enum(name, value as Enum<*>)
    T::class.java == Map::class.java -> GqlParameterType.MapParam(
        name,
        (value as Map<String, List<*>>).map { GqlParameterType.ListParam(it.key, it.value) }
    )
    else -> error("${T::class.java} is not supported by GqlDSL yet.")
}
