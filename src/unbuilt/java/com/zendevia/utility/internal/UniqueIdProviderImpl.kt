/*
 * Lazily creates one random UUID held in a companion field, so all instances share it for the
 * process lifetime.
 */
package com.zendevia.utility.internal

import com.zendevia.utility.UniqueIdProvider
import java.util.UUID

internal class UniqueIdProviderImpl : UniqueIdProvider{
    companion object{
        private var cachedUuid : String = ""
    }

    override fun getUUID(): String {
        if (cachedUuid.isEmpty()){
            cachedUuid = UUID.randomUUID().toString()
        }
        return cachedUuid
    }

}
