/*
 * Shows one practice as a row: its name and score in percent, with controls that change its letter
 * count, build a new training message, or hand the practice to the shared player panel. The row
 * keeps the practice and player panel it was given, and each button pushes the practice's current
 * training message into that panel. Play only plays the message. Practice marks the user as
 * testing and makes this row the panel's listener, so the panel's later call to check scores the
 * answer and refreshes the percentage shown here.
 */
package fi.jallelio.cwtrainer;

/**
 * Single row of practice results.
 */
public class StatLine extends javax.swing.JPanel implements PlayerPanelListener {
 
    /**
     * Practice shown by this row. It stays null until the constructor's call to setPractice
     * finishes, and the spinner handler relies on that.
     */
    private Practice practice;
    /**
     * Player panel shared by all rows. Every button handler writes to it, so it must be set before
     * any button is used.
     */
    private PlayerPanel playerPanel;
    
    /**
     * Creates new form StatLine
     */
    public StatLine(Practice practice, PlayerPanel playerPanel) {
        // Components must exist first, because setPractice writes to the labels, buttons and
        // spinner.
        initComponents();
        setPlayerPanel(playerPanel);
        setPractice(practice);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        nameField = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        passedField = new javax.swing.JLabel();
        letterSpinner = new javax.swing.JSpinner();
        generateButton = new javax.swing.JButton();
        playButton = new javax.swing.JButton();
        practiceButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();

        setLayout(new java.awt.BorderLayout());

        nameField.setFont(new java.awt.Font("Dialog", 1, 14));
        nameField.setText("nameField");
        add(nameField, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        passedField.setFont(new java.awt.Font("Dialog", 1, 14));
        passedField.setText("passed");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.ipadx = 5;
        jPanel1.add(passedField, gridBagConstraints);

        letterSpinner.setVerifyInputWhenFocusTarget(false);
        // Every spinner change runs letterSpinnerStateChanged, including the changes made by
        // setPractice and by the handler itself.
        letterSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                letterSpinnerStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.ipadx = 10;
        jPanel1.add(letterSpinner, gridBagConstraints);

        generateButton.setText("gen");
        generateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generateButtonActionPerformed(evt);
            }
        });

        jPanel1.add(generateButton, new java.awt.GridBagConstraints());

        playButton.setText("Play");
        playButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                playButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        jPanel1.add(playButton, gridBagConstraints);

        practiceButton.setText("Practice");
        practiceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                practiceButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.ipadx = 5;
        jPanel1.add(practiceButton, gridBagConstraints);

        // The controls sit at the row's end, the name takes the remaining width, and the separator
        // runs under the whole row.
        add(jPanel1, java.awt.BorderLayout.LINE_END);

        jSeparator1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        add(jSeparator1, java.awt.BorderLayout.PAGE_END);

    }//GEN-END:initComponents

    private void playButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_playButtonActionPerformed
        // The row does not register itself as listener here, so an answer typed during plain
        // playing does not change this practice's score.
        playerPanel.setUserIsTesting(false);
        playerPanel.setPractice(practice);
        playerPanel.setMorseMessage(practice.getTrainingMessage());
    }//GEN-LAST:event_playButtonActionPerformed

    private void practiceButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_practiceButtonActionPerformed
        playerPanel.setUserIsTesting(true);
        playerPanel.setPractice(practice);
        playerPanel.setMorseMessage(practice.getTrainingMessage());
        // From now on the answer reaches check below and scores this practice, until another row's
        // Practice button takes the panel over.
        playerPanel.setListener(this);
    }//GEN-LAST:event_practiceButtonActionPerformed

    private void generateButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_generateButtonActionPerformed
        // The speed is copied from the player at the moment of generating. The panel itself is not
        // updated, so the next Play or Practice picks the new message up.
        practice.setLettersInMinute(playerPanel.getPlayer().getLpm());
        practice.createTrainingMessage();
    }//GEN-LAST:event_generateButtonActionPerformed

    private void letterSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_letterSpinnerStateChanged
        // Skips the change fired while the constructor's setPractice sets the spinner, because
        // practice is still null at that point.
        if (practice != null) {
            int lettersCount = ((Integer)letterSpinner.getValue()).intValue();
            practice.setLettersCount(lettersCount);
            // Shows the count the practice kept. If that differs from the entered count, this
            // fires the handler once more with the kept count. Setting an equal value fires
            // nothing, so the cycle stops there.
            letterSpinner.setValue(new Integer(practice.getLettersCount()));
            practice.setLettersInMinute(playerPanel.getPlayer().getLpm());
            practice.createTrainingMessage();
            passedField.setText(practice.getPoints()+"%");
            // Unlike the gen button, the new message goes to the panel straight away.
            playerPanel.setPractice(practice);
        }
    }//GEN-LAST:event_letterSpinnerStateChanged
    
    
    public Practice getPractice() {
        return practice;
    }
    
    /**
     * The practice must be non-null, since its name is read first. The type decides which controls
     * work: Generate enables only gen, KochMethod enables gen and the spinner and shows its count,
     * and any other type disables both.
     */
    public void setPractice(Practice practice) {
        nameField.setText(practice.getName());
        passedField.setText(practice.getPoints()+"%");
        
        if (practice.getType() == Practice.Type.Generate) {
            letterSpinner.setEnabled(false);
            generateButton.setEnabled(true);
        } else if (practice.getType() == Practice.Type.KochMethod) {
            letterSpinner.setEnabled(true);
            generateButton.setEnabled(true);
            letterSpinner.setValue(new Integer(practice.getLettersCount()));
        } else {
            letterSpinner.setEnabled(false);
            generateButton.setEnabled(false);
        }
        
        // Assigned only after the spinner is set, so on first use the spinner's change event finds
        // practice null and builds no message.
        this.practice = practice;
    }
    
    public PlayerPanel getPlayerPanel() {
        return playerPanel;
    }
    
    public void setPlayerPanel(PlayerPanel playerPanel) {
        this.playerPanel = playerPanel;
    }
    
    /**
     * The player panel calls this with the user's answer once this row is its listener. The
     * practice scores the answer, and the label then shows the new percentage.
     */
    public void check(String userMessage) {
        practice.result(userMessage);
        passedField.setText(practice.getPoints()+"%");
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton generateButton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSpinner letterSpinner;
    private javax.swing.JLabel nameField;
    private javax.swing.JLabel passedField;
    private javax.swing.JButton playButton;
    private javax.swing.JButton practiceButton;
    // End of variables declaration//GEN-END:variables
    
    
    
}
