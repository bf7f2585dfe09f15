package ixveTec.modules.share.utils;

import java.util.List;

public final class RefreshList {

    private RefreshList() {

    }

    /**
     * replaces what the target holds with the source's rows
     */
    public static void refresh(List target, List source) {
        target.clear();
        target.addAll(source);
    }

}
