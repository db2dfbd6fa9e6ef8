package it.sky.river.ui.controller;

import android.view.View;

import it.sky.river.ui.OnVisibilityChangeListener;

public interface SociableView {

    /**
     * Indica se la tile dei preferiti social è visibile.
     * */
    public boolean customOpIsFavoriteTileVisible();

    public void customOpSetFavoriteTileVisible(boolean isVisible);

    public void customOpSetFavoriteTileClickListener(View.OnClickListener listener);

    public void customOpSetFavoriteTileVisibilityChangedListener(OnVisibilityChangeListener listener);


    public View customOpGetPosterView();

    /**
     * Restituisce la vista della barra delle azioni social.
     * */
    public View customOpGetSocialActionBar();


    public void setCustomClick(boolean isOpenSocialActivity);

}
