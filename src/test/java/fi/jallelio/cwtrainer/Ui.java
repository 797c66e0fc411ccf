package fi.jallelio.cwtrainer;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * Test helpers: finds components in a tree, sends key and mouse events to the program's own
 * listeners, and waits with a bounded timeout.
 */
final class Ui {

	static <T extends Component> List<T> all(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}

	static AbstractButton button(Component c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	static void click(Component c, String text) {
		button(c, text).doClick();
	}

	static void await(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void keyTyped(JComponent c, char ch) {
		for (KeyListener l : c.getKeyListeners()) {
			l.keyTyped(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
		}
	}

	static void keyPressed(JComponent c, int code) {
		for (KeyListener l : c.getKeyListeners()) {
			l.keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		}
	}

	/** Sends the press or release to the program's own mouse listeners, not the look and feel's. */
	static void mouse(JComponent c, boolean pressed) {
		MouseEvent e = new MouseEvent(c, pressed ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_RELEASED, 0, 0, 0,
				0, 1, false);
		for (MouseListener l : c.getMouseListeners()) {
			if (l.getClass().getName().startsWith("fi.jallelio")) {
				if (pressed) {
					l.mousePressed(e);
				} else {
					l.mouseReleased(e);
				}
			}
		}
	}

	/** A Player that records the codes it is given to play, then plays them; a gate can hold it. */
	static class RecordingPlayer extends Player {
		final List<String> played = new CopyOnWriteArrayList<String>();
		volatile CountDownLatch gate;
		volatile int beeps;

		RecordingPlayer(PlayerListener listener) {
			super(listener);
			setBps(100);
		}

		@Override
		public void play(String codes) {
			played.add(codes);
			try {
				if (gate != null) {
					gate.await();
				}
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			super.play(codes);
		}

		@Override
		public void generateBeeps() {
			beeps++;
			super.generateBeeps();
		}
	}
}
