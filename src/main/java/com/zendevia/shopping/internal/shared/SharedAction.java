/*
 * Empty marker interface implemented by the stateless action objects shopping components send.
 */
package com.zendevia.shopping.internal.shared;

public interface SharedAction {
}
