/*
 * Callback that reports either a confirmation or a failure with its error text.
 */
package app.keys;

public interface UnregisterListener {
	public void onConfirmed();
	
	public void onFailed(String error);
}
