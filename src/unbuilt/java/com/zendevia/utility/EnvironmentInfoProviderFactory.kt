/*
 * Hides the internal implementation and returns a new context-backed provider on every call.
 */
package com.zendevia.utility

import android.content.Context
import com.zendevia.utility.internal.EnvironmentInfoProviderImpl

object EnvironmentInfoProviderFactory {
    fun create(context: Context): EnvironmentInfoProvider =
        EnvironmentInfoProviderImpl(context)
}
