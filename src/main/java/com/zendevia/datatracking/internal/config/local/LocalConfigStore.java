/*
 * Holds one public raw HashMap that callers read and change directly.
 */
package com.zendevia.datatracking.internal.config.local;

import java.util.HashMap;

public final class LocalConfigStore {
    public final HashMap entries = new HashMap();
}
