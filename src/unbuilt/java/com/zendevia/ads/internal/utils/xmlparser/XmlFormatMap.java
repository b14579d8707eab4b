/*
 * Maps each XmlFormat ordinal to a fixed case number (VAST 1, VMAP 2, GOOGLE_CUSTOM 3), so
 * switches do not depend on enum order.
 */
package com.zendevia.ads.internal.utils.xmlparser;

import com.zendevia.ads.config.XmlFormat;

public abstract class XmlFormatMap {
    public static final int[] CASE_BY_ORDINAL;

    static {
        // An ordinal with no entry keeps 0, and each try skips a constant that is missing at run
        // time.
        int[] mapping = new int[XmlFormat.values().length];
        try {
            mapping[XmlFormat.VAST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[XmlFormat.VMAP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[XmlFormat.GOOGLE_CUSTOM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        CASE_BY_ORDINAL = mapping;
    }
}
