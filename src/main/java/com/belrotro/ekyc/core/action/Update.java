/*
 * Empty marker interface naming the validation group checked when an option is edited.
 */
package com.belrotro.ekyc.core.action;

public interface Update {
}
