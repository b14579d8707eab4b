/*
 * Serializable holder for whether requests use JWT authorization; defaultConfig returns a new
 * instance with it off, and the flag can be changed afterwards.
 */
package com.moengage.core.config

import kotlinx.serialization.Serializable

@Serializable
class NetworkAuthorizationConfig(var isJwtEnabled: Boolean) {

    companion object {
        @JvmStatic
        fun defaultConfig(): NetworkAuthorizationConfig {
            return NetworkAuthorizationConfig(
                isJwtEnabled = false
            )
        }
    }

    override fun toString(): String {
        return "NetworkAuthorizationConfig(isJwtEnabled=$isJwtEnabled)"
    }
}
