/*
 * Serializable, read-only flag for whether stored data is encrypted, with a factory that returns
 * it switched off.
 */
package com.moengage.core.config

import kotlinx.serialization.Serializable

@Serializable
class StorageEncryptionConfig(val isEncryptionEnabled: Boolean) {
    companion object {
        fun defaultConfig(): StorageEncryptionConfig {
            return StorageEncryptionConfig(
                isEncryptionEnabled = false
            )
        }
    }

    /**
     * The text labels the flag isStorageEncryptionEnabled and leaves out the class name.
     */
    override fun toString(): String {
        return "(isStorageEncryptionEnabled=$isEncryptionEnabled)"
    }
}
