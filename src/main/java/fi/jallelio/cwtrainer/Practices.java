/*
 * Builds a fixed list of five practices on the first getPractices call and returns the same list
 * on every later call. The list has three KochMethod practices over different character sets, one
 * Message practice and one Generate practice over a space-separated word list.
 */
package fi.jallelio.cwtrainer;

import java.util.ArrayList;

/**
 * Static holder for keeping practices
 * 
 */
public class Practices {

	/**
	 * Null until the first getPractices call. Callers get this list itself, so any change one
	 * makes is seen by later callers.
	 */
	private static ArrayList<Practice> practices;
	private static boolean generated = false;

	public static ArrayList<Practice> getPractices() {
		if (!generated) {
			generate();
		}
		return practices;
	}

	/**
	 * For each Koch practice, the order of the source text is the order in which characters are
	 * introduced, since Practice draws only from the first lettersCount characters.
	 */
	private static void generate() {
		practices = new ArrayList<Practice>();
		// KOCH METHOD
		practices.add(new Practice("Koch Method (All)",
				"OSAETIHABCDFJKLMNPQRUVWXYZ1234567890?.\u00c4\u00d6+=.,?()-\"_':;$\u00c5",
				Practice.Type.KochMethod));
		practices.add(new Practice("Koch Method (Numbers)", "1234567890",
				Practice.Type.KochMethod));
		practices.add(new Practice("Koch Method (Special marks)", "?.+=.,?()-\"_':;$\u00c4\u00d6\u00c5",
				Practice.Type.KochMethod));
		// STANDARD WORDS
		practices.add(new Practice("feedback: trainer@mail.example", "Please, send possible changes and "
				+ "training messages to trainer@mail.example", Practice.Type.Message));
		// The source contains spaces, so Generate draws whole words from it rather than single
		// characters.
		practices
				.add(new Practice(
						"Real words -training",
						"blast boast bump chase chap climb crawl cry dream faint float fly frown groan hide "
								+ "hike hop joke   cut dash follow frighten fry giggle growl heat hiss hoot hum juggle laugh leap mix "
								+ "pass poach purr rattle ring roar roast rush scramble scream screech shiver sink slide snap sob "
								+ "speed stumble swing thump toast toss wail wave weep whip whisper wrestleravishing outstanding "
								+ "mimic famous cheerful livid obstinate exhausted graceful outrageous radical childish snobbish "
								+ "miserly amiable disgusting awful humorous fanciful pathetic windy dusty bashful freaky chilly "
								+ "accretion albedo albedofeature antipodalpoint aphelion arcuate asteroid asteroidnumber "
								+ "astronomicalunit atmosphere aurora auroraborealis bar Barsoom billion bolide caldera carbonate "
								+ "catena cavus chaos chasma canyon chromosphere colles coma comet conjunction Congress convection "
								+ "corona corona coronagraph cosmicray crater density disaster disk "
								+ "dopplereffect dinosaurs direct dorsum eccentricity effusiveeruption ellipse "
								+ "explosiveeruption exponentialnotation facula farrum filament fireball fissure flare flexus fluctus "
								+ "fossa GaiaHypothesis GalileanMoons ", Practice.Type.Generate));

		// Set only after every practice has been added, so the list is never returned half-built
		// by this thread.
		generated = true;
	}
}
