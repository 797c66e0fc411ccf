/*
 * Holds one practice: a source text, a type that decides how createTrainingMessage builds the text
 * to play, and the best score so far. Message plays the source as it is, Generate draws random
 * characters or words from it, and KochMethod draws from its first lettersCount characters,
 * favouring the newest. result scores the player's copy by edit distance against the training
 * message and keeps the best score, per letter count for Koch practices.
 */
package fi.jallelio.cwtrainer;

import java.util.Random;

/**
 * This class contains one practice and it can generate TrainingMessages. Different actions by Type.
 * Checks result of practice in result method.
 * 
 */
public class Practice {

	public int getLettersInMinute() {
		return lettersInMinute;
	}

	public void setLettersInMinute(int lettersInMinute) {
		this.lettersInMinute = lettersInMinute;
	}

	public enum Type {

		Message, Generate, KochMethod
	};

	private Type type = Type.Message;
	private boolean generateSpaces = false;
	private boolean checkSpaces = false;
	private int length = 75;
	private String message = "";
	private int points;
	private int[] kochPoints;
	private String trainingMessage = "";
	private String name = "";
	private int lettersCount = 2;
	int trainingTimeInMinutes = 1;
	private int lettersInMinute = 40;

	/**
	 * setMessage runs while type is still Message, so it sets trainingMessage to the source text;
	 * the three-argument constructor regenerates it after setting the type.
	 */
	public Practice(String aName, String aMessage) {
		setMessage(aMessage);
		setName(aName);
	}

	public Practice(String aName, String aMessage, Type aType) {
		this(aName, aMessage);
		setType(aType);
		createTrainingMessage();

		if (aType == Type.KochMethod) {
			kochPoints = new int[aMessage.length() + 1];
			for (int n = 0; n < kochPoints.length; n++) {
				kochPoints[n] = 0;
			}
		}
	}

	/**
	 * The length is set after the message has been generated, so it takes effect only at the next
	 * createTrainingMessage call.
	 */
	public Practice(String aName, String aMessage, Type aType, int aLenght) {
		this(aName, aMessage, aType);
		setLength(aLenght);
	}

	public void createTrainingMessage() {

		if (type == Type.Generate) {
			trainingMessage = "";
			Random generator = new Random();
			// Without spaces the source is an alphabet and length counts characters. With spaces
			// it is a word list and length/5 words are drawn, each followed by a space; the
			// default 75 gives 15 words.
			if (message.indexOf(" ") == -1) {
				// Contains no spaces: pick random single characters
				for (int n = 0; n < length; n++) {
					trainingMessage += message.charAt(generator.nextInt(message.length()));
				}
			} else {
				String[] wordlist = message.split(" ");
				for (int n = 0; n < (length / 5); n++) {

					trainingMessage += wordlist[generator.nextInt(wordlist.length)] + " ";
				}
			}
		} else if (type == Type.KochMethod) {
			trainingMessage = "";
			// Length is time times speed: 1 minute at 40 letters per minute gives 40 draws, plus
			// the newest letter placed first.
			length = trainingTimeInMinutes * getLettersInMinute();
			Random generator = new Random();
			if (lettersCount > message.length()) {
				lettersCount = message.length();
			}
			trainingMessage += message.charAt(lettersCount - 1);
			for (int n = 0; n < length; n++) {
				// nextInt(6) == 2 is true one time in six, and each such hit adds the newest
				// letter on top of its normal share among the lettersCount choices.
				if (generator.nextInt(6) == 2) {
					// Add some of the newest letter for training
					trainingMessage += message.charAt(lettersCount - 1);
				} else {
					trainingMessage += message.charAt(generator.nextInt(lettersCount));
				}

				// A space follows draws 0, 5, 10 and so on, so the first group holds two letters
				// and later groups hold five.
				if (n % 5 == 0) {
					trainingMessage += " ";
				}
			}
			checkSpaces = false;
		} else {
			trainingMessage = message;
		}
	}

	public int result(String playerMessage) {

		playerMessage = playerMessage.toUpperCase();
		String checkMessage = trainingMessage.toUpperCase();

		if (type == Type.KochMethod || !checkSpaces) {
			// Lets remove spaces with Kochmethod or if not checking spaces

			checkMessage = checkMessage.replace(" ", "");
			playerMessage = playerMessage.replace(" ", "");
		}

		// Edit distance between the training message and the player's message
		int m = checkMessage.length();
		int n = playerMessage.length();
		int d[][] = new int[m + 1][n + 1];
		// Row 0 and column 0 count insertions or deletions against an empty string. Each cell
		// takes the cheapest of delete, insert or substitute, so d[m][n] is the Levenshtein
		// distance; for example, "PARIS" against "PRIS" gives 1.
		for (int i = 0; i <= m; i++) {
			d[i][0] = i;
		}
		for (int i = 0; i <= n; i++) {
			d[0][i] = i;
		}

		int cost = 0;
		for (int i = 1; i <= m; i++) {
			for (int j = 1; j <= n; j++) {
				if (checkMessage.charAt(i - 1) == playerMessage.charAt(j - 1)) {
					cost = 0;
				} else {
					cost = 1;
				}
				d[i][j] = Math.min(d[i - 1][j] + 1, Math.min(d[i][j - 1] + 1, d[i - 1][j - 1] + cost));
			}
		}

		// The score is 100 minus the error share in percent, truncated: 1 edit in 20 characters
		// gives 100 - 5 = 95. More edits than characters make it negative.
		int newpoints = 100 - (int) (((double) d[m][n]) / checkMessage.length() * 100);
		System.out.println("MessageOrig: " + checkMessage + "\nMessagePl:   " + playerMessage);
		// For Koch, the best score is loaded from the current letter count's slot, so each level
		// keeps its own best. The value returned is this attempt's score, not the best.
		if (type == Type.KochMethod) {
			points = kochPoints[lettersCount];
		}
		if (newpoints > points) {
			points = newpoints;
		}
		if (type == Type.KochMethod) {
			kochPoints[lettersCount] = points;
		}
		return newpoints;
	}

	public boolean passed() {
		// Uses the best score held in points, which for Koch was loaded for the letter count in
		// use at the last result or setPoints call.
		if (points >= 95) {
			return true;
		} else {
			return false;
		}
	}

	public String getTrainingMessage() {
		return trainingMessage;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public boolean isGenerateSpaces() {
		return generateSpaces;
	}

	public void setGenerateSpaces(boolean generateSpaces) {
		this.generateSpaces = generateSpaces;
	}

	public boolean isCheckSpaces() {
		return checkSpaces;
	}

	public void setCheckSpaces(boolean checkSpaces) {
		this.checkSpaces = checkSpaces;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Regenerates the training message. For Koch it also resets every level's best score, with one
	 * slot for each lettersCount from 0 to the message length.
	 */
	public void setMessage(String message) {
		this.message = message;
		createTrainingMessage();
		if (type == Type.KochMethod) {
			kochPoints = new int[message.length() + 1];
			for (int n = 0; n < kochPoints.length; n++) {
				kochPoints[n] = 0;
			}
		}
	}

	public int getPoints() {
		if (type == Type.KochMethod) {
			return kochPoints[lettersCount];
		} else
			return points;
	}

	public void setPoints(int points) {
		this.points = points;

		if (type == Type.KochMethod) {
			kochPoints[lettersCount] = points;
		}
	}

	public int getLength() {
		return length;
	}

	public void setLength(int lenght) {
		length = lenght;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLettersCount() {
		return lettersCount;
	}

	/**
	 * Clamped to 1..message length so that createTrainingMessage can index
	 * message.charAt(lettersCount - 1); an empty message leaves it at 0.
	 */
	public void setLettersCount(int lettersCount) {
		if (lettersCount < 1) {
			lettersCount = 1;
		}
		if (lettersCount > message.length()) {
			lettersCount = message.length();
		}
		this.lettersCount = lettersCount;
	}
}
