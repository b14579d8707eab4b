/*
 * Builds the items part of the feed selection: ItemsConnectionMutation adds the feed's id and an
 * itemsConnection entry paged by first and after. That entry's selection comes from
 * ItemsConnectionSelection, built on the shared request. A private gqlParameter maps values to
 * GqlParameterType by their reified type.
 */
package com.zendevia.feed.internal.remote.channelhashtags

import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

internal class ItemsConnectionMutation(
    private val pageSize: Int,
    private val remote: ChannelHashtagsRequest,
    private val cursor: String?
) : (GqlField) -> Unit {
    override fun invoke(feed: GqlField) {
        feed.field("id")
        // first infers T as Int and takes an Int branch, so a pageSize of 20 gives Int("first",
        // 20); after infers String and takes the String branch.
        feed.mutation(
            "itemsConnection",
            gqlParamOf(
                gqlParameter("first", pageSize),
                gqlParameter("after", cursor)
            ),
            ItemsConnectionSelection(remote)
        )
    }
}

// Wraps a value in the GqlParameterType that matches its type.
@Suppress("UNCHECKED_CAST")
private inline fun <reified T : Any> gqlParameter(name: String, value: T?): GqlParameterType = when {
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
    // Only the exact Enum type reaches this toString branch; a concrete enum class fails it and
    // falls to the isEnum check below.
    T::class.java == Enum::class.java -> GqlParameterType.String(name, value.toString())
    T::class.java.isEnum -> GqlParameterType.Enum(name, value as Enum<*>)
    // Each map entry becomes a ListParam named by its key, so mapOf("tags" to listOf("a")) yields
    // MapParam(name, [ListParam("tags", ["a"])]); any other type throws IllegalStateException from
    // error.
    T::class.java == Map::class.java -> GqlParameterType.MapParam(
        name,
        (value as Map<String, List<*>>).map { GqlParameterType.ListParam(it.key, it.value) }
    )
    else -> error("${T::class.java} is not supported by GqlDSL yet.")
}
