/*
 * Reports host app version, OS, language, screen size, country and locales from the context, Build
 * constants and the default or system locale. Each call reads fresh values.
 */
package com.zendevia.utility.internal

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import androidx.core.os.ConfigurationCompat
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.getPackageInfoCompat
import java.util.Locale

internal class EnvironmentInfoProviderImpl(private val context: Context): EnvironmentInfoProvider {

    override fun getHostAppVersionName(): String? {
        return context.getPackageInfoCompat().versionName
    }

    override fun getOsVersion(): String {
        return android.os.Build.VERSION.RELEASE
    }

    override fun getOS(): String {
        return "android"
    }

    override fun getLanguage(): String {
        return Locale.getDefault().toString().replace("_","-")
    }

    override fun getPlatform(): String {
        return "android_sdk"
    }

    override fun getDisplayWidth(): Int {
        return context.resources.displayMetrics.widthPixels
    }

    override fun getDisplayHeight(): Int {
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * Uses system-wide rather than app resources and takes the first locale; its country can be an
     * empty string.
     */
    override fun getCountryCode(): String {
        return ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0].country
    }

    override fun getSystemCommaSeparatedLocales(): String {
        // From API 24 returns the whole default list as comma-separated language tags, such as
        // en-US,fr-FR; earlier versions return only the default language code, such as en.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault().toLanguageTags()
        } else {
            Locale.getDefault().language
        }
    }
}
