/*
 * Keeps shared SelectionInList models in static slots. SELECT_MODEL starts filled, and
 * LOOKUP_FINDER stays null until refreshLOOKUP_FINDER runs. Each refresh installs a new empty
 * instance instead of clearing the old one, so code still holding the old model keeps stale data.
 */
package ixveTec.modules.asmFinder.face.models;

import com.jgoodies.binding.list.SelectionInList;

public class ListModelKeeper {

    private ListModelKeeper() {
        model = new SelectionInList();
    }


    private SelectionInList model;
    public static ListModelKeeper SELECT_MODEL =
            new ListModelKeeper();


    public static ListModelKeeper LOOKUP_FINDER;

    public static void refreshLOOKUP_FINDER() {
        LOOKUP_FINDER = new ListModelKeeper();
    }

    public static void refreshSELECT_MODEL() {
        SELECT_MODEL = new ListModelKeeper();
    }


    public SelectionInList getModel() {
        return model;
    }
}
