/*
 * Callback that receives the index of each character Player has just sounded.
 */
package fi.jallelio.cwtrainer;

public interface PlayerListener {
  void markPlayed(int marknum);          //Player automatically send info when new mark is played;
}
