/*
 * Declares an empty interface with no methods, so it serves only as a type.
 */
package com.belrotro.ekyc.core.action;

public interface Reject {
}
