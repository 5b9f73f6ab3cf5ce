/*
 * Contract for an exception exposing its cause, code, data object and origin class and method.
 */
package com.cybevel.mobile.sdk.net.exception;

public interface IEnhancedException {
	Exception getCausalException();

	String getCode();

	Object getDataObject();

	String getOriginClass();

	String getOriginMethod();

	void removeDataObject();
}
