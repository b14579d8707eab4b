/*
 * Pins the behaviour of the two config classes. Both default configs start with their flag off,
 * and each one serializes with kotlinx.serialization to a one-field JSON object and back. Their
 * toString calls give the exact texts checked.
 */
package com.moengage.core.config

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ConfigTest {

    @Test
    fun defaultConfigsStartDisabled() {
        assertFalse(NetworkAuthorizationConfig.defaultConfig().isJwtEnabled)
        assertFalse(StorageEncryptionConfig.defaultConfig().isEncryptionEnabled)
    }

    @Test
    fun jsonRoundTrip() {
        val network = Json.encodeToString(NetworkAuthorizationConfig.serializer(), NetworkAuthorizationConfig(true))
        assertEquals("""{"isJwtEnabled":true}""", network)
        assertEquals(true, Json.decodeFromString(NetworkAuthorizationConfig.serializer(), network).isJwtEnabled)

        val storage = Json.encodeToString(StorageEncryptionConfig.serializer(), StorageEncryptionConfig(true))
        assertEquals("""{"isEncryptionEnabled":true}""", storage)
        assertEquals(true, Json.decodeFromString(StorageEncryptionConfig.serializer(), storage).isEncryptionEnabled)
    }

    @Test
    fun toStringShowsTheFlag() {
        assertEquals("NetworkAuthorizationConfig(isJwtEnabled=true)", NetworkAuthorizationConfig(true).toString())
        // The two classes format toString differently, so each text is pinned exactly as it
        // stands.
        assertEquals("(isStorageEncryptionEnabled=false)", StorageEncryptionConfig(false).toString())
    }
}
