package com.calbedex.android_sdk.network.model

/**
 * These are key names as plain strings. They are top-level constants in the same package as the
 * Story keys, so each constant name must be unique across both files or the package will not
 * compile.
 */
const val BACKGROUND = "background"
const val ITEMS_GAP = "items_gap"
const val HORIZONTAL_SPACING = "horizontal_spacing"
const val VERTICAL_SPACING = "vertical_spacing"
const val HEADER_ALIGN = "header_align"

/**
 * Constant names and key strings differ in places. For example, ITEM_IMAGE_WIDTH holds
 * "item_img_width". Only the string value is the key itself.
 */
const val ITEM_IMAGE_WIDTH = "item_img_width"
const val ITEM_IMAGE_HEIGHT = "item_img_height"
const val ITEM_RADIUS = "item_radius"
const val ITEM_RADIUS_UNIT = "item_radius_unit"

const val ITEM_BORDER_WIDTH = "item_border_width"
const val ITEM_BORDER_PADDING = "item_border_padding"
const val ITEM_BORDER_COLOR = "item_border_color"

const val ITEM_SEEN_OPACITY = "item_seen_opacity"
const val ITEM_SEEN_BORDER_WIDTH = "item_seen_border_width"
const val ITEM_SEEN_BORDER_COLOR = "item_seen_border_color"
const val ITEM_MARK_AS_SEEN = "item_mark_as_seen"

const val ITEM_NEW_LABEL_SHOW = "item_new_label_show"
const val ITEM_NEW_LABEL = "item_new_label"
const val ITEM_NEW_LABEL_SIZE = "item_new_label_size"
const val ITEM_NEW_LABEL_FONT = "item_new_label_font"
const val ITEM_NEW_COLOR = "item_new_color"
const val ITEM_NEW_BACKGROUND = "item_new_background"

const val ITEM_TEXT_ALIGN = "item_text_align"
const val ITEM_TITLE_SHOW = "item_title_show"
const val ITEM_FONT_FAMILY = "item_font_family"
const val ITEM_FONT_SIZE = "item_font_size"
const val ITEM_COLOR = "item_color"

const val ITEM_LIVE_LABEL = "item_live_label"
const val ITEM_LIVE_LABEL_POSITION = "item_live_label_position"
const val ITEM_LIVE_LABEL_SIZE = "item_live_label_size"
const val ITEM_LIVE_LABEL_FONT = "item_live_label_font"
const val ITEM_LIVE_COLOR = "item_live_color"
const val ITEM_LIVE_BACKGROUND = "item_live_background"
const val ITEM_LIVE_BORDER_WIDTH = "item_live_border_width"
const val ITEM_LIVE_BORDER_COLOR = "item_live_border_color"

const val MODAL_BTN_HEIGHT = "modal_btn_height"
const val MODAL_BTN_WIDTH = "modal_btn_width"
const val MODAL_BACKGROUND = "modal_background"
const val MODAL_BTN_FILL = "modal_btn_fill"
const val MODAL_BTN_BACKGROUND = "modal_btn_background"

const val HEADER_BORDER_SIZE = "header_border_size"
const val HEADER_BORDER_COLOR = "header_border_color"
const val TITLE_SIZE = "title_size"
const val TITLE_FONT = "title_font"
const val TITLE_COLOR = "title_color"
const val BORDER_WIDTH = "border_width"
const val BORDER_RADIUS = "border_radius"
const val BORDER_COLOR = "border_color"
