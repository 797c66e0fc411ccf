/*
 * Builds the main view: a scrolling column with one StatLine per configured practice, and below it
 * the player panel next to the tone and speed options. One PlayerPanel is created here and shared
 * by every row, which is how a row's buttons reach the player. Each option control writes its
 * value to that panel's player and then reads the player's value back, so the controls show what
 * the player holds rather than what was entered. Of the three speed spinners, only the one whose
 * radio button is chosen sets the speed; the other two are refreshed from the player.
 */
package fi.jallelio.cwtrainer;

import java.awt.BorderLayout;

/**
 * Main user view. Shows the player panel and statistics line of
 * configured practices.
 */
public class StatsPanel extends javax.swing.JPanel implements PlayerPanelListener {
    
    /**
     * The one player panel shared by all rows. It is created in the constructor after the form is
     * built.
     */
    PlayerPanel playerPanel;
    
    /**
     * Creates new form StatsPanel
     */
    public StatsPanel() {
        // Must run first, because the lines below add to playerArea and set the sliders and
        // spinners created there.
        initComponents();
        // This panel is passed as the argument. Its own check method only prints the answers it
        // receives.
        playerPanel = new PlayerPanel(this);
        playerArea.add(playerPanel, BorderLayout.CENTER);
        // Replaces the form's default of 60 with the player's volume. The change event this fires
        // writes the same value back to the player.
        volumeSlider.setValue(playerPanel.getPlayer().getVolume());
        toneSlider.setValue(playerPanel.getPlayer().getToneFrequency());
        // The bps spinner's handler runs here while the bps radio button is chosen, but it only
        // sets the player's own speed, so nothing changes.
        updateSpeedSpinners();
        
        for (Practice practice : Practices.getPractices()) {
            // Rows stack top to bottom in the order the list gives, and every row shares the same
            // player panel.
            statsPanel.add(new StatLine(practice, playerPanel));
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        playerArea = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        volumeSlider = new javax.swing.JSlider();
        jPanel2 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        bpsSpinner = new javax.swing.JSpinner();
        jLabel4 = new javax.swing.JLabel();
        lpmSpinner = new javax.swing.JSpinner();
        jLabel2 = new javax.swing.JLabel();
        wpmSpinner = new javax.swing.JSpinner();
        bpsRadioButton = new javax.swing.JRadioButton();
        wpmRadioButton = new javax.swing.JRadioButton();
        lpmRadioButton = new javax.swing.JRadioButton();
        toneSlider = new javax.swing.JSlider();
        toneCreateButton = new javax.swing.JButton();
        statsArea = new javax.swing.JScrollPane();
        statsPanel = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        // Keeps at least 100 pixels of height for the bottom strip that holds the player and its
        // options.
        playerArea.setMinimumSize(new java.awt.Dimension(0, 100));
        playerArea.setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Tone Generate Options"));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        volumeSlider.setOrientation(javax.swing.JSlider.VERTICAL);
        // Default only; the constructor replaces it with the player's volume.
        volumeSlider.setValue(60);
        volumeSlider.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Vol", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.BOTTOM));
        volumeSlider.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                volumeSliderStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new java.awt.Insets(0, 50, 0, 0);
        jPanel1.add(volumeSlider, gridBagConstraints);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Speed", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.BOTTOM));
        jPanel2.setLayout(new java.awt.GridBagLayout());

        jLabel3.setText("dit/s");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        jPanel2.add(jLabel3, gridBagConstraints);

        // This 60 and the two below are defaults that updateSpeedSpinners overwrites in the
        // constructor.
        bpsSpinner.setValue(new Integer(60));
        bpsSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                bpsSpinnerStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        jPanel2.add(bpsSpinner, gridBagConstraints);

        jLabel4.setText("LPM");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        jPanel2.add(jLabel4, gridBagConstraints);

        lpmSpinner.setValue(new Integer(60));
        lpmSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                lpmSpinnerStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        jPanel2.add(lpmSpinner, gridBagConstraints);

        jLabel2.setText("WPM");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        jPanel2.add(jLabel2, gridBagConstraints);

        wpmSpinner.setValue(new Integer(60));
        wpmSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                wpmSpinnerStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 20, 0);
        jPanel2.add(wpmSpinner, gridBagConstraints);

        // Bps starts as the chosen unit, so until another radio button is picked only the bps
        // spinner changes the player's speed.
        bpsRadioButton.setSelected(true);
        bpsRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bpsRadioButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        jPanel2.add(bpsRadioButton, gridBagConstraints);

        wpmRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wpmRadioButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        jPanel2.add(wpmRadioButton, gridBagConstraints);

        lpmRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lpmRadioButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        jPanel2.add(lpmRadioButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 20);
        jPanel1.add(jPanel2, gridBagConstraints);

        // The slider runs from 0 to 2000, which bounds the tone frequency that can be set from
        // here.
        toneSlider.setMaximum(2000);
        toneSlider.setOrientation(javax.swing.JSlider.VERTICAL);
        toneSlider.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Tone", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.BOTTOM));
        toneSlider.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                toneSliderStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 15;
        jPanel1.add(toneSlider, gridBagConstraints);

        toneCreateButton.setText("Create");
        toneCreateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toneCreateButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        jPanel1.add(toneCreateButton, gridBagConstraints);

        // Options sit at the right of the player strip, and the player panel fills the rest once
        // the constructor adds it.
        playerArea.add(jPanel1, java.awt.BorderLayout.LINE_END);

        add(playerArea, java.awt.BorderLayout.PAGE_END);

        statsArea.setBorder(null);
        statsArea.setViewportBorder(javax.swing.BorderFactory.createEtchedBorder());

        // A vertical box, so the rows stack in one column; the scroll pane scrolls when they do
        // not all fit.
        statsPanel.setLayout(new javax.swing.BoxLayout(statsPanel, javax.swing.BoxLayout.Y_AXIS));
        statsArea.setViewportView(statsPanel);

        add(statsArea, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    
    /**
     * Shows the player's current speed in all three units. Setting a spinner to the value it
     * already holds fires no change event, and that stops the spinner handlers from setting off
     * one another without end.
     */
    private void updateSpeedSpinners() {
        bpsSpinner.setValue(playerPanel.getPlayer().getBps());
        lpmSpinner.setValue(playerPanel.getPlayer().getLpm());
        wpmSpinner.setValue(playerPanel.getPlayer().getWpm());
    }
    
    private void volumeSliderStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_volumeSliderStateChanged
        // Writes the slider value to the player, then shows the value the player reports. If the
        // player keeps a different value, the slider jumps to it, and the handler runs once more
        // with an equal value.
        playerPanel.getPlayer().setVolume(volumeSlider.getValue());
        volumeSlider.setValue(playerPanel.getPlayer().getVolume());
    }//GEN-LAST:event_volumeSliderStateChanged

    private void toneSliderStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_toneSliderStateChanged
        // Same write-then-read-back step as the volume slider, using the tone frequency.
        playerPanel.getPlayer().setToneFrequency(toneSlider.getValue());
        toneSlider.setValue(playerPanel.getPlayer().getToneFrequency());
    }//GEN-LAST:event_toneSliderStateChanged

    private void bpsSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_bpsSpinnerStateChanged
        // Only the chosen unit writes to the player. For example, with lpm chosen, moving this
        // spinner from 60 to 70 leaves the speed alone, and updateSpeedSpinners puts this spinner
        // back to the player's bps.
        if (bpsRadioButton.isSelected()) {
            playerPanel.getPlayer().setBps(((Integer)bpsSpinner.getValue()).intValue());
        }
        // Runs in every case, so after a change in the chosen unit the other two spinners show
        // that speed as the player reports it in their units.
        updateSpeedSpinners();
    }//GEN-LAST:event_bpsSpinnerStateChanged

    private void lpmSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_lpmSpinnerStateChanged
        if (lpmRadioButton.isSelected()) {
            // Writes to the player only while the lpm radio button is chosen.
            playerPanel.getPlayer().setLpm(((Integer)lpmSpinner.getValue()).intValue());
        }
        updateSpeedSpinners();
    }//GEN-LAST:event_lpmSpinnerStateChanged

    private void wpmSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_wpmSpinnerStateChanged
        if (wpmRadioButton.isSelected()) {
            // Writes to the player only while the wpm radio button is chosen.
            playerPanel.getPlayer().setWpm(((Integer)wpmSpinner.getValue()).intValue());
        }
        updateSpeedSpinners();
    }//GEN-LAST:event_wpmSpinnerStateChanged

    /**
     * The three speed radio buttons are kept exclusive by hand here, since they are not in a
     * ButtonGroup. Clicking the chosen one again keeps it chosen.
     */
    private void bpsRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bpsRadioButtonActionPerformed
        if (bpsRadioButton.isSelected()) {
            wpmRadioButton.setSelected(false);
            lpmRadioButton.setSelected(false);
        } else {
            bpsRadioButton.setSelected(true);
        }
    }//GEN-LAST:event_bpsRadioButtonActionPerformed

    private void lpmRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lpmRadioButtonActionPerformed
        // Same rule as the bps handler, with lpm as the chosen unit.
        if (lpmRadioButton.isSelected()) {
            wpmRadioButton.setSelected(false);
            bpsRadioButton.setSelected(false);
        } else {
            lpmRadioButton.setSelected(true);
        }
    }//GEN-LAST:event_lpmRadioButtonActionPerformed

    private void wpmRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_wpmRadioButtonActionPerformed
        // Same rule as the bps handler, with wpm as the chosen unit.
        if (wpmRadioButton.isSelected()) {
            lpmRadioButton.setSelected(false);
            bpsRadioButton.setSelected(false);
        } else {
            wpmRadioButton.setSelected(true);
        }
    }//GEN-LAST:event_wpmRadioButtonActionPerformed

    private void toneCreateButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_toneCreateButtonActionPerformed
        // Moving the tone or volume slider does not call this; beeps are generated only when this
        // button is pressed.
        playerPanel.getPlayer().generateBeeps();
    }//GEN-LAST:event_toneCreateButtonActionPerformed
    
    public void check(String userMessage) {
        // Only prints the answer to standard output and scores nothing. A row scores answers only
        // after its Practice button makes it the player panel's listener.
        System.out.println(userMessage);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JRadioButton bpsRadioButton;
    private javax.swing.JSpinner bpsSpinner;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JRadioButton lpmRadioButton;
    private javax.swing.JSpinner lpmSpinner;
    private javax.swing.JPanel playerArea;
    private javax.swing.JScrollPane statsArea;
    private javax.swing.JPanel statsPanel;
    private javax.swing.JButton toneCreateButton;
    private javax.swing.JSlider toneSlider;
    private javax.swing.JSlider volumeSlider;
    private javax.swing.JRadioButton wpmRadioButton;
    private javax.swing.JSpinner wpmSpinner;
    // End of variables declaration//GEN-END:variables
    
}
