/*
 * Models a widget's settings and moves them between JSON and an Android Parcel. fromJson reads
 * each key through the CyteZoJsonParser helpers, copies the top-level title fields into the nested
 * configuration, and keeps each additional prop as JSON text; toJson writes the fields back under
 * the same keys. writeToParcel and Creator.createFromParcel must use one field order, with an int
 * presence flag before each nullable enum, nested object or Int. The top-level constants hold the
 * key strings that fromJson and toJson use.
 */
package com.calbedex.android_sdk.network.model

import android.os.Parcel
import android.os.Parcelable
import com.calbedex.android_sdk.shared.WidgetType
import com.calbedex.android_sdk.util.CyteZoJsonParser
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Being a data class, equality, hashCode and copy cover every constructor field. additionalProps
 * holds each prop as the text of a JSON object, which toJson parses back into objects.
 */
internal data class Widget(
  val id: Long,
  val name: String,
  val accountId: String,
  val published: Boolean,
  val type: WidgetType?,
  val autoplay: Boolean,
  val autoplayDelay: Int,
  val arrowStyle: String?,
  val configuration: RemoteConfiguration?,
  val showTitle: Boolean,
  val widgetTitle: String?,
  val planName: String?,
  val openLinksInModal: Boolean, // Whether to open template links in modals or in new tabs for mobile
  val openLinksInModalDesktop: Boolean, // Whether to open template links in modals or in new tabs for desktop
  val backgroundColor: String?,
  val defaultDirection: String?,
  val skipBookend: Boolean,
  val updatedAt: Date?,
  val fontFamily: String?,
  val itemEffect: String?,
  val textPosition: String?,
  val additionalProps: List<String>,
  val gridColumnsCount: Int?,
  val adsConfig: AdsConfig?
) : Parcelable {

  /**
   * Returns 0 because the parcel holds no special objects such as file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }

  @Throws(JSONException::class)
  fun toJson(): JSONObject {
    // JSONObject.put with a null value removes the key, so null fields are left out of the output.
    // updated_at is written as epoch milliseconds, which fromJson reads back as a long. The nested
    // parts are written in the forms fromJson reads: objects, and an array of the props' objects.
    return JSONObject()
      .put("id", id)
      .put("name", name)
      .put("account_id", accountId)
      .put("published", published)
      .put("type", type?.value)
      .put("autoplay", autoplay)
      .put("autoplay_delay", autoplayDelay)
      .put("arrow_style", arrowStyle)
      .put("configuration", configuration?.toJson())
      .put("show_title", showTitle)
      .put("widget_title", widgetTitle)
      .put("plan_name", planName)
      .put("default_direction", defaultDirection)
      .put("open_links_in_modal", openLinksInModal)
      .put("open_links_in_modal_desktop", openLinksInModalDesktop)
      .put("background_color", backgroundColor)
      .put("skip_bookend", skipBookend)
      .put("updated_at", updatedAt?.time)
      .put("font_family", fontFamily)
      .put("item_effect", itemEffect)
      .put("text_position", textPosition)
      .put("additional_props", JSONArray(additionalProps.map { JSONObject(it) }))
      .put("grid_columns_count", gridColumnsCount)
      .put("adsConfig", adsConfig?.toJson())
  }

  /**
   * Booleans are written as 1 or 0 ints. Nullable strings go straight to writeString, which
   * accepts null. Nullable enum, nested and Int values first write a 0 or 1 flag. For example, a
   * null type writes only 0, so the reader never reads a name string for it.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(id)
    parcel.writeString(name)
    parcel.writeString(accountId)
    parcel.writeInt(if (published) 1 else 0)
    if (type == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      // Writes the enum constant's name rather than its JSON value, because the reader restores it
      // with WidgetType.valueOf.
      parcel.writeString(type.name)
    }
    parcel.writeInt(if (autoplay) 1 else 0)
    parcel.writeInt(autoplayDelay)
    parcel.writeString(arrowStyle)
    if (configuration == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      configuration.writeToParcel(parcel, flags)
    }
    parcel.writeInt(if (showTitle) 1 else 0)
    parcel.writeString(widgetTitle)
    parcel.writeString(planName)
    parcel.writeInt(if (openLinksInModal) 1 else 0)
    parcel.writeInt(if (openLinksInModalDesktop) 1 else 0)
    parcel.writeString(backgroundColor)
    parcel.writeString(defaultDirection)
    parcel.writeInt(if (skipBookend) 1 else 0)
    // The Date is written as a Serializable, so a null updatedAt reads back as null.
    parcel.writeSerializable(updatedAt)
    parcel.writeString(fontFamily)
    parcel.writeString(itemEffect)
    parcel.writeString(textPosition)
    parcel.writeStringList(additionalProps)
    if (gridColumnsCount == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      // The flag comes first because writeInt cannot encode a missing value.
      parcel.writeInt(gridColumnsCount)
    }
    if (adsConfig == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      adsConfig.writeToParcel(parcel, flags)
    }
  }

  /**
   * Reads fields in writeToParcel's order and passes them positionally in the constructor's order,
   * so moving a field means changing all three in step. name and accountId are asserted non-null
   * with !!, which holds for parcels written by writeToParcel.
   */
  class Creator : Parcelable.Creator<Widget> {
    override fun createFromParcel(parcel: Parcel): Widget {
      return Widget(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else WidgetType.valueOf(parcel.readString()!!),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else RemoteConfiguration.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readSerializable() as Date?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList() as List<String>,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else AdsConfig.CREATOR.createFromParcel(parcel)
      )
    }

    /**
     * Parcelable.Creator requires this method to build arrays of the right type.
     */
    override fun newArray(size: Int): Array<Widget?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    /**
     * type is resolved before gridColumnsCount because the column count depends on it.
     */
    fun fromJson(json: JSONObject): Widget {
      // The remote configuration also carries the widget's title settings
      val configuration = CyteZoJsonParser.parseJson(json, "configuration") {
        // opt returns null for a missing widget_title, and put with null drops the key. optBoolean
        // gives false when show_title is absent or not a boolean.
        it?.apply {
          put("widget_title", json.opt("widget_title"))
          put("show_title", json.optBoolean("show_title"))
        }?.let {
          RemoteConfiguration.fromJson(it)
        }
      }

      // This key is camelCase, unlike the snake_case keys, and toJson writes it the same way.
      val adsConfig = CyteZoJsonParser.parseJson(json, "adsConfig") {
        it?.let { AdsConfig.fromJson(it) }
      }

      // type can be null, and it then fails the grid check below.
      val type = WidgetType.parse(CyteZoJsonParser.parseString(json, "type"))

      // Column count only applies to grid widgets
      val gridColumnsCount = if (json.has("grid_columns_count") && type?.value == WidgetType.GRID.value) {
        CyteZoJsonParser.parseInt(json, "grid_columns_count", 1)
      } else {
        1
      }

      // updatedAt is always a non-null Date here, built from the parsed long as epoch
      // milliseconds, which matches what toJson writes.
      return Widget(
        id = CyteZoJsonParser.parseLong(json, "id"),
        name = CyteZoJsonParser.parseString(json, "name", "")!!,
        accountId = CyteZoJsonParser.parseString(json, "account_id", "")!!,
        published = CyteZoJsonParser.parseBoolean(json, "published"),
        type = type,
        autoplay = CyteZoJsonParser.parseBoolean(json, "autoplay"),
        autoplayDelay = CyteZoJsonParser.parseInt(json, "autoplay_delay"),
        arrowStyle = CyteZoJsonParser.parseString(json, "arrow_style"),
        configuration = configuration,
        showTitle = CyteZoJsonParser.parseBoolean(json, "show_title"),
        widgetTitle = CyteZoJsonParser.parseString(json, "widget_title"),
        planName = CyteZoJsonParser.parseString(json, "plan_name"),
        defaultDirection = CyteZoJsonParser.parseString(json, "default_direction"),
        openLinksInModal = CyteZoJsonParser.parseBoolean(
          json,
          "open_links_in_modal"
        ),
        openLinksInModalDesktop = CyteZoJsonParser.parseBoolean(
          json,
          "open_links_in_modal_desktop"
        ),
        backgroundColor = CyteZoJsonParser.parseString(json, "background_color"),
        skipBookend = CyteZoJsonParser.parseBoolean(json, "skip_bookend"),
        updatedAt = Date(CyteZoJsonParser.parseLong(json, "updated_at")),
        fontFamily = CyteZoJsonParser.parseString(json, "font_family"),
        itemEffect = CyteZoJsonParser.parseString(json, "item_effect"),
        additionalProps = json.optJSONArray("additional_props")?.let {
          // A missing or non-array additional_props gives an empty list.
          val stringList = mutableListOf<String>()
          for (index in 0 until it.length()) {
            // getJSONObject throws JSONException if an element is not an object. Each object is
            // stored as its compact JSON text.
            stringList.add(it.getJSONObject(index).toString())
          }
          stringList
        } ?: mutableListOf(),
        textPosition = CyteZoJsonParser.parseString(json, "text_position"),
        gridColumnsCount = gridColumnsCount,
        adsConfig = adsConfig
      )
    }

    @JvmField
    val CREATOR: Parcelable.Creator<Widget> = Creator()
  }
}

/**
 * These constants repeat the key strings that fromJson and toJson spell out inline.
 */
internal const val ID = "id"

internal const val TYPE = "type"

internal const val NAME = "name"

internal const val PUBLISHED = "published"

internal const val PLAN_NAME = "plan_name"

internal const val WIDGET_TITLE = "widget_title"

internal const val WIDGET_FONT_FAMILY = "font_family"

internal const val SHOW_TITLE = "show_title"

internal const val AUTOPLAY_DELAY = "autoplay_delay"

internal const val AUTOPLAY = "autoplay"

internal const val BACKGROUND_COLOR = "background_color"

internal const val SKIP_BOOKEND = "skip_bookend"

internal const val ACCOUNT_ID = "account_id"

internal const val TEXT_POSITION = "text_position"

internal const val OPEN_LINKS_IN_MODAL = "open_links_in_modal"

internal const val OPEN_LINKS_IN_MODAL_DESKTOP = "open_links_in_modal_desktop"

internal const val ARROW_STYLE = "arrow_style"

internal const val DEFAULT_DIRECTION = "default_direction"

internal const val GRID_COLUMNS_COUNT = "grid_columns_count"

/**
 * Kept in camelCase to match the adsConfig key that fromJson and toJson use.
 */
internal const val ADS_CONFIG = "adsConfig"

internal const val ADDITIONAL_PROPS = "additional_props"

/**
 * Under this key the value is epoch milliseconds, not a formatted date.
 */
internal const val WIDGET_UPDATED_AT = "updated_at"

internal const val ITEM_EFFECT = "item_effect"

internal const val CONFIGURATION = "configuration"
