/*
 * Checked exception declaring no members, so only the implicit no-argument constructor exists.
 */
package com.cybevel.mobile.sdk.net.exception;

public class TimeoutException extends Exception {

}
