/*
 * Checks Player on its own: how its setters clamp values, how MarkTable looks up marks, and how
 * pausing, skipping and stopping work while playString runs on a separate thread. The pause test's
 * listener pauses the player at each mark it reports, so playback moves on only when the test
 * toggles pause.
 */
package fi.jallelio.cwtrainer;

import static fi.jallelio.cwtrainer.Ui.await;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class PlayerTest {

	@Test
	void settersClampSpeedVolumeAndTone() {
		Player player = new Player();
		player.setBps(2);
		assertEquals(3, player.getBps());
		player.setBps(101);
		// 101 dit/s would be 505 LPM, so it is capped at 500.
		assertEquals(500, player.getLpm());
		player.setLpm(-1);
		assertEquals(5, player.getLpm());
		player.setLpm(501);
		assertEquals(500, player.getLpm());
		player.setVolume(-1);
		assertEquals(0, player.getVolume());
		player.setVolume(101);
		assertEquals(100, player.getVolume());
		player.setToneFrequency(2001);
		assertEquals(2000, player.getToneFrequency());
	}

	@Test
	void markTableIgnoresCaseAndHasNoMarkForOthers() {
		assertEquals("-.-", MarkTable.getMark('k'));
		assertEquals("-.-", MarkTable.getMark("K"));
		assertEquals("...-..-", MarkTable.getMark('$'));
		assertNull(MarkTable.getMark('@'));
	}

	@Test
	void pauseHoldsUntilToggledSkipsUnknownCharactersAndStopEnds() throws Exception {
		List<Integer> marks = new CopyOnWriteArrayList<Integer>();
		Player player = new Player();
		player.setBps(100);
		player.setListener(mark -> {
			marks.add(mark);
			player.pause();
		});
		// @ has no mark and is skipped, so the listener sees only E at 0 and T at 2, never index
		// 1.
		Thread playing = new Thread(() -> player.playString("E@TE"));
		playing.start();
		await(() -> player.isPause() && player.getActiveMark() == 1);
		// Without autopause, nextMark does not end a pause.
		player.nextMark();
		Thread.sleep(100);
		assertEquals(Arrays.asList(0), marks);

		player.pause();
		await(() -> player.isPause() && player.getActiveMark() == 3);
		assertEquals(Arrays.asList(0, 2), marks);
		// Stop ends the thread while it is paused, and no further mark is reported.
		player.stop();
		playing.join(10000);
		assertFalse(playing.isAlive());
		assertEquals(Arrays.asList(0, 2), marks);
	}
}
