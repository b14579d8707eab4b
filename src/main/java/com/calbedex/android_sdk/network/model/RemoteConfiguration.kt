/*
 * Parses a widget's styling from JSON key by key into one immutable value, and writes it back out
 * both as JSON and as an Android Parcel. The top-level string constants are the JSON keys, and
 * fromJson and toJson both use them, so changing a key here changes reading and writing together.
 * The four nested fonts are handed to ItemFontFamily for JSON and parceling. Parcel writing and
 * reading are tied only by position: writeToParcel emits fields in constructor order and CREATOR
 * passes them back as positional constructor arguments.
 */
package com.calbedex.android_sdk.network.model

import android.os.Parcel
import android.os.Parcelable

import com.calbedex.android_sdk.util.CyteZoJsonParser

import org.json.JSONObject

/**
 * These constants are top-level, so they share the package namespace with other top-level keys
 * such as those in Story.kt; a new constant whose name is already taken there will not compile,
 * even when the JSON strings differ.
 */
const val BACKGROUND = "background"
const val ITEMS_GAP = "items_gap"
const val HORIZONTAL_SPACING = "horizontal_spacing"
const val VERTICAL_SPACING = "vertical_spacing"
const val HEADER_ALIGN = "header_align"

/**
 * The JSON keys spell img, not image, so server data must use item_img_width and item_img_height.
 * The radius value and its unit arrive under separate keys, the first read as an int and the
 * second as text.
 */
const val ITEM_IMAGE_WIDTH = "item_img_width"
const val ITEM_IMAGE_HEIGHT = "item_img_height"
const val ITEM_RADIUS = "item_radius"
const val ITEM_RADIUS_UNIT = "item_radius_unit"

/**
 * Each width or padding key maps to an Int field and each color key to a nullable String, so a
 * color stays as the raw text from JSON and is not turned into a color value in this class.
 */
const val ITEM_BORDER_WIDTH = "item_border_width"
const val ITEM_BORDER_PADDING = "item_border_padding"
const val ITEM_BORDER_COLOR = "item_border_color"

/**
 * item_mark_as_seen is one of exactly three keys read with parseBoolean, together with
 * item_title_show and item_new_label_show; those three are also the only fields parceled as 1 or 0
 * ints.
 */
const val ITEM_SEEN_OPACITY = "item_seen_opacity"
const val ITEM_SEEN_BORDER_WIDTH = "item_seen_border_width"
const val ITEM_SEEN_BORDER_COLOR = "item_seen_border_color"
const val ITEM_MARK_AS_SEEN = "item_mark_as_seen"

/**
 * item_new_label_font is not a plain value: it must hold a JSON object with family and type, and
 * it is read through parseJson and then ItemFontFamily.fromJson.
 */
const val ITEM_NEW_LABEL_SHOW = "item_new_label_show"
const val ITEM_NEW_LABEL = "item_new_label"
const val ITEM_NEW_LABEL_SIZE = "item_new_label_size"
const val ITEM_NEW_LABEL_FONT = "item_new_label_font"
const val ITEM_NEW_COLOR = "item_new_color"
const val ITEM_NEW_BACKGROUND = "item_new_background"

/**
 * Text keys such as item_text_align are kept as the raw strings from JSON, and nothing in this
 * class limits them to a set of known values.
 */
const val ITEM_TEXT_ALIGN = "item_text_align"
const val ITEM_TITLE_SHOW = "item_title_show"
const val ITEM_FONT_FAMILY = "item_font_family"
const val ITEM_FONT_SIZE = "item_font_size"
const val ITEM_COLOR = "item_color"

/**
 * The live label has its own font, size, color, background and border keys, separate from the new
 * label group, so changing one label's keys or fields leaves the other's untouched.
 */
const val ITEM_LIVE_LABEL = "item_live_label"
const val ITEM_LIVE_LABEL_POSITION = "item_live_label_position"
const val ITEM_LIVE_LABEL_SIZE = "item_live_label_size"
const val ITEM_LIVE_LABEL_FONT = "item_live_label_font"
const val ITEM_LIVE_COLOR = "item_live_color"
const val ITEM_LIVE_BACKGROUND = "item_live_background"
const val ITEM_LIVE_BORDER_WIDTH = "item_live_border_width"
const val ITEM_LIVE_BORDER_COLOR = "item_live_border_color"

/**
 * Modal button width and height are ints. The fill and background keys are texts that land in
 * modalButtonFill and modalButtonBackground, whose names spell Button where the keys spell btn.
 */
const val MODAL_BTN_HEIGHT = "modal_btn_height"
const val MODAL_BTN_WIDTH = "modal_btn_width"
const val MODAL_BACKGROUND = "modal_background"
const val MODAL_BTN_FILL = "modal_btn_fill"
const val MODAL_BTN_BACKGROUND = "modal_btn_background"

/**
 * border_width, border_radius and border_color carry no item_ prefix and fill borderWidth,
 * borderRadius and borderColor, which are distinct from the item border fields above. title_font
 * is the fourth nested font key.
 */
const val HEADER_BORDER_SIZE = "header_border_size"
const val HEADER_BORDER_COLOR = "header_border_color"
const val TITLE_SIZE = "title_size"
const val TITLE_FONT = "title_font"
const val TITLE_COLOR = "title_color"
const val BORDER_WIDTH = "border_width"
const val BORDER_RADIUS = "border_radius"
const val BORDER_COLOR = "border_color"

/**
 * The widget's remote styling, parsed from the "configuration" object of the widget JSON. Missing
 * numbers become 0, missing flags false, and missing texts and fonts null. The class is Parcelable
 * so it can travel inside the Widget parcel.
 */
internal data class RemoteConfiguration(
    val widgetBackgroundColor: String?,
    val itemImageHeight: Int,
    val itemImageWidth: Int,
    val itemRadius: Int,
    val itemRadiusUnit: String?,
    val itemFontSize: Int,
    val itemColor: String?,
    val itemTextAlign: String?,
    val itemTitleShow: Boolean,
    val itemBorderWidth: Int,
    val itemBorderColor: String?,
    val itemBorderPadding: Int,
    val itemSeenOpacity: Int,
    val itemSeenBorderColor: String?,
    val itemSeenBorderWidth: Int,
    val itemMarkAsSeen: Boolean,
    val itemLiveLabel: String?,
    val itemLiveBackground: String?,
    val itemLiveColor: String?,
    val itemLiveLabelSize: Int,
    val itemLiveBorderWidth: Int,
    val itemLiveBorderColor: String?,
    val itemLiveLabelPosition: String?,
    val itemNewLabelShow: Boolean,
    val itemNewLabel: String?,
    val itemNewBackground: String?,
    val itemNewColor: String?,
    val itemNewLabelSize: Int,
    val borderRadius: Int,
    val borderWidth: Int,
    val borderColor: String?,
    val titleSize: Int,
    val titleColor: String?,
    val verticalSpacing: Int,
    val horizontalSpacing: Int,
    val itemsGap: Int,
    val headerBorderSize: Int,
    val headerBorderColor: String?,
    val headerAlign: String?,
    val modalBackground: String?,
    val modalBtnWidth: Int,
    val modalBtnHeight: Int,
    val modalButtonBackground: String?,
    val modalButtonFill: String?,
    val itemFontFamily: ItemFontFamily?,
    val itemNewLabelFont: ItemFontFamily?,
    val itemLiveLabelFont: ItemFontFamily?,
    val titleFont: ItemFontFamily?
) : Parcelable {

    // Returns 0 because no field holds a file descriptor; the nested fonts also report 0.
    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in CREATOR field for field. Booleans are
     * written as ints: 1 for true, 0 for false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // The order here follows the constructor parameter list exactly, because CREATOR passes
        // the values back positionally. For example, itemImageHeight is written before
        // itemImageWidth, matching the constructor. Swapping only one side would silently swap the
        // two sizes, since both are Int, while moving a String past an Int would shift every later
        // read.
        writeString(widgetBackgroundColor)
        writeInt(itemImageHeight)
        writeInt(itemImageWidth)
        writeInt(itemRadius)
        writeString(itemRadiusUnit)
        writeInt(itemFontSize)
        writeString(itemColor)
        writeString(itemTextAlign)
        writeInt(if (itemTitleShow) 1 else 0)
        writeInt(itemBorderWidth)
        writeString(itemBorderColor)
        writeInt(itemBorderPadding)
        writeInt(itemSeenOpacity)
        writeString(itemSeenBorderColor)
        writeInt(itemSeenBorderWidth)
        writeInt(if (itemMarkAsSeen) 1 else 0)
        writeString(itemLiveLabel)
        writeString(itemLiveBackground)
        writeString(itemLiveColor)
        writeInt(itemLiveLabelSize)
        writeInt(itemLiveBorderWidth)
        writeString(itemLiveBorderColor)
        writeString(itemLiveLabelPosition)
        writeInt(if (itemNewLabelShow) 1 else 0)
        writeString(itemNewLabel)
        writeString(itemNewBackground)
        writeString(itemNewColor)
        writeInt(itemNewLabelSize)
        writeInt(borderRadius)
        writeInt(borderWidth)
        writeString(borderColor)
        writeInt(titleSize)
        writeString(titleColor)
        writeInt(verticalSpacing)
        writeInt(horizontalSpacing)
        writeInt(itemsGap)
        writeInt(headerBorderSize)
        writeString(headerBorderColor)
        writeString(headerAlign)
        writeString(modalBackground)
        writeInt(modalBtnWidth)
        writeInt(modalBtnHeight)
        writeString(modalButtonBackground)
        writeString(modalButtonFill)
        // The four fonts go last as nested parcelables. writeParcelable records a null font as
        // null and readParcelable in CREATOR returns null for it, so an absent font survives the
        // round trip.
        writeParcelable(itemFontFamily, flags)
        writeParcelable(itemNewLabelFont, flags)
        writeParcelable(itemLiveLabelFont, flags)
        // A new field has to be added to the constructor, to this list at the same position and to
        // CREATOR at the same position; otherwise reading a parcel pulls values into the wrong
        // fields.
        writeParcelable(titleFont, flags)
    }

    /**
     * Writes the keys that fromJson reads. A null text or font leaves its key out, and each font is
     * written as the object its toString gives.
     */
    fun toJson(): JSONObject = JSONObject()
        .put(BACKGROUND, widgetBackgroundColor)
        .put(ITEM_IMAGE_HEIGHT, itemImageHeight)
        .put(ITEM_IMAGE_WIDTH, itemImageWidth)
        .put(ITEM_RADIUS, itemRadius)
        .put(ITEM_RADIUS_UNIT, itemRadiusUnit)
        .put(ITEM_FONT_SIZE, itemFontSize)
        .put(ITEM_COLOR, itemColor)
        .put(ITEM_TEXT_ALIGN, itemTextAlign)
        .put(ITEM_TITLE_SHOW, itemTitleShow)
        .put(ITEM_BORDER_WIDTH, itemBorderWidth)
        .put(ITEM_BORDER_COLOR, itemBorderColor)
        .put(ITEM_BORDER_PADDING, itemBorderPadding)
        .put(ITEM_SEEN_OPACITY, itemSeenOpacity)
        .put(ITEM_SEEN_BORDER_COLOR, itemSeenBorderColor)
        .put(ITEM_SEEN_BORDER_WIDTH, itemSeenBorderWidth)
        .put(ITEM_MARK_AS_SEEN, itemMarkAsSeen)
        .put(ITEM_LIVE_LABEL, itemLiveLabel)
        .put(ITEM_LIVE_BACKGROUND, itemLiveBackground)
        .put(ITEM_LIVE_COLOR, itemLiveColor)
        .put(ITEM_LIVE_LABEL_SIZE, itemLiveLabelSize)
        .put(ITEM_LIVE_BORDER_WIDTH, itemLiveBorderWidth)
        .put(ITEM_LIVE_BORDER_COLOR, itemLiveBorderColor)
        .put(ITEM_LIVE_LABEL_POSITION, itemLiveLabelPosition)
        .put(ITEM_NEW_LABEL_SHOW, itemNewLabelShow)
        .put(ITEM_NEW_LABEL, itemNewLabel)
        .put(ITEM_NEW_BACKGROUND, itemNewBackground)
        .put(ITEM_NEW_COLOR, itemNewColor)
        .put(ITEM_NEW_LABEL_SIZE, itemNewLabelSize)
        .put(BORDER_RADIUS, borderRadius)
        .put(BORDER_WIDTH, borderWidth)
        .put(BORDER_COLOR, borderColor)
        .put(TITLE_SIZE, titleSize)
        .put(TITLE_COLOR, titleColor)
        .put(VERTICAL_SPACING, verticalSpacing)
        .put(HORIZONTAL_SPACING, horizontalSpacing)
        .put(ITEMS_GAP, itemsGap)
        .put(HEADER_BORDER_SIZE, headerBorderSize)
        .put(HEADER_BORDER_COLOR, headerBorderColor)
        .put(HEADER_ALIGN, headerAlign)
        .put(MODAL_BACKGROUND, modalBackground)
        .put(MODAL_BTN_WIDTH, modalBtnWidth)
        .put(MODAL_BTN_HEIGHT, modalBtnHeight)
        .put(MODAL_BTN_BACKGROUND, modalButtonBackground)
        .put(MODAL_BTN_FILL, modalButtonFill)
        .put(ITEM_FONT_FAMILY, itemFontFamily?.let { JSONObject(it.toString()) })
        .put(ITEM_NEW_LABEL_FONT, itemNewLabelFont?.let { JSONObject(it.toString()) })
        .put(ITEM_LIVE_LABEL_FONT, itemLiveLabelFont?.let { JSONObject(it.toString()) })
        .put(TITLE_FONT, titleFont?.let { JSONObject(it.toString()) })

    // Holds the JSON factory and the CREATOR field that Parcel reads through.
    companion object {
        // Takes a non-null object, and with(CyteZoJsonParser) lets each argument call parseString,
        // parseInt, parseBoolean and parseJson unqualified. A nested font object that lacks family
        // or type yields a null font instead of failing the whole configuration, because
        // ItemFontFamily.fromJson returns null in that case. For example, an item_font_family
        // object holding only family gives a null itemFontFamily while every other field still
        // parses.
        fun fromJson(json: JSONObject) = with(CyteZoJsonParser) {
            // Named arguments pair each key with its field explicitly, so the order of this call
            // does not matter, unlike the positional call in CREATOR below.
            RemoteConfiguration(
                widgetBackgroundColor = parseString(json, BACKGROUND),
                itemImageHeight = parseInt(json, ITEM_IMAGE_HEIGHT),
                itemImageWidth = parseInt(json, ITEM_IMAGE_WIDTH),
                itemRadius = parseInt(json, ITEM_RADIUS),
                itemRadiusUnit = parseString(json, ITEM_RADIUS_UNIT),
                itemFontSize = parseInt(json, ITEM_FONT_SIZE),
                itemColor = parseString(json, ITEM_COLOR),
                itemTextAlign = parseString(json, ITEM_TEXT_ALIGN),
                itemTitleShow = parseBoolean(json, ITEM_TITLE_SHOW),
                itemBorderWidth = parseInt(json, ITEM_BORDER_WIDTH),
                itemBorderColor = parseString(json, ITEM_BORDER_COLOR),
                itemBorderPadding = parseInt(json, ITEM_BORDER_PADDING),
                itemSeenOpacity = parseInt(json, ITEM_SEEN_OPACITY),
                itemSeenBorderColor = parseString(json, ITEM_SEEN_BORDER_COLOR),
                itemSeenBorderWidth = parseInt(json, ITEM_SEEN_BORDER_WIDTH),
                itemMarkAsSeen = parseBoolean(json, ITEM_MARK_AS_SEEN),
                itemLiveLabel = parseString(json, ITEM_LIVE_LABEL),
                itemLiveBackground = parseString(json, ITEM_LIVE_BACKGROUND),
                itemLiveColor = parseString(json, ITEM_LIVE_COLOR),
                itemLiveLabelSize = parseInt(json, ITEM_LIVE_LABEL_SIZE),
                itemLiveBorderWidth = parseInt(json, ITEM_LIVE_BORDER_WIDTH),
                itemLiveBorderColor = parseString(json, ITEM_LIVE_BORDER_COLOR),
                itemLiveLabelPosition = parseString(json, ITEM_LIVE_LABEL_POSITION),
                itemNewLabelShow = parseBoolean(json, ITEM_NEW_LABEL_SHOW),
                itemNewLabel = parseString(json, ITEM_NEW_LABEL),
                itemNewBackground = parseString(json, ITEM_NEW_BACKGROUND),
                itemNewColor = parseString(json, ITEM_NEW_COLOR),
                itemNewLabelSize = parseInt(json, ITEM_NEW_LABEL_SIZE),
                borderRadius = parseInt(json, BORDER_RADIUS),
                borderWidth = parseInt(json, BORDER_WIDTH),
                borderColor = parseString(json, BORDER_COLOR),
                titleSize = parseInt(json, TITLE_SIZE),
                titleColor = parseString(json, TITLE_COLOR),
                verticalSpacing = parseInt(json, VERTICAL_SPACING),
                horizontalSpacing = parseInt(json, HORIZONTAL_SPACING),
                itemsGap = parseInt(json, ITEMS_GAP),
                headerBorderSize = parseInt(json, HEADER_BORDER_SIZE),
                headerBorderColor = parseString(json, HEADER_BORDER_COLOR),
                headerAlign = parseString(json, HEADER_ALIGN),
                modalBackground = parseString(json, MODAL_BACKGROUND),
                modalBtnWidth = parseInt(json, MODAL_BTN_WIDTH),
                modalBtnHeight = parseInt(json, MODAL_BTN_HEIGHT),
                modalButtonBackground = parseString(json, MODAL_BTN_BACKGROUND),
                modalButtonFill = parseString(json, MODAL_BTN_FILL),
                itemFontFamily = ItemFontFamily.fromJson(parseJson(json, ITEM_FONT_FAMILY)),
                itemNewLabelFont = ItemFontFamily.fromJson(parseJson(json, ITEM_NEW_LABEL_FONT)),
                itemLiveLabelFont = ItemFontFamily.fromJson(parseJson(json, ITEM_LIVE_LABEL_FONT)),
                titleFont = ItemFontFamily.fromJson(parseJson(json, TITLE_FONT))
            )
        }

        /**
         * Exposed as a static field because Android looks up CREATOR on Parcelable classes, and
         * Widget.Creator reads through it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RemoteConfiguration> =
            object : Parcelable.Creator<RemoteConfiguration> {
                // Reads fields in exactly the order writeToParcel writes them.
                override fun createFromParcel(parcel: Parcel) = RemoteConfiguration(
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readParcelable(ItemFontFamily::class.java.classLoader),
                    parcel.readParcelable(ItemFontFamily::class.java.classLoader),
                    parcel.readParcelable(ItemFontFamily::class.java.classLoader),
                    parcel.readParcelable(ItemFontFamily::class.java.classLoader)
                )

                // Returns an array of the given size filled with null, as Parcelable.Creator
                // requires for typed arrays.
                override fun newArray(size: Int): Array<RemoteConfiguration?> = arrayOfNulls(size)
            }
    }
}
