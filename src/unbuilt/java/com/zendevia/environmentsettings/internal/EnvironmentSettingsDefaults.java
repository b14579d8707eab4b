/*
 * Holds shared default settings as static constants built once when the class loads: an event
 * tracking config, a commerce tracking config, and a map from stream count to a list of
 * multi-stream layouts. All lists and maps are built with Kotlin collection helpers. Callers read
 * these fields directly rather than constructing them.
 */
package com.zendevia.environmentsettings.internal;

import com.zendevia.environmentsettings.CommerceTrackingConfig;
import com.zendevia.environmentsettings.EventTrackingConfig;
import com.zendevia.environmentsettings.MultiStreamConfigLayout;

import java.util.Map;

public abstract class EnvironmentSettingsDefaults {
    /**
     * Both constructor arguments are empty lists, so the default event config starts with nothing
     * in either list.
     */
    public static final EventTrackingConfig defaultEventTrackingConfig = new EventTrackingConfig(
            kotlin.collections.CollectionsKt.emptyList(),
            kotlin.collections.CollectionsKt.emptyList()
    );
    /**
     * Arguments in order: an empty list, then four colon-separated event-name patterns using *
     * wildcards, then 8_766 passed twice. Last come seven parameter-name patterns, from exact
     * names such as utm_source to wildcard prefixes such as fw_*.
     */
    public static final CommerceTrackingConfig defaultCommerceTrackingConfig =
            new CommerceTrackingConfig(
                    kotlin.collections.CollectionsKt.emptyList(),
                    kotlin.collections.CollectionsKt.listOf(
                            "session:*",
                            "system:*",
                            "feed:*",
                            "*:*_impression"
                    ),
                    8_766,
                    8_766,
                    kotlin.collections.CollectionsKt.listOf(
                            "utm_source",
                            "utm_medium",
                            "utm_campaign",
                            "utm_content",
                            "utm_term",
                            "fwreferrer-*",
                            "fw_*"
                    )
            );
    /**
     * Keys are stream counts 1 to 4, and each list holds exactly that many layouts. Any other
     * count has no entry, so Map.get returns null. Every value is 0.0, 0.5 or 1.0. For example,
     * the four layouts for 4 streams differ only in their last two values, which cover each
     * pairing of 0.0 and 0.5.
     */
    public static final Map layoutsByStreamCount = kotlin.collections.MapsKt.mapOf(
            kotlin.TuplesKt.to(
                    1,
                    kotlin.collections.CollectionsKt.listOf(
                            new MultiStreamConfigLayout(1.0, 1.0, 0.0, 0.0)
                    )
            ),
            kotlin.TuplesKt.to(2, kotlin.collections.CollectionsKt.listOf(new MultiStreamConfigLayout(0.5, 1.0, 0.0, 0.0),
                    new MultiStreamConfigLayout(0.5, 1.0, 0.0, 0.5))),
            kotlin.TuplesKt.to(3, kotlin.collections.CollectionsKt.listOf(new MultiStreamConfigLayout(0.5, 0.5, 0.0, 0.0),
                    new MultiStreamConfigLayout(0.5, 0.5, 0.5, 0.0),
                    new MultiStreamConfigLayout(0.5, 1.0, 0.0, 0.5))),
            kotlin.TuplesKt.to(4, kotlin.collections.CollectionsKt.listOf(new MultiStreamConfigLayout(0.5, 0.5, 0.0, 0.0),
                    new MultiStreamConfigLayout(0.5, 0.5, 0.5, 0.0),
                    new MultiStreamConfigLayout(0.5, 0.5, 0.0, 0.5),
                    new MultiStreamConfigLayout(0.5, 0.5, 0.5, 0.5)))
    );
}
