package it.sky.river.ui;

public interface OnVisibilityChangeListener {
	/**
	 * Invocato quando avviene un cambiamento di visibilità della vista
	 * @param  visibility; visibility della {@link View}. I valori possibili sono View.VISIBLE|View.GONE|View.INVISIBLE
	 * @see  {@link View#setVisibility(int)}
	 * */
	public void onVisibilityChanged(int visibility);
}
