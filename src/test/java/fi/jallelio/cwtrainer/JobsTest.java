/*
 * Drives the trainer through its Swing components the way a user would. setUp builds a StatsPanel,
 * puts a RecordingPlayer into its PlayerPanel, and finds the message field, the morse slider and
 * the practice rows by searching the component tree. Each test clicks buttons, sets spinners and
 * sliders or sends key and mouse events, then reads back the field, the row labels and the list of
 * mark codes the player was handed. Playback runs on other threads, so tests poll with await, and
 * a latch in the player can hold a mark while more input arrives.
 */
package fi.jallelio.cwtrainer;

import static fi.jallelio.cwtrainer.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * One test per job of the trainer, through StatsPanel as TestApplet.init builds it, then the
 * morse slider's mapping.
 */
class JobsTest {

	StatsPanel panel;
	PlayerPanel pp;
	/**
	 * The player records every code it is handed, and the list grows over a whole test, so later
	 * checks take either the full list or its tail.
	 */
	RecordingPlayer player;
	JTextField field;
	JSlider slider;
	List<StatLine> rows;

	@BeforeEach
	void setUp() {
		panel = new StatsPanel();
		pp = panel.playerPanel;
		player = new RecordingPlayer(pp);
		pp.setPlayer(player);
		// Components are found depth-first in tree order, so index 0 is the main message field and
		// slider, and index 1 of the fields is the instant-play field.
		field = all(pp, JTextField.class).get(0);
		slider = all(pp, JSlider.class).get(0);
		rows = all(panel, StatLine.class);
	}

	/**
	 * Builds the expected played list from the marks of the characters in order, leaving out any
	 * character MarkTable has no mark for, such as the space in "SOS EE".
	 */
	List<String> codes(String message) {
		List<String> codes = new ArrayList<String>();
		for (char c : message.toCharArray()) {
			if (MarkTable.getMark(c) != null) {
				codes.add(MarkTable.getMark(c));
			}
		}
		return codes;
	}

	void play() {
		// The slider goes back to its minimum first, so a later wait for the maximum ends only
		// when this play has run through.
		slider.setValue(slider.getMinimum());
		click(pp, "Play");
	}

	boolean playingBuffer() {
		try {
			// Reads the private playingBuffer flag by reflection to tell when the instant-play
			// thread has ended; a renamed field fails the test rather than throwing past it.
			Field running = PlayerPanel.class.getDeclaredField("playingBuffer");
			running.setAccessible(true);
			return running.getBoolean(pp);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void playAndWait() {
		play();
		await(() -> slider.getValue() == slider.getMaximum());
	}

	void awaitPausedAt(String shown) {
		// Both must hold at once: the text shows how far playback has got, and isPause that the
		// player is held there.
		await(() -> field.getText().equals(shown) && player.isPause());
	}

	JSlider toneOption(String title) {
		for (JSlider s : all(panel, JSlider.class)) {
			// The tone sliders are told apart only by the titles of their borders; no match fails
			// with the title asked for.
			if (s.getBorder() instanceof TitledBorder && title.equals(((TitledBorder) s.getBorder()).getTitle())) {
				return s;
			}
		}
		throw new AssertionError(title);
	}

	@Test
	void opensWithPlayerToneOptionsAndOneRowPerPractice() {
		assertEquals(5, rows.size());
		for (int n = 0; n < rows.size(); n++) {
			List<JLabel> labels = all(rows.get(n), JLabel.class);
			assertEquals(Practices.getPractices().get(n).getName(), labels.get(0).getText());
			// The score label shows a whole percentage, such as 0%.
			assertTrue(labels.get(1).getText().matches("\\d+%"));
		}
		assertNotNull(toneOption("Vol"));
		assertNotNull(toneOption("Tone"));
		assertNotNull(button(panel, "Create"));
		// Three speed spinners, which come first in tree order, plus five more.
		assertEquals(3 + 5, all(panel, JSpinner.class).size());
	}

	/** Shortens a row's generated words to two, so that it plays in about a second. */
	StatLine shortWords() {
		StatLine words = rows.get(4);
		words.getPractice().setLength(10);
		words.getPractice().createTrainingMessage();
		return words;
	}

	@Test
	void rowPlayLoadsMessageAndPlayerSoundsItMarkByMark() {
		StatLine words = shortWords();
		String message = words.getPractice().getTrainingMessage();
		click(words, "Play");
		// Play on a row only loads the message into the field; sounding starts with the player's
		// own Play.
		assertEquals(message, field.getText());
		playAndWait();
		// Playback leaves the field upper-cased, and the codes follow the upper-cased text.
		String upper = message.toUpperCase();
		assertEquals(codes(upper), player.played);
		assertEquals(upper, field.getText());

		// Typed text is sounded the same way, and every mark moves the slider to its place, even
		// on a message longer than the slider's range.
		String typed = "e".repeat(101);
		field.setText(typed);
		slider.setValue(slider.getMinimum());
		List<String> seen = new CopyOnWriteArrayList<String>();
		slider.addChangeListener(e -> seen.add(field.getText() + "|" + slider.getValue()));
		playAndWait();
		upper = typed.toUpperCase();
		assertEquals(codes(upper), player.played.subList(player.played.size() - 101, player.played.size()));
		// Setting the slider to the value it already has fires no change event, and 101 marks
		// share 100 steps, so not every mark adds an entry; more than half is asked for.
		assertTrue(seen.size() > upper.length() / 2);
		for (String s : seen.subList(0, seen.size() - 1)) {
			String text = s.substring(0, s.indexOf('|'));
			assertTrue(upper.startsWith(text));
			// While a mark sounds, the field shows the text up to that mark and the slider stands
			// at 100 × (text length − 1) / message length; the 51st of 101 marks gives 100 × 50 /
			// 101 = 49.
			assertEquals(100 * (text.length() - 1) / upper.length() + "", s.substring(s.indexOf('|') + 1));
		}
		// The last entry is the jump to the maximum, 100, which the formula never gives, and it is
		// why the loop above leaves that entry out.
		assertEquals(upper + "|100", seen.get(seen.size() - 1));
	}

	@Test
	void practiceHidesMessageAndCheckScoresTheRow() {
		StatLine words = shortWords();
		JLabel score = all(words, JLabel.class).get(1);
		assertEquals("0%", score.getText());
		click(words, "Practice");
		assertTrue(pp.isUserIsTesting());
		assertTrue(button(pp, "Check").isEnabled());
		// Practice empties the field so the message stays hidden, and playback does not fill it.
		assertEquals("", field.getText());

		playAndWait();
		String message = words.getPractice().getTrainingMessage();
		assertEquals(codes(message.toUpperCase()), player.played);
		assertEquals("", field.getText());

		// A lower-case answer with no spaces still scores 100%, since checking ignores case and,
		// unless checkSpaces is set, spaces.
		field.setText(message.replace(" ", "").toLowerCase());
		click(pp, "Check");
		assertEquals("100%", score.getText());
	}

	@Test
	void genRegeneratesAtThePlayersSpeed() {
		player.setLpm(100);
		StatLine koch = rows.get(0);
		click(koch, "gen");
		String message = koch.getPractice().getTrainingMessage();
		// At 100 LPM the Koch message has 101 letters, one more than the speed; PracticeTest gets
		// 61 from 30 LPM for two minutes.
		assertEquals(101, message.replace(" ", "").length());
		click(koch, "Play");
		assertEquals(message, field.getText());

		StatLine words = rows.get(4);
		String before = words.getPractice().getTrainingMessage();
		click(words, "gen");
		assertNotEquals(before, words.getPractice().getTrainingMessage());
		assertFalse(button(rows.get(3), "gen").isEnabled());
	}

	@Test
	void kochSpinnerKeepsCountInRangeAndShowsThatCountsBest() {
		StatLine numbers = rows.get(1);
		JSpinner spinner = all(numbers, JSpinner.class).get(0);
		JLabel score = all(numbers, JLabel.class).get(1);
		// The letter count is held to 1..10: 0 becomes 1 and 99 becomes 10.
		spinner.setValue(0);
		assertEquals(1, spinner.getValue());
		spinner.setValue(99);
		assertEquals(10, spinner.getValue());

		spinner.setValue(3);
		String message = numbers.getPractice().getTrainingMessage();
		// With three letters the message uses only the first three of the row's set, here 1, 2 and
		// 3.
		assertTrue(message.matches("[123 ]+"));
		click(numbers, "Practice");
		field.setText(message);
		click(pp, "Check");
		assertEquals("100%", score.getText());
		spinner.setValue(4);
		// Each letter count keeps its own best: 4 has none, so it shows 0%, and going back to 3
		// brings back its 100%.
		assertEquals("0%", score.getText());
		spinner.setValue(3);
		assertEquals("100%", score.getText());
	}

	@Test
	void toneAndSpeedOptionsSetThePlayer() {
		toneOption("Vol").setValue(30);
		assertEquals(30, player.getVolume());
		JSlider tone = toneOption("Tone");
		tone.setValue(0);
		// A frequency of 0 is raised to 1, and the slider is put back to match.
		assertEquals(1, player.getToneFrequency());
		assertEquals(1, tone.getValue());

		List<JSpinner> speed = all(panel, JSpinner.class);
		JSpinner bps = speed.get(0), lpm = speed.get(1), wpm = speed.get(2);
		List<JRadioButton> radios = all(panel, JRadioButton.class);
		player.setLpm(60);
		bps.setValue(20);
		// dit/s is the chosen unit at the start; 20 dit/s gives 100 LPM, so one dit/s is five LPM.
		assertEquals(100, player.getLpm());
		assertEquals(100, lpm.getValue());
		// Only the chosen unit writes; the others are put back to the player's speed. The radio
		// buttons are in the order dit/s, WPM, LPM.
		lpm.setValue(200);
		assertEquals(100, player.getLpm());
		assertEquals(100, lpm.getValue());

		radios.get(2).doClick();
		assertFalse(radios.get(0).isSelected());
		lpm.setValue(150);
		// 150 LPM shows as 30 dit/s and as 30 WPM.
		assertEquals(30, bps.getValue());
		assertEquals(30, wpm.getValue());

		radios.get(1).doClick();
		assertFalse(radios.get(2).isSelected());
		wpm.setValue(10);
		assertEquals(50, player.getLpm());
		// Below 5 LPM the dit rate, which every sound length is divided by, would be 0.
		wpm.setValue(0);
		// 0 WPM is raised to the player's least speed, 5 LPM, which shows as 1 dit/s.
		assertEquals(1, bps.getValue());

		int beeps = player.beeps;
		click(panel, "Create");
		// Create makes the player build its beeps again, once per click.
		assertEquals(beeps + 1, player.beeps);
	}

	@Test
	void pauseWaitForInputWordSpaceAndStop() {
		field.setText("SOS EE");
		click(pp, "Wait for input");
		play();
		awaitPausedAt("S");
		// With Wait for input on, any typed key lets the next mark play; Pause (Enter) does the
		// same below.
		keyTyped(field, 'x');
		awaitPausedAt("SO");
		click(pp, "Pause (Enter)");
		awaitPausedAt("SOS");
		click(pp, "Stop");
		await(() -> slider.getValue() == slider.getMaximum());
		// Stop ends the message with the slider at the maximum, and EE is never sounded.
		assertEquals(codes("SOS"), player.played);

		// The second click turns waiting off, so only the pause at the word space is left.
		click(pp, "Wait for input");
		click(pp, "Pause on wordspace");
		play();
		awaitPausedAt("SOS");
		// Enter after the paused word lets the rest play through to the end.
		keyPressed(field, KeyEvent.VK_ENTER);
		await(() -> slider.getValue() == slider.getMaximum());
		assertEquals("SOS EE", field.getText());
	}

	@Test
	void instantPlaySoundsTypedCharactersInOrderAndClearDropsTheRest() {
		JTextField instant = all(pp, JTextField.class).get(1);
		// Keys come while a mark sounds, as a user types, or once the buffer thread has ended.
		player.gate = new CountDownLatch(1);
		keyTyped(instant, 's');
		await(() -> player.played.size() == 1);
		keyTyped(instant, 'o');
		keyTyped(instant, 's');
		player.gate.countDown();
		await(() -> player.played.size() == 3 && !playingBuffer());
		// The two keys typed while the first s is held wait in order behind it.
		assertEquals(codes("SOS"), player.played);

		player.gate = new CountDownLatch(1);
		keyTyped(instant, 'e');
		await(() -> player.played.size() == 4);
		keyTyped(instant, 't');
		// Clear drops t, which is queued behind the held e, so only e and then k are added.
		click(pp, "Clear Instant play -Buffer");
		player.gate.countDown();
		await(() -> !playingBuffer());
		keyTyped(instant, 'k');
		await(() -> player.played.size() == 5 && !playingBuffer());
		assertEquals(codes("SOSEK"), player.played);

		player.gate = new CountDownLatch(1);
		keyTyped(instant, 'a');
		await(() -> player.played.size() == 6);
		keyTyped(instant, 'n');
		field.setText("");
		play();
		player.gate.countDown();
		await(() -> slider.getValue() == slider.getMaximum());
		// Starting Play while a is held drops the queued n just as Clear does, and the empty field
		// adds nothing.
		assertEquals(codes("SOSEKA"), player.played);
	}

	@Test
	void freeCheckHandsUpperCasedAnswerToTheDefaultListener() {
		click(pp, "Practice");
		assertTrue(pp.isUserIsTesting());
		// No row is chosen, so the answer has no message to be scored against.
		field.setText("cq de");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			click(pp, "Check");
		} finally {
			// Restored in finally, so a failing click does not leave later tests printing into the
			// buffer.
			System.setOut(out);
		}
		assertEquals("CQ DE", printed.toString().trim());
		click(pp, "Practice");
		// A second Practice click turns testing off and disables Check.
		assertFalse(pp.isUserIsTesting());
		assertFalse(button(pp, "Check").isEnabled());
	}

	@Test
	void morseSliderPressHoldsAndReleaseGoesOnFromTheMarkUnderIt() {
		// With no message loaded, pressing and releasing does not throw.
		mouse(slider, true);
		assertTrue(player.isPause());
		mouse(slider, false);
		assertFalse(player.isPause());

		field.setText("ABCDEFGHIJ");
		click(pp, "Wait for input");
		play();
		awaitPausedAt("A");
		// Waits until the player has moved past A before pressing the slider.
		await(() -> player.getActiveMark() == 1);
		mouse(slider, true);
		assertTrue(player.isPause());
		slider.setValue(50);
		mouse(slider, false);
		// Releasing at 50 goes on from the mark under it: F's place is 100 × 5 / 10 = 50, so the
		// field shows ABCDEF and the active mark becomes 6.
		await(() -> field.getText().equals("ABCDEF") && player.getActiveMark() == 6);

		mouse(slider, true);
		slider.setValue(slider.getMaximum());
		mouse(slider, false);
		await(() -> player.played.size() == 3);
		// Releasing at the maximum goes on from J, so A, F and J are the only marks played.
		assertEquals(codes("AFJ"), player.played);
	}
}
