package ixveTec.modules.share.utils;

import java.awt.Window;

/**
 * handed to a callback, ok() closes every dialog opened on the way
 */
public class CloseDialog {

    private final CloseDialog previous;
    private final Window window;

    public CloseDialog(Window window) {
        this(null, window);
    }

    public CloseDialog(CloseDialog previous, Window window) {
        this.previous = previous;
        this.window = window;
    }

    public void ok() {
        // the inner dialogs first: a child still showing comes back with its owner
        if (previous != null) {
            previous.ok();
        }
        if (window != null) {
            window.setVisible(false);
        }
    }

}
