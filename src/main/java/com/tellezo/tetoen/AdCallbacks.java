/*
 * Declares an empty nested callback interface with no methods.
 */
package com.tellezo.tetoen;

public class AdCallbacks {
	public interface AdCallback {
	}
}
