package com.calbedex.android_sdk.repository.mapper

/**
 * Converts a model parsed from the server into what the database stores.
 */
internal interface Mapper<R, E> {
    fun fromRemote(remote: R): E
}
