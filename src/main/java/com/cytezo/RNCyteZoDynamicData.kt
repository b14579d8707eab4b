/*
 * Converts loosely typed maps into RNCyteZoDynamicData entries, keeping input order and dropping
 * any map that fails the type checks.
 */
package com.cytezo

data class RNCyteZoDynamicData(val dynamicIntegrationId: String, val data: Map<String, Any>) {
    companion object {
        fun convertToDynamicDataList(dynamicData: List<Map<String, Any>>): List<RNCyteZoDynamicData> {
            val arr = ArrayList<RNCyteZoDynamicData>();
            for (item in dynamicData) {
                val dynamicIntegrationId = item["dynamicIntegrationId"] as? String
                val data = item["data"] as? Map<String, Any>
                // A missing key or a wrong type drops the entry silently; for example, an id given
                // as a number yields no entry.
                if (dynamicIntegrationId != null && data != null) {
                    arr.add(
                        RNCyteZoDynamicData(dynamicIntegrationId, data)
                    )
                }

            }
            return arr
        }
    }
}
