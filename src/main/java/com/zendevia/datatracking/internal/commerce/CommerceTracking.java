/*
 * Declares an empty interface for commerce tracking, with no members.
 */
package com.zendevia.datatracking.internal.commerce;

public interface CommerceTracking {}
