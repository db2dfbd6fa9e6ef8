package app.keys;

/**
 * Interface to define selectable GUI components.
 */
public interface Selectable {

    /**
     * The method returns <code>true</code> if this object is in selected state, <code>false</code>
     * otherwise.
     *
     * @return <code>true</code> if the object is selected<br>
     *         <code>false</code> otherwise.
     */
    boolean isSelected();
}
