/*
 * Swing panel that plays one morse message through a Player and also plays keys typed into an
 * instant-play field. Play starts a background thread (run) that uppercases the message and hands
 * it to the Player. The Player's markPlayed callbacks then show the played part in the text field
 * and move the slider. In practice mode the text field is left for the user's copy, which Check
 * sends uppercased to the PlayerPanelListener. Instant-play keys are appended to a shared string
 * under the panel's lock and drained by worker threads, which a volatile flag starts and stops.
 */
package fi.jallelio.cwtrainer;

/**
 * 
 * Panel for playing the practice message. Contains play/pause/stop buttons and some morse slider
 * 
 */
public class PlayerPanel extends javax.swing.JPanel implements PlayerListener, Runnable {

	/**
	 * Set by the constructor to a Player built with this panel as its listener; every button, key
	 * and slider handler calls into it.
	 */
	private Player player;
	/**
	 * The message run plays; markPlayed divides by its length without a null check, so it must be
	 * set and non-empty before playback starts.
	 */
	private String morseMessage;
	/**
	 * Only stored here; setPractice also pushes the player's letters-per-minute into it.
	 */
	private Practice practice;

	/**
	 * When true the text field belongs to the user's copy: run, markPlayed and setMorseMessage
	 * stop writing the message into it, and Check is enabled.
	 */
	private boolean userIsTesting = false;
	private PlayerPanelListener listener;

	/**
	 * Characters typed in the instant-play field that are waiting to be played. It is appended to,
	 * taken from and cleared only while holding the panel's monitor; the worker loop's test is the
	 * one unlocked read.
	 */
	private String playBuffer = "";
	/**
	 * True while a buffer worker is running. It is volatile so that Play clearing it is seen by
	 * the worker, which then stops after the mark it is playing.
	 */
	private volatile boolean playingBuffer = false;

	private javax.swing.JButton checkButton;
	private javax.swing.JButton clearInstantPlayBufferButton;
	private javax.swing.JTextField instantPlayField;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JSlider morseSlider;
	private javax.swing.JTextField morseTextField;
	private javax.swing.JButton pauseButton;
	private javax.swing.JButton playButton;
	private javax.swing.JToggleButton practiceToggleButton;
	private javax.swing.JButton stopButton;
	private javax.swing.JCheckBox waitInputBox;
	private javax.swing.JCheckBox wordSpacePauseBox;

	/**
	 * The components are built before the Player is created, so the slider and text field that
	 * markPlayed updates already exist when the Player can call back.
	 */
	public PlayerPanel(PlayerPanelListener aListener) {
		initComponents();
		setListener(aListener);
		// Set player
		setPlayer(new Player(this));
	}

	/**
	 * Also shows aMessage in the text field, because practice mode is off when the panel is
	 * constructed.
	 */
	public PlayerPanel(String aMessage, PlayerPanelListener aListener) {
		this(aListener);
		// Set aMessage to play
		setMorseMessage(aMessage);
	}

	/**
	 * Builds the layout in jPanel1. The slider is on row 0 and the text field on row 1, each
	 * spanning four columns. Play, Pause, Stop and Check are on row 2, the Practice toggle and the
	 * two checkboxes are on row 4, and the instant-play group is on row 5. Each control forwards
	 * its event to a private handler below.
	 */
	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		playButton = new javax.swing.JButton();
		pauseButton = new javax.swing.JButton();
		stopButton = new javax.swing.JButton();
		morseTextField = new javax.swing.JTextField();
		morseSlider = new javax.swing.JSlider();
		checkButton = new javax.swing.JButton();
		practiceToggleButton = new javax.swing.JToggleButton();
		jPanel2 = new javax.swing.JPanel();
		instantPlayField = new javax.swing.JTextField();
		clearInstantPlayBufferButton = new javax.swing.JButton();
		jPanel3 = new javax.swing.JPanel();
		waitInputBox = new javax.swing.JCheckBox();
		wordSpacePauseBox = new javax.swing.JCheckBox();

		setLayout(new java.awt.BorderLayout());

		jPanel1.setLayout(new java.awt.GridBagLayout());

		playButton.setText("Play");
		playButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				playButtonActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		jPanel1.add(playButton, gridBagConstraints1);

		pauseButton.setText("Pause (Enter)");
		pauseButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pauseButtonActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		jPanel1.add(pauseButton, gridBagConstraints1);

		stopButton.setText("Stop");
		stopButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				stopButtonActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 2;
		jPanel1.add(stopButton, gridBagConstraints1);

		morseTextField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				morseTextFieldActionPerformed(evt);
			}
		});
		morseTextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				morseTextFieldKeyPressed(evt);
			}

			public void keyTyped(java.awt.event.KeyEvent evt) {
				morseTextFieldKeyTyped(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jPanel1.add(morseTextField, gridBagConstraints1);

		morseSlider.setValue(0);
		morseSlider.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				morseSliderMousePressed(evt);
			}

			public void mouseReleased(java.awt.event.MouseEvent evt) {
				morseSliderMouseReleased(evt);
			}
		});
		morseSlider.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				morseSliderStateChanged(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jPanel1.add(morseSlider, gridBagConstraints1);

		checkButton.setText("Check");
		// Stays disabled until setUserIsTesting switches practice mode on.
		checkButton.setEnabled(false);
		checkButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkButtonActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.insets = new java.awt.Insets(0, 150, 0, 0);
		jPanel1.add(checkButton, gridBagConstraints1);

		practiceToggleButton.setText("Practice");
		practiceToggleButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				practiceToggleButtonActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.SOUTH;
		gridBagConstraints1.insets = new java.awt.Insets(15, 0, 0, 0);
		jPanel1.add(practiceToggleButton, gridBagConstraints1);

		jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Instant play",
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.BOTTOM));
		jPanel2.setLayout(new java.awt.BorderLayout());

		instantPlayField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				instantPlayFieldKeyTyped(evt);
			}
		});

		jPanel2.add(instantPlayField, java.awt.BorderLayout.CENTER);

		clearInstantPlayBufferButton.setText("Clear Instant play -Buffer");
		clearInstantPlayBufferButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				clearInstantPlayBufferButtonActionPerformed(evt);
			}
		});

		jPanel2.add(clearInstantPlayBufferButton, java.awt.BorderLayout.PAGE_END);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(50, 0, 0, 0);
		jPanel1.add(jPanel2, gridBagConstraints1);

		jPanel3.setLayout(new java.awt.GridBagLayout());

		waitInputBox.setText("Wait for input");
		waitInputBox.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
		waitInputBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				waitInputBoxActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.SOUTHEAST;
		jPanel3.add(waitInputBox, gridBagConstraints1);

		wordSpacePauseBox.setText("Pause on wordspace");
		wordSpacePauseBox.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
		wordSpacePauseBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				wordSpacePauseBoxActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		jPanel3.add(wordSpacePauseBox, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.SOUTHEAST;
		gridBagConstraints1.insets = new java.awt.Insets(15, 0, 0, 0);
		jPanel1.add(jPanel3, gridBagConstraints1);

		add(jPanel1, java.awt.BorderLayout.CENTER);

	}

	/**
	 * Moves focus back to the message field, so that Enter (handled in morseTextFieldKeyPressed)
	 * and typed characters keep reaching the player.
	 */
	private void pauseButtonActionPerformed(java.awt.event.ActionEvent evt) {
		morseTextField.grabFocus();
		getPlayer().pause();
	}

	private void checkButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// The copy is uppercased to match run, which plays the message uppercased.
		listener.check(morseTextField.getText().toUpperCase());
	}

	private void morseTextFieldActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void stopButtonActionPerformed(java.awt.event.ActionEvent evt) {
		getPlayer().stop();
	}

	/**
	 * Clearing playingBuffer makes any instant-play worker stop after its current mark.
	 */
	private void playButtonActionPerformed(java.awt.event.ActionEvent evt) {
		playingBuffer = false;
		morseTextField.grabFocus();
		// In practice mode the stored message plays unchanged. Otherwise the field's current text,
		// which the user may have edited, becomes the message before the thread starts.
		if (isUserIsTesting()) {
			// Play current text in morse-window
			new Thread(this).start();
		} else {
			// Play default morsemessage and show it in morse-window afterwards
			if (morseTextField.getText() != null) {
				morseMessage = morseTextField.getText();
				new Thread(this).start();
			}
		}
	}

	private void morseSliderStateChanged(javax.swing.event.ChangeEvent evt) {

	}

	/**
	 * Pauses only if the player is not already paused; mouseReleased then calls pause again after
	 * moving the mark.
	 */
	private void morseSliderMousePressed(java.awt.event.MouseEvent evt) {
		if (!getPlayer().isPause())
			getPlayer().pause();
	}

	/**
	 * Example: with range 0..100, the slider at 50 and a 30-character message give 50*30/100 = 15,
	 * so the player is moved to mark 15. At 100 the product is 30, which is clamped to 29.
	 */
	private void morseSliderMouseReleased(java.awt.event.MouseEvent evt) {
		// The inverse of the mapping in markPlayed, never past the last mark.
		if (getMorseMessage() != null)
			getPlayer().setActiveMark(Math.min(getMorseMessage().length() - 1,
					(morseSlider.getValue() - morseSlider.getMinimum()) * getMorseMessage().length()
							/ (morseSlider.getMaximum() - morseSlider.getMinimum())));
		getPlayer().pause();
	}

	/**
	 * setUserIsTesting also stops the player and keeps the toggle's selected state in step, so the
	 * state is simply passed through.
	 */
	private void practiceToggleButtonActionPerformed(java.awt.event.ActionEvent evt) {
		if (practiceToggleButton.isSelected() == true) {
			setUserIsTesting(true);
		} else {
			setUserIsTesting(false);
		}
	}

	/**
	 * Queues each typed character on its own; the worker skips characters that MarkTable has no
	 * mark for.
	 */
	private void instantPlayFieldKeyTyped(java.awt.event.KeyEvent evt) {
		toPlay(evt.getKeyChar() + "");
	}

	/**
	 * Synchronized with toPlay and the worker's take step, so clearing cannot interleave with an
	 * append or a removal; a running worker ends when it next finds the buffer empty.
	 */
	private synchronized void clearInstantPlayBufferButtonActionPerformed(java.awt.event.ActionEvent evt) {
		playBuffer = "";
	}

	private void waitInputBoxActionPerformed(java.awt.event.ActionEvent evt) {
		player.setAutopause(waitInputBox.isSelected());
	}

	/**
	 * Advances the player one mark on every typed character, whatever the key.
	 */
	private void morseTextFieldKeyTyped(java.awt.event.KeyEvent evt) {

		player.nextMark();
	}

	private void wordSpacePauseBoxActionPerformed(java.awt.event.ActionEvent evt) {
		player.setSpacepause(wordSpacePauseBox.isSelected());
	}

	private void morseTextFieldKeyPressed(java.awt.event.KeyEvent evt) {

		// Enter pauses the player
		if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
			player.pause();
		}
	}

	// Listener method for update slider and morsemessage
	@Override
	public void markPlayed(int active_mark) {
		// Returns without touching the UI when active_mark exceeds the message length.
		if (getMorseMessage().length() < active_mark)
			return;
		// set part of message active to JTextField
		if (!isUserIsTesting()) {
			// Shows the message up to and including the current mark; for example, mark 1 of
			// "HELLO" shows "HE".
			morseTextField.setText(getMorseMessage().substring(0, active_mark + 1));
		}
		// Multiplied before dividing. With range 0..100, a 30 character message and mark 10 gives
		// 1000/30 = 33, and a message longer than the range still moves the slider.
		morseSlider.setValue(morseSlider.getMinimum()
				+ (morseSlider.getMaximum() - morseSlider.getMinimum()) * active_mark / getMorseMessage().length());
	}

	// Thread for playing morsemessage
	@Override
	public void run() {
		// Runs on a thread started by Play. The uppercased text is stored back into morseMessage,
		// so markPlayed and the final display use the same text the Player sounds.
		morseMessage = getMorseMessage().toUpperCase();
		// clear morse window
		morseTextField.setText("");
		// set slider in active position
		morseSlider.setValue(morseSlider.getMinimum());
		// play string
		getPlayer().playString(getMorseMessage());
		// Put whole message to morsetextfield
		if (!isUserIsTesting()) {
			morseTextField.setText(getMorseMessage());
		}
		// 'Highlight' message
		morseSlider.setValue(morseSlider.getMaximum());
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public String getMorseMessage() {
		return morseMessage;
	}

	public void setMorseMessage(String morseMessage) {
		this.morseMessage = morseMessage;
		if (!isUserIsTesting()) {
			morseTextField.setText(getMorseMessage());
		}
	}

	public boolean isUserIsTesting() {
		return userIsTesting;
	}

	/**
	 * Always stops the player first, whichever way the mode changes. Entering practice mode clears
	 * the field for the user's copy. The toggle is set here as well, so callers outside the panel
	 * keep it in step.
	 */
	public void setUserIsTesting(boolean userIsTesting) {
		this.userIsTesting = userIsTesting;
		getPlayer().stop();
		if (userIsTesting) {
			morseTextField.setText("");
			checkButton.setEnabled(true);
			practiceToggleButton.setSelected(true);
		} else {
			practiceToggleButton.setSelected(false);
			checkButton.setEnabled(false);
		}
	}

	public Practice getPractice() {
		return practice;
	}

	/**
	 * Copies the player's current speed into the practice, where KochMethod uses it to size the
	 * message; practice must not be null.
	 */
	public void setPractice(Practice practice) {
		this.practice = practice;
		practice.setLettersInMinute(getPlayer().getLpm());
	}

	public PlayerPanelListener getListener() {
		return listener;
	}

	public void setListener(PlayerPanelListener listener) {
		this.listener = listener;
	}

	/**
	 * Plays the buffer from a background thread. The thread stops when the buffer is empty or when
	 * playingBuffer is cleared; in both cases it sets playingBuffer back to false on the way out,
	 * unless a key typed as it ended is waiting, which gets a new thread.
	 */
	private void playBuffer() {

		playingBuffer = true;
		new Thread() {
			@Override
			public void run() {

				while (playBuffer.length() > 0 && playingBuffer) {
					char mark;
					// Taken under the lock that toPlay and Clear hold, so no typed key is lost or
					// played twice; Clear may have emptied the buffer since the check above.
					synchronized (PlayerPanel.this) {
						// continue goes back to the loop test, which now sees the empty buffer and
						// ends the loop.
						if (playBuffer.length() == 0)
							continue;
						mark = playBuffer.charAt(0);
						playBuffer = playBuffer.substring(1);
					}

					// A space becomes a word gap. Any other encodable mark is followed by a letter
					// gap, so typed letters stay separate. A character with no MarkTable entry is
					// dropped without any gap.
					if (mark == ' ') {
						player.playWordSpace();
					} else if (MarkTable.getMark(mark) == null) {
						continue;
					} else {
						player.play(MarkTable.getMark(mark));
						player.playLetterSpace();
					}
				}
				// Checked again under the lock because toPlay may have appended after the loop
				// ended but before this point. Since toPlay still saw playingBuffer as true, it
				// started no worker, so this thread starts the next one.
				synchronized (PlayerPanel.this) {
					if (playingBuffer && playBuffer.length() > 0)
						playBuffer();
					else
						playingBuffer = false;
				}
			}
		}.start();
	}

	/**
	 * Synchronized so that the append and the playingBuffer test happen atomically with the
	 * worker's exit check; a worker is started only when none is marked as running.
	 */
	private synchronized void toPlay(String pString) {
		playBuffer += pString;
		if (!playingBuffer) {
			playBuffer();
		}
	}

}
