package fi.jallelio.cwtrainer;

/**
 * 
 * Interface for communicating between practiceplayerpanelthread and practicepanel
 * 
 */
public interface PlayerPanelListener {
	/**
	 * Gets the user's upper-cased answer when Check is pressed.
	 */
	public void check(String result);
}
