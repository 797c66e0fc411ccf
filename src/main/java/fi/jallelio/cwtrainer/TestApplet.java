package fi.jallelio.cwtrainer;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JApplet;

public class TestApplet extends JApplet {

    @Override
    public void init() {
        try {
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    initComponents();

                    add(new StatsPanel(), BorderLayout.CENTER);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** This method is called from within the init() method to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

    }//GEN-END:initComponents

}
