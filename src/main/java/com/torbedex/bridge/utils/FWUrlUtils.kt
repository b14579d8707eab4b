package com.torbedex.bridge.utils

import android.net.Uri

object FWUrlUtils {

    fun queryParamString(urlStr: String?, key: String?): String? {
        return if (urlStr.isNullOrBlank() || key.isNullOrBlank()) {
            null
        } else if (urlStr.contains("#")) {
            // 链接中含有 # 时，参数位于 hash 部分
            queryHashParamString(urlStr, key)
        } else {
            queryBrowserParamString(urlStr, key)
        }
    }

    private fun queryBrowserParamString(urlStr: String?, key: String?): String? {
        if (urlStr.isNullOrBlank() || key.isNullOrBlank()) return null
        var re: String? = null
        Uri.parse(urlStr)?.let {
            re = it.getQueryParameter(key)
        }
        return re
    }

    /**
     * Reads only the text after the first '#', without URL-decoding; a query before it is ignored,
     * so "p?a=1#b=2" gives null for a. A route path before '?' in it is skipped: "#/r?b=2" gives 2.
     */
    private fun queryHashParamString(urlStr: String?, key: String?): String? {
        if (urlStr.isNullOrBlank() || key.isNullOrBlank()) return null

        //基于# 分割query参数
        val list = urlStr.split("#").filter { it.isNotEmpty() }
        //判断是否合法
        if (list.size < 2) return null

        // 第一个是#前的路径url部分，第二个是#后query部分
        val str = list[1]

        val s = str.split("&")
        s.forEach {
            val list2 = it.split("=")
            // First match wins; "k=a=b" yields "a", and a bare "k" yields null.
            if (list2[0].substringAfter('?') == key) return list2.getOrNull(1)
        }
        return null
    }

}
