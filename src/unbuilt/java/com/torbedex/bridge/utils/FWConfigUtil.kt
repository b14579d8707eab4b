/*
 * Turns a bridge-side FWVideoFeedPropsModel, together with global settings held in
 * FWGlobalDataUtil, into the SDK's ViewOptions.Builder for a video feed.
 * generateViewOptionsBuilder starts from a fresh builder for each option group, copies each
 * present field of the model into its builder, then nests the player UI and countdown options
 * inside the player option. Finally it joins the top-level options into one ViewOptions.Builder.
 * The private helpers supply default builders and convert fonts, button images and VAST
 * attributes, which need a Context to resolve. Absent fields leave a builder untouched, so the
 * SDK's own defaults apply to them.
 */
package com.torbedex.bridge.utils

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import com.zendevia.common.PlayerMode
import com.zendevia.common.Theme
import com.zendevia.common.ad.AdBadgeOption
import com.zendevia.common.ad.AdBadgeTextType
import com.zendevia.common.ad.AdOption
import com.zendevia.common.cta.CtaDelay
import com.zendevia.common.cta.CtaDelayUnit
import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.FeedTitlePosition
import com.zendevia.common.player.CloseButtonOption
import com.zendevia.common.player.LivestreamCountDownOption
import com.zendevia.common.player.MuteButtonOption
import com.zendevia.common.player.PlaybackButtonOption
import com.zendevia.common.player.PlayerUiOption
import com.zendevia.common.player.VideoDetailsOption
import com.zendevia.common.widget.WidgetImage
import com.zendevia.viewoptions.BaseOption
import com.zendevia.viewoptions.CtaOption
import com.zendevia.viewoptions.LayoutOption
import com.zendevia.viewoptions.LogoConfig
import com.zendevia.viewoptions.PlayerOption
import com.zendevia.viewoptions.TitleOption
import com.zendevia.viewoptions.ViewOptions
import com.torbedex.bridge.FWInitializationProvider
import com.torbedex.bridge.models.FWAdConfigurationModel
import com.torbedex.bridge.models.FWButtonInfoModel
import com.torbedex.bridge.models.FWFontInfoModel
import com.torbedex.bridge.models.FWVideoFeedPropsModel
import com.torbedex.bridge.models.enums.FWAppearanceMode
import com.torbedex.bridge.models.enums.FWBadgeTextType
import com.torbedex.bridge.models.enums.FWCtaDelayType
import com.torbedex.bridge.models.enums.FWGradientDrawableOrientation
import com.torbedex.bridge.models.enums.FWPlayerStyle
import com.torbedex.bridge.models.enums.FWSystemTypeface
import com.torbedex.bridge.models.enums.FWVideoCompleteAction
import com.torbedex.bridge.models.enums.FWVideoFeedMode
import com.torbedex.bridge.models.enums.FWVideoFeedSource
import com.torbedex.bridge.models.enums.FWVideoFeedTitlePosition
import com.torbedex.bridge.models.enums.FWVideoPlayerCTAWidth
import com.torbedex.bridge.models.enums.FWVideoPlayerLogoOption

/**
 * Util class that helps generate config models
 */
object FWConfigUtil {

    /**
     * Method to create Final ViewOptions builder.
     * Function that returns native ViewOptions.Builder used to configure Firework SDK
     */
    fun generateViewOptionsBuilder(
        context: Context?,
        videoFeedPropsModel: FWVideoFeedPropsModel?
    ): ViewOptions.Builder {
        // A null context or model yields an empty builder with no feed resource, layout or player
        // settings, so the caller gets SDK defaults only.
        if (context == null) return ViewOptions.Builder()
        if (videoFeedPropsModel == null) return ViewOptions.Builder()

        // Every call makes new builders, so nothing carries over from an earlier call except the
        // values read from FWGlobalDataUtil.
        val layoutOptionBuilder: LayoutOption.Builder = getDefaultLayoutOptionBuilder()
        val titleOptionBuilder: TitleOption.Builder = getDefaultTitleOptionBuilder()
        val playerOptionBuilder: PlayerOption.Builder = getDefaultPlayerOptionBuilder()
        val playerUiOptionBuilder: PlayerUiOption.Builder = getDefaultPlayerUiOptionBuilder()
        val videoDetailsOptionBuilder: VideoDetailsOption.Builder =
            getDefaultVideoDetailsOptionBuilder()
        val closeButtonOptionBuilder: CloseButtonOption.Builder =
            getDefaultCloseButtonOptionBuilder()
        val muteButtonOptionBuilder: MuteButtonOption.Builder = getDefaultMuteButtonOptionBuilder()
        val playbackButtonOptionBuilder: PlaybackButtonOption.Builder =
            getDefaultPlaybackButtonOptionBuilder()
        val baseOptionBuilder: BaseOption.Builder = getDefaultBaseOptionBuilder()
        val adBadgeOptionBuilder: AdBadgeOption.Builder = getDefaultAdBadgeOptionBuilder()
        val ctaOptionBuilder: CtaOption.Builder = getDefaultCtaOptionBuilder()
        val adOptionBuilder: AdOption.Builder = getDefaultAdOptionBuilder()
        val playerCountdownTimerOptionBuilder: LivestreamCountDownOption.Builder =
            getDefaultPlayerCountdownTimerOptionBuilder()

        //Video Feed Source Type
        when (videoFeedPropsModel.source) {
            // In each source branch, a missing required id leaves baseOptionBuilder without a feed
            // resource rather than failing. The else branch also covers a null source.
            FWVideoFeedSource.Channel -> {
                val channelId = videoFeedPropsModel.channel
                if (channelId != null) {
                    baseOptionBuilder.feedResource(FeedResource.Channel(channelId))
                }
            }
            FWVideoFeedSource.Discover -> {
                baseOptionBuilder.feedResource(FeedResource.Discovery)
            }
            FWVideoFeedSource.SingleContent -> {
                val contentId = videoFeedPropsModel.contentId
                if (contentId != null) {
                    baseOptionBuilder.feedResource(FeedResource.SingleContent(contentId))
                }
            }
            // A missing parameter map becomes an empty map, so only the channel id is required
            // here.
            FWVideoFeedSource.DynamicContent -> {
                val channelId = videoFeedPropsModel.channel
                if (channelId != null) {
                    baseOptionBuilder.feedResource(
                        FeedResource.DynamicContent(
                            channelId,
                            videoFeedPropsModel.dynamicContentParameters ?: hashMapOf()
                        )
                    )
                }
            }
            FWVideoFeedSource.ShareUrl -> {
                val shareUrl = videoFeedPropsModel.shareUrl
                if (shareUrl != null) {
                    baseOptionBuilder.feedResource(FeedResource.ShareUrl(shareUrl))
                }
            }
            // As with dynamic content, only the channel is required. Null product ids become an
            // empty list.
            FWVideoFeedSource.Sku -> {
                val channelId = videoFeedPropsModel.channel
                if (channelId != null) {
                    baseOptionBuilder.feedResource(
                        FeedResource.Sku(
                            channelId,
                            videoFeedPropsModel.productIds ?: listOf()
                        )
                    )
                }
            }
            // Both channel and playlist ids must be present. If either is null, no feed resource
            // is set.
            FWVideoFeedSource.Playlist -> {
                val channelId = videoFeedPropsModel.channel
                val playlistId = videoFeedPropsModel.playlist
                if (channelId != null && playlistId != null) {
                    baseOptionBuilder.feedResource(FeedResource.Playlist(channelId, playlistId))
                }
            }
            // A null channel sets nothing. With a channel but a null, empty or whitespace-only
            // filter, this behaves like the plain Channel source.
            FWVideoFeedSource.HashtagPlaylist -> {
                val channelId = videoFeedPropsModel.channel
                val hashtagFilterExpressionString = videoFeedPropsModel.hashtagFilterExpression
                if (channelId != null) {
                    // If hashtag filter is provided then use it, else fallback to default channel resource.
                    if (!hashtagFilterExpressionString.isNullOrBlank()) {
                        baseOptionBuilder.feedResource(
                            FeedResource.ChannelHashtag(
                                channelId,
                                hashtagFilterExpressionString
                            )
                        )
                    } else {
                        baseOptionBuilder.feedResource(FeedResource.Channel(channelId))
                    }
                }
            }
            else -> {}
        }

        // set the feed mode
        when (videoFeedPropsModel.mode) {
            // A null or unlisted mode leaves the layout direction at the builder's default.
            FWVideoFeedMode.Column -> layoutOptionBuilder.feedLayout(FeedLayout.VERTICAL)
            FWVideoFeedMode.Row -> layoutOptionBuilder.feedLayout(FeedLayout.HORIZONTAL)
            FWVideoFeedMode.Grid -> layoutOptionBuilder.feedLayout(FeedLayout.GRID)
            else -> {}
        }

        // A blank or missing color string is skipped, so parseColor only ever receives non-blank
        // text.
        if (!videoFeedPropsModel.videoFeedConfiguration?.backgroundColor.isNullOrBlank()) {
            layoutOptionBuilder.backgroundColor(
                FWColorUtil.parseColor(
                    videoFeedPropsModel.videoFeedConfiguration?.backgroundColor!!
                )
            )
        }

        // Zero is accepted and still turns rounded corners on, with radius zero after conversion.
        // Negative radii are ignored entirely.
        if (videoFeedPropsModel.videoFeedConfiguration?.cornerRadius != null) {
            if (videoFeedPropsModel.videoFeedConfiguration?.cornerRadius!! >= 0) {
                layoutOptionBuilder.roundedCorner(true)
                    .roundedCornerRadius(
                        FWCommonUtil.dpToPx(
                            videoFeedPropsModel.videoFeedConfiguration?.cornerRadius!!, context
                        )
                    )
            }
        }

        // The block runs only when a title section exists. Each field inside it is applied on its
        // own, so a partial title config overrides only the fields it sets.
        if (videoFeedPropsModel.videoFeedConfiguration?.title != null) {
            val hidden = videoFeedPropsModel.videoFeedConfiguration?.title?.hidden
            val textColor = videoFeedPropsModel.videoFeedConfiguration?.title?.textColor
            val fontSize = videoFeedPropsModel.videoFeedConfiguration?.title?.fontSize
            val numberOfLines = videoFeedPropsModel.videoFeedConfiguration?.title?.numberOfLines
            val backgroundColor =
                videoFeedPropsModel.videoFeedConfiguration?.title?.backgroundColor
            val gradientDrawable =
                videoFeedPropsModel.videoFeedConfiguration?.title?.gradientDrawable

            // Font Info
            val typeface = getTypeface(
                context, videoFeedPropsModel.videoFeedConfiguration?.title?.fontInfo
            )

            // The model stores "hidden" while the builder takes "show", hence the negation. For
            // example, hidden = true gives showFeedTitle(false).
            if (hidden != null) {
                titleOptionBuilder.showFeedTitle(!hidden!!)
            }
            if (!textColor.isNullOrBlank()) {
                titleOptionBuilder.feedTitleTextColor(FWColorUtil.parseColor(textColor!!))
            }
            // The size is treated as sp and converted to pixels with this context. Zero and
            // negative sizes are dropped.
            if (fontSize != null && fontSize > 0) {
                titleOptionBuilder.feedTitleTextSize(FWCommonUtil.spToPx(fontSize, context))
            }
            // Only 1 to 5 lines are passed on. For example, 6 or 0 is ignored and the builder
            // keeps its default.
            if (numberOfLines != null && numberOfLines > 0 && numberOfLines < 6) {
                titleOptionBuilder.feedTitleTextNumberOfLines(numberOfLines)
            }
            if (typeface != null) {
                titleOptionBuilder.feedTitleTextTypeface(typeface)
            }
            if (!backgroundColor.isNullOrBlank()) {
                // Both a solid background color and a gradient drawable may be set on the same
                // builder. The gradient is always applied after the color.
                titleOptionBuilder.feedTitleBackgroundColor(FWColorUtil.parseColor(backgroundColor!!))
            }

            // Gradient Drawable
            if (gradientDrawable != null) {
                val orientation = gradientDrawable.orientation
                val colors = gradientDrawable.colors
                // A gradient needs an orientation and at least one color. Otherwise no drawable is
                // set and only the solid color, if any, applies.
                if (orientation != null && !colors.isNullOrEmpty()) {
                    // Map FWGradientDrawableOrientation to GradientDrawable.Orientation
                    val mappedOrientation: GradientDrawable.Orientation = when (orientation) {
                        FWGradientDrawableOrientation.BL_TR -> GradientDrawable.Orientation.BL_TR
                        FWGradientDrawableOrientation.BOTTOM_TOP -> GradientDrawable.Orientation.BOTTOM_TOP
                        FWGradientDrawableOrientation.BR_TL -> GradientDrawable.Orientation.BR_TL
                        FWGradientDrawableOrientation.LEFT_RIGHT -> GradientDrawable.Orientation.LEFT_RIGHT
                        FWGradientDrawableOrientation.RIGHT_LEFT -> GradientDrawable.Orientation.RIGHT_LEFT
                        FWGradientDrawableOrientation.TL_BR -> GradientDrawable.Orientation.TL_BR
                        FWGradientDrawableOrientation.TOP_BOTTOM -> GradientDrawable.Orientation.TOP_BOTTOM
                        FWGradientDrawableOrientation.TR_BL -> GradientDrawable.Orientation.TR_BL
                        else -> GradientDrawable.Orientation.LEFT_RIGHT
                    }
                    // Colors keep their list order, which GradientDrawable uses as the
                    // start-to-end order along the orientation. For example, ["#000000",
                    // "#FFFFFF"] with TOP_BOTTOM runs from black at the top to white at the
                    // bottom.
                    val colorIntArray: IntArray =
                        colors.map { FWColorUtil.parseColor(it) }.toIntArray()
                    titleOptionBuilder.feedTitleBackgroundDrawable(
                        GradientDrawable(
                            mappedOrientation, colorIntArray
                        )
                    )
                }
            }
        }

        // Only Stacked and Nested are mapped. Any other value leaves the title position unchanged.
        if (videoFeedPropsModel.videoFeedConfiguration?.titlePosition != null) {
            when (videoFeedPropsModel.videoFeedConfiguration?.titlePosition) {
                FWVideoFeedTitlePosition.Stacked -> layoutOptionBuilder.feedTitlePosition(
                    FeedTitlePosition.STACKED
                )
                FWVideoFeedTitlePosition.Nested -> layoutOptionBuilder.feedTitlePosition(
                    FeedTitlePosition.NESTED
                )
                else -> {}
            }
        }

        if (videoFeedPropsModel.videoFeedConfiguration?.playIcon != null) {
            val hidden = videoFeedPropsModel.videoFeedConfiguration?.playIcon?.hidden
            val iconWidth = videoFeedPropsModel.videoFeedConfiguration?.playIcon?.iconWidth
            // The play icon is shown unless hidden is exactly true, so a null hidden inside an
            // existing playIcon section still shows it. This call replaces any earlier
            // showPlayIcon value.
            layoutOptionBuilder.showPlayIcon(hidden != true)
            // A valid width replaces the 36 dp default set in getDefaultLayoutOptionBuilder. A
            // negative width keeps that default.
            if (iconWidth != null) {
                if (iconWidth >= 0) {
                    layoutOptionBuilder.playIconWidth(FWCommonUtil.dpToPx(iconWidth, context))
                }
            }
        }

        // This only controls badges on thumbnails. Label, colors and font below come from global
        // config and are applied whether or not this flag is set.
        if (videoFeedPropsModel.videoFeedConfiguration?.showAdBadge != null) {
            adBadgeOptionBuilder.adBadgeShowOnThumbnails(videoFeedPropsModel.videoFeedConfiguration?.showAdBadge!!)
        }

        // Badge styling is read from FWGlobalDataUtil rather than from the feed model, so every
        // feed built after a change to that global shares the same badge look.
        val badgeConfig = FWGlobalDataUtil.adBadgeConfigModel
        val badgeTextType = badgeConfig.badgeTextType
        val badgeBackgroundColor = badgeConfig.backgroundColor
        val badgeTextColor = badgeConfig.textColor
        // Font Info for Ad Badge
        val badgeTypeface = getTypeface(context, badgeConfig.fontInfo)

        // A badge text type other than Ad or Sponsored leaves the label at the builder's default.
        when (badgeTextType) {
            FWBadgeTextType.Ad -> adBadgeOptionBuilder.adBadgeLabel(AdBadgeTextType.AD)
            FWBadgeTextType.Sponsored -> adBadgeOptionBuilder.adBadgeLabel(AdBadgeTextType.SPONSORED)
            else -> {}
        }
        if (!badgeBackgroundColor.isNullOrBlank()) {
            adBadgeOptionBuilder.adBadgeBackColor(FWColorUtil.parseColor(badgeBackgroundColor!!))
        }
        if (!badgeTextColor.isNullOrBlank()) {
            adBadgeOptionBuilder.adBadgeTextColor(FWColorUtil.parseColor(badgeTextColor!!))
        }
        if (badgeTypeface != null) {
            adBadgeOptionBuilder.adBadgeTypeface(badgeTypeface)
        }
        // A null autoplay flag leaves the SDK default in place.
        if (videoFeedPropsModel.videoFeedConfiguration?.enableAutoplay != null) {
            playerOptionBuilder.autoplay(videoFeedPropsModel.videoFeedConfiguration?.enableAutoplay!!)
        }

        // The global share URL is applied first and the player-level one second. When both exist,
        // the per-feed value is the last one given to the builder.
        val globalShareBaseUrl = FWGlobalDataUtil.shareBaseUrl
        if (globalShareBaseUrl != null) {
            playerOptionBuilder.shareBaseUrl(globalShareBaseUrl)
        }

        val playerShareBaseUrl =
            videoFeedPropsModel.videoPlayerConfiguration?.shareBaseUrl
        if (playerShareBaseUrl != null) {
            playerOptionBuilder.shareBaseUrl(playerShareBaseUrl)
        }

        // The flag is inverted: when custom CTA click handling is enabled globally, the SDK is
        // told not to handle the click itself.
        playerOptionBuilder.sdkHandleCtaButtonClick(!FWGlobalDataUtil.customCTAClickEnabled)
        // Only positive column counts are passed on. Zero or negative values keep the builder's
        // default.
        if (videoFeedPropsModel.videoFeedConfiguration?.gridColumns != null) {
            if (videoFeedPropsModel.videoFeedConfiguration?.gridColumns!! > 0) {
                layoutOptionBuilder.columnCount(videoFeedPropsModel.videoFeedConfiguration?.gridColumns!!)
            }
        }

        // Spacing is converted from dp and then halved before being passed on. For example, if
        // dpToPx yields 16 for 8 dp, itemSpacing receives 8. A valid value replaces the 4 dp
        // default from getDefaultLayoutOptionBuilder.
        if (videoFeedPropsModel.videoFeedConfiguration?.itemSpacing != null) {
            if (videoFeedPropsModel.videoFeedConfiguration?.itemSpacing!! >= 0) {
                layoutOptionBuilder.itemSpacing(
                    FWCommonUtil.dpToPx(
                        videoFeedPropsModel.videoFeedConfiguration?.itemSpacing!!, context
                    ) / 2
                )
            }
        }

        when (videoFeedPropsModel.videoPlayerConfiguration?.playerStyle) {
            FWPlayerStyle.Fit -> playerOptionBuilder.playerMode(PlayerMode.FIT_MODE)
            FWPlayerStyle.Full -> playerOptionBuilder.playerMode(PlayerMode.FULL_BLEED_MODE)
            else -> {}
        }

        // Loop maps to no auto-advance (false), and AdvanceToNext maps to auto-advance (true). A
        // null action leaves the builder default.
        when (videoFeedPropsModel.videoPlayerConfiguration?.videoCompleteAction) {
            FWVideoCompleteAction.Loop -> playerOptionBuilder.autoPlayOnComplete(false)
            FWVideoCompleteAction.AdvanceToNext -> playerOptionBuilder.autoPlayOnComplete(true)
            else -> {}
        }

        if (videoFeedPropsModel.videoPlayerConfiguration?.showShareButton != null) {
            playerOptionBuilder.showShareButton(videoFeedPropsModel.videoPlayerConfiguration?.showShareButton!!)
        }
        
        // When the model gives a value, it overrides the PiP-disabled default from
        // getDefaultPlayerOptionBuilder. When it is null, PiP stays off.
        if (videoFeedPropsModel.videoPlayerConfiguration?.enablePictureInPicture != null) {
            playerOptionBuilder.enablePipMode(videoFeedPropsModel.videoPlayerConfiguration?.enablePictureInPicture!!)
        }

        // A null or unlisted width keeps the builder's CTA mode default.
        when (videoFeedPropsModel.videoPlayerConfiguration?.ctaWidth) {
            FWVideoPlayerCTAWidth.FullWidth -> ctaOptionBuilder.ctaMode(CtaOption.CtaMode.FULL_WIDTH)
            FWVideoPlayerCTAWidth.Compact -> ctaOptionBuilder.ctaMode(CtaOption.CtaMode.COMPACT)
            FWVideoPlayerCTAWidth.SizeToFit -> ctaOptionBuilder.ctaMode(CtaOption.CtaMode.SIZE_TO_FIT)
            else -> {}
        }

        // Both value and type must be set. A value with a null type sets no delay. The numeric
        // value is converted to Float, so Constant 3 becomes CtaDelay(3.0f, SECONDS) and
        // Percentage 50 becomes CtaDelay(50.0f, PERCENTAGE).
        if (videoFeedPropsModel.videoPlayerConfiguration?.ctaDelay?.value != null) {
            when (videoFeedPropsModel.videoPlayerConfiguration?.ctaDelay?.type) {
                FWCtaDelayType.Constant -> ctaOptionBuilder.ctaDelay(
                    CtaDelay(
                        videoFeedPropsModel.videoPlayerConfiguration?.ctaDelay?.value!!.toFloat(), CtaDelayUnit.SECONDS
                    )
                )
                FWCtaDelayType.Percentage -> ctaOptionBuilder.ctaDelay(
                    CtaDelay(
                        videoFeedPropsModel.videoPlayerConfiguration?.ctaDelay?.value!!.toFloat(), CtaDelayUnit.PERCENTAGE
                    )
                )
                else -> {}
            }
        }

        // Follows the same rules as ctaDelay: value and type are both required, and the type
        // chooses between seconds and percentage of the video.
        if (videoFeedPropsModel.videoPlayerConfiguration?.ctaHighlightDelay?.value != null) {
            when (videoFeedPropsModel.videoPlayerConfiguration?.ctaHighlightDelay?.type) {
                FWCtaDelayType.Constant -> ctaOptionBuilder.ctaHighlightDelay(
                    CtaDelay(
                        videoFeedPropsModel.videoPlayerConfiguration?.ctaHighlightDelay?.value!!.toFloat(),
                        CtaDelayUnit.SECONDS
                    )
                )
                FWCtaDelayType.Percentage -> ctaOptionBuilder.ctaHighlightDelay(
                    CtaDelay(
                        videoFeedPropsModel.videoPlayerConfiguration?.ctaHighlightDelay?.value!!.toFloat(),
                        CtaDelayUnit.PERCENTAGE
                    )
                )
                else -> {}
            }
        }

        if (videoFeedPropsModel.videoPlayerConfiguration?.showMuteButton != null) {
            playerOptionBuilder.showMuteButton(videoFeedPropsModel.videoPlayerConfiguration?.showMuteButton!!)
        }

        // The playback button flag feeds the option for showing play/pause in replay.
        if (videoFeedPropsModel.videoPlayerConfiguration?.showPlaybackButton != null) {
            playerOptionBuilder.showPlayPauseButtonInReplay(videoFeedPropsModel.videoPlayerConfiguration?.showPlaybackButton!!)
        }

        if (videoFeedPropsModel.videoPlayerConfiguration?.showBranding != null) {
            playerOptionBuilder.showFireworkLogo(videoFeedPropsModel.videoPlayerConfiguration?.showBranding!!)
        }

        if (videoFeedPropsModel.videoPlayerConfiguration?.showVideoDetailTitle != null) {
            videoDetailsOptionBuilder.showCaption(videoFeedPropsModel.videoPlayerConfiguration?.showVideoDetailTitle!!)
        }

        // The icon setters are called even without a button configuration. In that case
        // getWidgetImage gives null and null is passed. Each icon is resolved by drawable name
        // from the host app's resources.
        videoDetailsOptionBuilder.buttonIcon(
            getWidgetImage(
                context,
                videoFeedPropsModel.videoPlayerConfiguration?.buttonConfiguration?.videoDetailButton
            )
        )

        closeButtonOptionBuilder.icon(
            getWidgetImage(
                context,
                videoFeedPropsModel.videoPlayerConfiguration?.buttonConfiguration?.closeButton
            )
        )

        muteButtonOptionBuilder.muteIcon(
            getWidgetImage(
                context,
                videoFeedPropsModel.videoPlayerConfiguration?.buttonConfiguration?.muteButton
            )
        ).unmuteIcon(
            getWidgetImage(
                context,
                videoFeedPropsModel.videoPlayerConfiguration?.buttonConfiguration?.unmuteButton
            )
        )

        playbackButtonOptionBuilder.playIcon(
            getWidgetImage(
                context,
                videoFeedPropsModel.videoPlayerConfiguration?.buttonConfiguration?.playButton
            )
        ).pauseIcon(
            getWidgetImage(
                context,
                videoFeedPropsModel.videoPlayerConfiguration?.buttonConfiguration?.pauseButton
            )
        )

        // The four button and detail sub-builders must be built and attached here, before
        // playerUiOptionBuilder is built and handed to the player builder. Changes made to them
        // after this point would not reach the result.
        playerUiOptionBuilder.videoDetailsOption(videoDetailsOptionBuilder.build())
            .closeButtonOption(closeButtonOptionBuilder.build())
            .muteButtonOption(muteButtonOptionBuilder.build())
            .playbackButtonOption(playbackButtonOptionBuilder.build())
        // The player UI option is attached now, but the player builder itself is built only at the
        // end, after the logo and countdown settings are added.
        playerOptionBuilder.playerUiOption(playerUiOptionBuilder.build())

        // When an ad configuration exists, vastAttributes is always called. It receives null if
        // the attribute list is null, or an empty map if every entry is blank.
        videoFeedPropsModel.adConfiguration?.let { adConfig ->
            val vastMap = listVastAttributes2Map(adConfig.vastAttributes)
            adOptionBuilder.vastAttributes(vastMap)
            // The timeout is passed as given, in seconds, and only when present.
            adConfig.adsFetchTimeout?.let { timeout ->
                adOptionBuilder.adsFetchTimeoutInSeconds(timeout)
            }
        }

        val videoPlayerLogoConfig = videoFeedPropsModel.videoPlayerConfiguration?.videoPlayerLogoConfiguration
        val logoOption = videoPlayerLogoConfig?.option
        val encodedId = videoPlayerLogoConfig?.encodedId
        // A logo configuration without an explicit clickable flag is treated as clickable.
        val isClickable = videoPlayerLogoConfig?.isClickable ?: true

        // A logo is set only for Creator or ChannelAggregator with a non-blank encoded id. Any
        // other option, or a missing id, leaves the SDK's default logo behavior.
        if (logoOption == FWVideoPlayerLogoOption.Creator) {
            if (!encodedId.isNullOrBlank()) {
                playerOptionBuilder.logoConfig(
                    LogoConfig.Logo.CreatorLogo(
                        encodedId,
                        isClickable
                    )
                )
            }
        } else if (logoOption == FWVideoPlayerLogoOption.ChannelAggregator) {
            if (!encodedId.isNullOrBlank()) {
                playerOptionBuilder.logoConfig(
                    LogoConfig.Logo.AggregatorLogo(
                        encodedId,
                        isClickable
                    )
                )
            }
        }
        // Handle countdown timer configuration
        val countdownConfig = videoFeedPropsModel.videoPlayerConfiguration?.countdownTimerConfiguration
        
        val appearanceMode = countdownConfig?.appearance
        // The countdown timer is hidden unless the configuration explicitly sets isHidden to
        // false. A missing countdown section therefore also hides it.
        val isHidden = countdownConfig?.isHidden ?: true
        
        // isHidden is always set, even with no countdown config, so the default hidden state is
        // applied on every call.
        playerCountdownTimerOptionBuilder.isHidden(isHidden)
        when (appearanceMode) {
            FWAppearanceMode.Light -> playerCountdownTimerOptionBuilder.theme(Theme.LIGHT) 
            FWAppearanceMode.Dark -> playerCountdownTimerOptionBuilder.theme(Theme.DARK)
            else -> {}
        }
        
        // Always apply the countdown timer option
        playerOptionBuilder.livestreamCountDownOption(playerCountdownTimerOptionBuilder.build())

        // Layout, title, player, base, ad badge, CTA and ad options are combined here. The builder
        // is returned unbuilt so the caller can still add or change options.
        return ViewOptions.Builder().layoutOption(layoutOptionBuilder.build()).titleOption(
            titleOptionBuilder.build()
        ).playerOption(playerOptionBuilder.build()).baseOption(baseOptionBuilder.build())
            .adBadgeOption(adBadgeOptionBuilder.build()).ctaOption(ctaOptionBuilder.build())
            .adOption(adOptionBuilder.build())
    }

    /**
     * Function that returns native LayoutOption.Builder with default play icon width and item spacing
     */
    private fun getDefaultLayoutOptionBuilder(): LayoutOption.Builder {
        // Defaults come from the currently resumed activity, not from the context passed to
        // generateViewOptionsBuilder. With no resumed activity, a plain builder without the 36 dp
        // icon width and 4 dp spacing is returned.
        val context = FWInitializationProvider.INSTANCE.resumedActivity ?: return LayoutOption.Builder()

        val layoutOptionBuilder = LayoutOption.Builder()
        // These values are in dp and are converted to pixels with the activity's display metrics.
        // Model values for playIcon.iconWidth and itemSpacing override them later.
        val feedIconWidth = 36f
        val spacing = 4f

        return layoutOptionBuilder.playIconWidth(
            FWCommonUtil.dpToPx(
                feedIconWidth, context
            )
        ).itemSpacing(FWCommonUtil.dpToPx(spacing, context))
    }

    /**
     * Function that returns native TitleOption.Builder based on default config used to configure Firework SDK
     */
    private fun getDefaultTitleOptionBuilder(): TitleOption.Builder {
        return TitleOption.Builder()
    }

    /**
     * Function that returns native PlayerOption.Builder based on default config used to configure Firework SDK
     */
    private fun getDefaultPlayerOptionBuilder(): PlayerOption.Builder {
        // By default, disable picture-in-picture
        return PlayerOption.Builder().enablePipMode(false)
    }

    /**
     * Function that returns native PlayerUiOption.Builder based on default config used to configure Firework SDK
     */
    private fun getDefaultPlayerUiOptionBuilder(): PlayerUiOption.Builder {
        return PlayerUiOption.Builder()
    }

    /**
     * Gives the countdown timer builder that generateViewOptionsBuilder configures and always
     * attaches to the player option.
     */
    private fun getDefaultPlayerCountdownTimerOptionBuilder(): LivestreamCountDownOption.Builder {
        return LivestreamCountDownOption.Builder()
    }

    /**
     * Function that returns native VideoDetailsOption.Builder based on default config used to configure Firework SDK
     */
    private fun getDefaultVideoDetailsOptionBuilder(): VideoDetailsOption.Builder {
        return VideoDetailsOption.Builder()
    }

    /**
     * Function that returns native CloseButtonOption.Builder based on default config used to configure Firework SDK
     */
    private fun getDefaultCloseButtonOptionBuilder(): CloseButtonOption.Builder {
        return CloseButtonOption.Builder()
    }

    /**
     * Function that returns native MuteButtonOption.Builder based on default config used to configure Firework SDK
     */
    private fun getDefaultMuteButtonOptionBuilder(): MuteButtonOption.Builder {
        return MuteButtonOption.Builder()
    }

    /**
     * Function that returns native PlaybackButtonOption.Builder based on default config used to configure Firework SDK
     */
    private fun getDefaultPlaybackButtonOptionBuilder(): PlaybackButtonOption.Builder {
        return PlaybackButtonOption.Builder()
    }

    /**
     * Function that returns native BaseOption.Builder based on default config used to configure Firework SDK
     */
    private fun getDefaultBaseOptionBuilder(): BaseOption.Builder {
        return BaseOption.Builder()
    }

    /**
     * Function that returns native AdBadgeOption.Builder based on default config used to configure Firework SDK
     */
    private fun getDefaultAdBadgeOptionBuilder(): AdBadgeOption.Builder {
        return AdBadgeOption.Builder()
    }

    /**
     * Function that returns native CtaOption.Builder based on default config used to configure Firework SDK
     */
    private fun getDefaultCtaOptionBuilder(): CtaOption.Builder {
        return CtaOption.Builder()
    }

    /**
     * Function that returns native AdOption.Builder based on default config used to configure Firework SDK
     */
    private fun getDefaultAdOptionBuilder(): AdOption.Builder {
        return AdOption.Builder()
    }

    /**
     * Function that builds font from font info
     */
    private fun getTypeface(context: Context, font: FWFontInfoModel?): Typeface? {
        // The result is null when there is no font info or no typeface name, and callers then
        // leave the builder's font unchanged.
        if (font == null) return null
        val typefaceName = font.typefaceName
        if (typefaceName != null) {
            // Typeface.DEFAULT is the fallback for any system typeface name not matched below.
            var typeface: Typeface = Typeface.DEFAULT
            // Custom fonts are loaded from the app's assets, using the enum's raw value as the
            // asset path. Only an explicit true counts as custom, so a null isCustom takes the
            // system-font branch.
            if (font.isCustom == true) {
                val fontFileName = typefaceName.rawValue
                typeface = Typeface.createFromAsset(context.assets, fontFileName)
            } else {
                // Four system typefaces are mapped here. Any other value keeps Typeface.DEFAULT
                // rather than returning null.
                when (typefaceName) {
                    FWSystemTypeface.DefaultBold -> typeface = Typeface.DEFAULT_BOLD

                    FWSystemTypeface.Monospace -> typeface = Typeface.MONOSPACE

                    FWSystemTypeface.Serif -> typeface = Typeface.SERIF

                    FWSystemTypeface.SansSerif -> typeface = Typeface.SANS_SERIF

                    else -> {}
                }
            }
            return typeface
        }
        return null
    }

    /**
     * Function that maps FWVastAttributeModel list to native vastAttributes Map
     */
    private fun listVastAttributes2Map(list: List<FWAdConfigurationModel.FWVastAttributeModel>?): Map<String, String>? {
        // A null list gives null, while an empty list gives an empty map, and both are passed on
        // as is.
        if (list == null) return null
        // LinkedHashMap keeps attributes in input order. If a name repeats, the later value
        // replaces the earlier one but the key keeps its first position.
        val vastAttributes: MutableMap<String, String> = LinkedHashMap<String, String>()
        for (attribute in list) {
            val key = attribute.name
            val value = attribute.value
            // Entries with a null or blank name or value are dropped silently. For example,
            // [(a,1), (b,""), (a,2)] becomes {a=2}.
            if (!key.isNullOrBlank() && !value.isNullOrBlank()){
                vastAttributes.put(key, value)
            }
        }
        return vastAttributes
    }

    /**
     * Function that maps FWButtonInfoModel to native WidgetImage model
     */
    private fun getWidgetImage(context: Context, buttonInfo: FWButtonInfoModel?): WidgetImage? {
        // The result is null when there is no button info or the image name does not resolve to a
        // drawable. In that case the tint is ignored too.
        if (buttonInfo == null) return null
        val id = getDrawableByImageName(context, buttonInfo.imageName)
        if (id != null) {
            // A blank or missing tint gives a WidgetImage with a null tint, while any non-blank
            // string is parsed as a color.
            val htmlString = buttonInfo.tintColor
            return WidgetImage(
                id, if (!htmlString.isNullOrBlank()){
                    FWColorUtil.parseColor(htmlString)
                }else null
            )
        }
        return null
    }

    /**
     * Function that looks up a drawable resource id by its name
     */
    private fun getDrawableByImageName(context: Context, imageName: String?): Int? {
        // Check if imageName is null or blank. Return null if true.
        if (imageName.isNullOrBlank()) {
            return null
        }

        // The result is null for a blank name, an unknown drawable or any lookup exception, and is
        // never the resource id 0.
        return try {
            // Get the resource identifier from the current package's context.
            val resources = context.resources
            // The name is looked up in the host app's own package, so the drawable must be bundled
            // there under exactly this name; getIdentifier gives 0 when it is not, which is no drawable.
            resources.getIdentifier(imageName, "drawable", context.packageName).takeIf { it != 0 }
        } catch (_: Exception) {
            // An exception during lookup is swallowed and treated as no drawable, so the caller
            // falls back to a null icon.
            null
        }
    }
}
