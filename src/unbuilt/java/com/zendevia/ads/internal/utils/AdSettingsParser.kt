/*
 * Turns a JSON ad configuration string into AdSettings by picking placements by their type string.
 * parseSettings decodes the JSON with Gson, then builds the in-video pager setting from a pre-roll
 * CSAI tag, falling back to an interstitial, and builds the in-feed setting from an "rm_infeed"
 * placement. Both interstitial paths go through createInterstitial.
 */
package com.zendevia.ads.internal.utils

import com.zendevia.ads.config.AdConfig
import com.zendevia.ads.config.Placement
import com.zendevia.ads.internal.log.AdsLogWriter
import com.zendevia.common.ad.AdOption
import com.zendevia.common.ad.AdSettings
import com.zendevia.common.ad.InFeedAdSettings
import com.zendevia.common.ad.InVideoPagerAdSettings
import com.zendevia.gson.Gson
import com.zendevia.gson.JsonSyntaxException

class AdSettingsParser(
    private val gson: Gson,
    private val adOption: AdOption?,
    private val logger: AdsLogWriter,
) {
    fun parseSettings(jsonSettings: String?): AdSettings? {
        if (jsonSettings == null) return null

        // A syntax error is logged and gives a null result, like null input; other exceptions from
        // gson are not caught here.
        val adConfig = try {
            gson.fromJson(jsonSettings, AdConfig::class.java)
        } catch (e: JsonSyntaxException) {
            logger.e("Failed to parse ad settings: ${e.message}", exception = e)
            return null
        }

        val placements = adConfig?.placements
        // Only the first preroll placement is checked, so if it lacks a CSAI tag the result is
        // null even when a later preroll has one.
        var inVideoAdSettings: InVideoPagerAdSettings? = placements?.firstOrNull { it.placementType == "preroll" }
            ?.let { placement ->
                placement.adTags.firstOrNull { it.adInsertionMethod == "CSAI" }?.adTag
                    ?.let { adTagXml ->
                        val interstitial = placements.interstitialSettings
                        // The pre-roll also carries interstitial settings, so a config with both
                        // placement types yields both.
                        InVideoPagerAdSettings.PreRollIma(
                            adTagXml = adTagXml.appendQueryParams(adOption?.vastAttributes),
                            interstitialSettings = interstitial,
                        )
                    }
            }
        if (inVideoAdSettings == null) {
            // Unlike interstitialSettings, find takes the first interstitial placement even if all
            // its tags are empty, and createInterstitial then returns null.
            inVideoAdSettings = placements?.find { it.placementType == "interstitial" }
                ?.let {
                    createInterstitial(it)
                }
        }

        // Missing placements or tags leave inFeedAdSettings null, and avoidDuplicates defaults to
        // false.
        return AdSettings(
            inVideoPagerSettings = inVideoAdSettings,
            inFeedAdSettings = placements?.find { it.placementType == "rm_infeed" }
                ?.let { placement ->
                    placement.adTags.firstOrNull { it.adInsertionMethod == "FWAI" }?.adTag
                        ?.let { adTagUrl ->
                            InFeedAdSettings(
                                adTagUrl = adTagUrl,
                                positions = placement.positions ?: emptyList(),
                            )
                        }
                },
            avoidDuplicates = adConfig?.duplicateTracking ?: false,
        )
    }

    private val List<Placement>.interstitialSettings: InVideoPagerAdSettings.Interstitial?
        get() {
            // Placements whose tags are all empty are skipped, so a later usable interstitial
            // placement can still be chosen.
            val placement = find { it.placementType == "interstitial" &&
                it.adTags.any { tag -> tag.adTag.isNotEmpty() }
            }
            return placement?.let { createInterstitial(it) }
        }

    private fun createInterstitial(placement: Placement): InVideoPagerAdSettings.Interstitial? {
        val adTag = placement.adTags.firstOrNull { it.adTag.isNotEmpty() } ?: return null
        // A placement giving only adVideoInterval 3 yields offset 1 and interval 3.
        val initialOffset = placement.initialOffset ?: 1
        val offsetInterval = placement.adVideoInterval ?: 2

        // The first non-empty tag decides the variant; an unknown insertion method gives null even
        // if a later tag is usable.
        return when (adTag.adInsertionMethod) {
            "CSAI" -> {
                // Only this IMA variant gets the VAST attributes appended; the FWAI URL is passed
                // unchanged.
                InVideoPagerAdSettings.Interstitial.Ima(
                    adTagXml = adTag.adTag.appendQueryParams(adOption?.vastAttributes),
                    initialOffset = initialOffset,
                    interstitialOffsetInterval = offsetInterval,
                )
            }

            "FWAI" -> {
                InVideoPagerAdSettings.Interstitial.Fwai(
                    adTagUrl = adTag.adTag,
                    initialOffset = initialOffset,
                    interstitialOffsetInterval = offsetInterval,
                )
            }

            else -> {
                null
            }
        }
    }
}
