/*
 * Holds widget configuration values, each of them nullable, with dynamic data held as typed
 * RNCyteZoDynamicData entries.
 */
package com.cytezo

data class RNCyteZoWidgetConfig (val segments: List<String>?, val playbackOptions: String?, val audioOptions: String?, val supportedFonts: List<Map<String, Any>>?, val queryParameters: List<Map<String, Any>>?, val customerId: String?, val dynamicData: List<RNCyteZoDynamicData>?)
