/*
 * Does the part of the applet's host (a browser or applet viewer), which is not to be had: creates
 * TestApplet, calls init() and start(), and shows it in a window that ends the program on close.
 * Run from main, not on the event thread, since init() uses invokeAndWait.
 */
import javax.swing.JFrame;

import fi.jallelio.cwtrainer.TestApplet;

public class RunApplet {

    public static void main(String[] args) {
        TestApplet applet = new TestApplet();
        applet.init();
        applet.start();

        JFrame frame = new JFrame("CW Trainer");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(applet);
        frame.pack();
        frame.setVisible(true);
    }
}
