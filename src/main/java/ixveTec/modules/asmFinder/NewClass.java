/*
 * Launches a small frame for trying FindAssembly by hand: clicking the button starts a lookup with
 * an empty code, which opens the "Find Product By" dialog. The callback prints the chosen code and
 * calls ok on the CloseDialog it receives.
 */
package ixveTec.modules.asmFinder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import ixveTec.modules.share.utils.Application;
import ixveTec.modules.share.utils.CloseDialog;

public class NewClass {

    public static void main(String argv[]) {
        Application.setSystemLookAndFeel();
        final JButton button = new JButton();
        final JPanel panel = new JPanel();
        // With BorderLayout, the button added without a constraint goes to the center and fills
        // the whole 200 by 200 panel.
        panel.setLayout(new java.awt.BorderLayout());
        panel.setPreferredSize(new java.awt.Dimension(200, 200));
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // getTopLevelAncestor returns the frame holding the panel, which satisfies
                // FindAssembly's cast of the parent to Window.
                FindAssembly.find("", panel.getTopLevelAncestor(),
                        new FindAssembly.Callback() {

                    public void use(CloseDialog closeDialog, String lookupCode) {
                        System.out.println(lookupCode);
                        closeDialog.ok();
                    }
                });
            }
        });
        panel.add(button);
        Application.launchMainFrame(panel, "Test ProdFinder ");
    }
    
}
