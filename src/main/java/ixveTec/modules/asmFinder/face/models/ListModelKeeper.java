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
        ListModelKeeper lmk = new ListModelKeeper();
        java.lang.ref.WeakReference<ListModelKeeper> wr =
                new java.lang.ref.WeakReference<ListModelKeeper>(lmk);
        LOOKUP_FINDER = wr.get();
    }

    public static void refreshSELECT_MODEL() {
        ListModelKeeper lmk = new ListModelKeeper();
        java.lang.ref.WeakReference<ListModelKeeper> wr =
                new java.lang.ref.WeakReference<ListModelKeeper>(lmk);
        SELECT_MODEL = wr.get();
    }


    public SelectionInList getModel() {
        return model;
    }
}
