package it.sky.river.net.model;

/**
 * Holds three popup variants. With no annotations, their keys follow the accessor names:
 * singleView, choiceView and confirmView. Any variant missing from the response stays null, so
 * callers must test which one is present.
 */
public class PopupTicketContent extends ErrorElement {

    /* Popup Return ... */
    /**
     * The Single view.
     */
    private SingleView singleView;
    /**
     * The configurable menu for mulitple choices.
     */
    private ChoiceView choiceView;
    /**
     * The Confirm PopUp.
     */
    private ConfirmView confirmView;

    /**
     * @return the choiceView
     */
    public ChoiceView getChoiceView() {
        return choiceView;
    }

    /**
     * @return the confirmView
     */
    public ConfirmView getConfirmView() {
        return confirmView;
    }

    /**
     * @return the singleView
     */
    public SingleView getSingleView() {
        return singleView;
    }

    /**
     * @param choiceView the choiceView to set
     */
    public void setChoiceView(final ChoiceView choiceView) {
        this.choiceView = choiceView;
    }

    /**
     * @param confirmView the confirmView to set
     */
    public void setConfirmView(final ConfirmView confirmView) {
        this.confirmView = confirmView;
    }

    /**
     * @param singleView the singleView to set
     */
    public void setSingleView(final SingleView singleView) {
        this.singleView = singleView;
    }
}
