/*
 * Builds a URL-encoded user agent: the JVM http.agent property followed by a bracketed list of
 * tagged app, SDK-product, carrier, locale and device fields. Package, label, version and carrier
 * lookups are lazy and fall back to an empty string when they throw. A failed lookup therefore
 * yields an empty field rather than an exception. Build values are read at construction.
 */
package com.zendevia.useragent.internal

import android.content.Context
import android.telephony.TelephonyManager
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.useragent.UserAgentConfigProvider
import com.zendevia.useragent.UserAgentInfoHelper
import com.zendevia.utility.getApplicationInfoCompat
import java.net.URLEncoder

internal class UserAgentInfoHelperImpl(
    private val context: Context,
    private val configProvider: UserAgentConfigProvider,
    private val localeProvider: LocaleProvider
) : UserAgentInfoHelper {

    private val baseUserAgent: String by lazy {
        System.getProperty("http.agent") ?: ""
    }

    private val applicationLabel: String by lazy {
        runCatching {
            val applicationInfo = context.getApplicationInfoCompat()
            context.packageManager.getApplicationLabel(applicationInfo).toString()
        }.getOrDefault("")
    }

    private val applicationVersionName: String by lazy {
        runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrDefault("")
    }

    private val applicationPackageName: String by lazy {
        runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).packageName
        }.getOrDefault("")
    }

    /**
     * A missing telephony service makes the cast throw inside runCatching, which gives an empty
     * carrier.
     */
    private val deviceCarrier: String by lazy {
        runCatching {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            telephonyManager.networkOperatorName
        }.getOrDefault("")
    }

    private val deviceModel: String = android.os.Build.MODEL
    private val osVersion = android.os.Build.VERSION.RELEASE
    private val manufacturer: String = android.os.Build.MANUFACTURER

    override fun getUserAgentInfo(): String {
        val userAgentBaseString = baseUserAgent

        // Pair order is the output order, and the package name is emitted under two tags. Locale
        // underscores become hyphens, so en_US becomes en-US.
        val fieldMap = listOf(
            "FWBI" to applicationPackageName,
            "FWAN" to configProvider.productName,
            "FWAV" to configProvider.productVersion,

            "FWCN" to applicationPackageName,
            "FWCA" to applicationLabel,
            "FWCV" to applicationVersionName,
            "FWCR" to deviceCarrier,

            "FWLC" to localeProvider.getLocale().toString().replace("_", "-"),
            "FWMD" to manufacturer,
            "FWSN" to "android",
            "FWSV" to osVersion,
            "FWDV" to deviceModel
        )

        // Produces text such as [FWBI/pkg;FWAN/name;...], with ; between entries and / between tag
        // and value.
        val fieldInfo = fieldMap.joinToString(";", prefix = "[", postfix = "]") {
            "${it.first}/${it.second}"
        }

        val fullUserAgent = "$userAgentBaseString $fieldInfo"

        // URLEncoder writes spaces as +, so + is swapped for %20. A literal + in the input was
        // already encoded as %2B and is unaffected.
        return URLEncoder
            .encode(fullUserAgent, "utf-8")
            .replace("+", "%20")
    }
}
