package com.calbedex.android_sdk

/**
 * The CyteZo server region an app talks to. The system property "cytezo.baseUrl.<NAME>" (for
 * example cytezo.baseUrl.EU) replaces the built-in base URL, so runs and tests can point the SDK
 * at another server. A base URL ends in '/'.
 */
enum class CyteZoEnv(private val defaultBaseUrl: String) {
    EU("https://eu.cytezo.com/"),
    US("https://us.cytezo.com/"),
    DEV("https://dev.cytezo.com/");

    val baseUrl: String
        get() = System.getProperty("cytezo.baseUrl.$name") ?: defaultBaseUrl
}
