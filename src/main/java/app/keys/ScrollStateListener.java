package app.keys;

public interface ScrollStateListener {

    boolean isScrolledToTop();
}
