/*
 * Shows a dialog with a read-only text area and a Close button that ends the whole process with
 * exit code 99. The constructor builds the components through initComponents and only then puts
 * the given message into the text area, replacing its built-in text. main shows a sample dialog on
 * the event thread, and closing that window exits with code 0.
 */
package fi.jallelio.cwtrainer;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

public class ErrorDialog extends JDialog {

/**
 * The displayed text comes from the text area; this field only keeps a copy of the constructor
 * argument.
 */
String message="";


    public ErrorDialog(java.awt.Frame parent, boolean modal, String message) {
        super(parent, modal);
        this.message=message;
        
        initComponents();
        // Must follow initComponents, which creates jTextArea1 and fills it with default text that
        // this call overwrites.
        jTextArea1.setText(message);

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        jButton1 = new javax.swing.JButton();
        jTextArea1 = new javax.swing.JTextArea();

        // Closing the window only disposes the dialog and does not end the process, unlike the
        // Close button, unless a listener such as the one in main does so.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("About - N0CALL CW TRAINER");
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jButton1.setText("Close");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(jButton1, gridBagConstraints);

        jTextArea1.setColumns(20);
        jTextArea1.setEditable(false);
        // Style 1 is Font.BOLD.
        jTextArea1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jTextArea1.setRows(5);
        jTextArea1.setText("CwTrainer by N0CALL\n\nVersion: 0.1\n\nPlease feel free to send bug reports, ideas \nand training messages to me.\n\nAll feedback to: n0call@cwtrainer.example\n\n\nVisit: http://cwtrainer.example/n0call\n");
        getContentPane().add(jTextArea1, new java.awt.GridBagConstraints());

        pack();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
      // Ends the JVM with status 99 instead of just hiding the dialog.
      System.exit(99);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Creating and showing the dialog is queued on the event dispatch thread, as Swing
        // requires.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                ErrorDialog dialog = new ErrorDialog(new javax.swing.JFrame(), true,"blah");
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    private javax.swing.JButton jButton1;
    private javax.swing.JTextArea jTextArea1;

}
