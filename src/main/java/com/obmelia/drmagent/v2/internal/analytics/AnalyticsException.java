package com.obmelia.drmagent.v2.internal.analytics;

/**
 * This class represents a simple exception to be thrown when an analytics related error occurs.
 *
 */
final class AnalyticsException extends RuntimeException {

	@SuppressWarnings("unused")
	private AnalyticsException() {}
	
	/**
	 * Unchecked, so JSON and encoding failures propagate without throws clauses.
	 */
	public AnalyticsException(String message) {
		super(message);
	}
}
