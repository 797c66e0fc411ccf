/*
 * Checks Practice without any user interface: how result scores an answer against the training
 * message and keeps a best, and how the Generate and KochMethod types build messages.
 */
package fi.jallelio.cwtrainer;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PracticeTest {

	@Test
	void resultScoresEditsIgnoresSpacesUnlessCheckedAndKeepsTheBest() {
		Practice p = new Practice("m", "ABCDEFGHIJ KLMNOPQRST UVWXYZ0123 456789ABCD", Practice.Type.Message);
		// Case and spaces are ignored by default.
		assertEquals(100, p.result("abcdefghijklmnopqrstuvwxyz0123456789abcd"));
		// Two edits on 40 characters.
		assertEquals(95, p.result("XBCDEFGHIJKLMNOPQRSTUVWXYZ0123456789ABC"));
		// The lower 95 does not replace the best, which stays at 100.
		assertEquals(100, p.getPoints());

		p.setCheckSpaces(true);
		// With spaces checked, the same letters without the message's three spaces lose points.
		assertEquals(94, p.result("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789ABCD"));
	}

	@Test
	void kochResultIgnoresSpacesAndKeepsOneBestPerLetterCount() {
		Practice p = new Practice("k", "KMRSU", Practice.Type.KochMethod);
		p.setCheckSpaces(true);
		String message = p.getTrainingMessage();
		// A Koch answer scores 100% without its spaces even with checkSpaces on.
		assertEquals(100, p.result(message.replace(" ", "")));
		p.setLettersCount(3);
		// Each letter count keeps its own best, so count 3 starts at 0 and count 2 keeps its 100.
		assertEquals(0, p.getPoints());
		p.createTrainingMessage();
		int score = p.result(p.getTrainingMessage().substring(3));
		assertTrue(score < 100);
		assertEquals(score, p.getPoints());
		p.setLettersCount(2);
		assertEquals(100, p.getPoints());
	}

	@Test
	void generateDrawsFromCharacterSetOrWordList() {
		String chars = new Practice("c", "ABC", Practice.Type.Generate).getTrainingMessage();
		// A character set gives 75 characters with no spaces.
		assertTrue(chars.matches("[ABC]{75}"));
		String words = new Practice("w", "one two three", Practice.Type.Generate).getTrainingMessage();
		// A word list gives 15 words, each followed by a space.
		assertTrue(words.matches("((one|two|three) ){15}"));
	}

	@Test
	void kochDrawsOnlyTheFirstLettersForMinutesTimesSpeed() {
		Practice p = new Practice("k", "KMRSU", Practice.Type.KochMethod);
		p.setLettersCount(3);
		p.setLettersInMinute(30);
		p.trainingTimeInMinutes = 2;
		p.createTrainingMessage();
		String message = p.getTrainingMessage();
		assertTrue(message.matches("R[KMR ]+"));
		// 61 letters, one more than 30 a minute for two minutes, opening with R, the last of the
		// first three letters.
		assertEquals(61, message.replace(" ", "").length());
	}
}
