/*
 * Turns text into Morse tones on a Java Sound output line. For each character it looks up the
 * dot/dash pattern in MarkTable, writes prebuilt sine-wave dit and dah buffers and silent gap
 * buffers to the line, and tells the PlayerListener which character index was just sounded.
 * playString runs its loop on the calling thread and blocks until the message ends or stop is set,
 * so pause, nextMark and stop act only when called from another thread. Speed, volume and
 * frequency changes are heard only after generateBeeps rebuilds the buffers, which playString does
 * before each message.
 */
package fi.jallelio.cwtrainer;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class Player{

   /**
    * Used as the sample rate of the 8-bit mono format, so one byte is one sample and 44100 bytes
    * last one second.
    */
   private static final float BYTES_PER_SEC = 44100.0F;
   
   private int volume=60;
   private int toneFrequency=880; //in hertz
   /**
    * Letters per minute; getBps and getWpm both divide it by 5, and every buffer length is derived
    * from getBps.
    */
   private int lpm=60;
   private int activeMark;              //Active message mark to play
   
   
   private volatile boolean pause=false;        //If pause=true paused
   private boolean autopause=false;    //If true playing pause after each mark
   private boolean spacepause=false;    //If true playing pause after each word
   private volatile boolean stop=false;
   private PlayerListener parent=null;
   private byte[] ditBuffer;
   private byte[] dahBuffer;
   private byte[] dsBuffer;
   private SourceDataLine audioOutputLine;
   /**
    * Gaps are counted in dit-length silences: letterSpace after each sounded character, wordSpace
    * for each space.
    */
   private int letterSpace=3;
   private int wordSpace=9;   
    /**
     * Default constuctor
     */
   Player (){
     openLine();
    generateBeeps();
    // A listener must be set before playString, which calls markPlayed on it for every sounded
    // character.
    parent= null;
   }

   private void openLine(){
    openLine(0);
   }

    private void openLine(int bufflen){
        audioOutputLine=null;

        try {
            AudioFormat format = new AudioFormat(BYTES_PER_SEC, 8, 1,true, false);
            audioOutputLine = AudioSystem.getSourceDataLine(format);

            // A positive length asks for a line buffer of that many bytes; generateBeeps passes
            // the dah length so a whole dah fits.
            if(bufflen>0)
                audioOutputLine.open(format, bufflen);
            else
                audioOutputLine.open(format);
        } catch (LineUnavailableException x) {
            // The dialog's Close button ends the process with status 99, and so does closing its
            // window.
            ErrorDialog dialog = new ErrorDialog(new javax.swing.JFrame(), true, "Audio device unavaible,\ncheck if there is someone else reserving it?");
            dialog.setVisible(true);
            System.exit(99);
        }catch (Exception e){
          System.err.println("QPT!");
          e.printStackTrace(System.err);
          System.exit(99);

        }

       // Playback must be started so the device consumes written bytes; the play methods wait on
       // that to get free space back.
       audioOutputLine.start();

    }

     /**
     * @param listener New message mark listener
     */
   Player (PlayerListener listener){
    this();
    parent=listener;
   }

   public int getBps(){
     // Integer division: lpm 60 gives 12, lpm 14 gives 2.
     return lpm / 5;
   }

   public void setBps(int bps){
    // Clamped to 3..100, so lpm ends between 15 and 500; setBps(2) stores 15 and getBps then
    // returns 3.
    if(bps<3) bps=3;
    if(bps>100) bps=100;    
    lpm=bps * 5;
   }
   /**
    * Play a message from its first mark
    */
   public void playString(String message) {
     // Setting stop ends a playString loop running on another thread at its next check; the sleep
     // of ten dit lengths gives it time to exit, e.g. at bps 12, 1000/12 = 83 ms times 10 = 830
     // ms.
     stop=true;
     start();

     try {
       Thread.sleep(1000 / getBps() * 10);
     } catch (InterruptedException ex) {
       Logger.getLogger(Player.class.getName()).log(Level.SEVERE, null, ex);
     }
     // Rebuilding here picks up any change of speed, volume or frequency made since the last
     // message.
     generateBeeps();
     stop=false;
     pause=false;
     activeMark=0;

    //Start playing
    while(activeMark<message.length() && stop==false){
      // Polls once per dit length while paused; stop also ends the wait.
      while(pause==true && stop==false){        //wait if there is pause
        try {
          Thread.sleep(1000 / getBps()); //sleep one mark
        } catch (InterruptedException ex) {
          Logger.getLogger(Player.class.getName()).log(Level.SEVERE, null, ex);
        }
      }

      if(stop)break;                    //break loop

      char chr=message.charAt(activeMark);
      // After the wait above pause is false, so with spacepause on, pause() sets it and the next
      // character waits.
      if(chr==' '){
        playWordSpace();
        if(isSpacepause())  pause();
      } else if (MarkTable.getMark("" + chr) != null) {
        play(MarkTable.getMark(chr + ""));
        parent.markPlayed(activeMark);
        // The next iteration then waits until nextMark or pause clears the flag.
        if(isAutopause()) pause=true;          //autopaused game
        // No letter gap after the final character: for "AB" a gap follows A but not B.
        if(activeMark<message.length()-1) playLetterSpace();
      }
      activeMark++;
     }
         // Sets stop and drains, so playString returns only after everything written has played.
         stop();
   }

  /**
   * Pause/unpause player
   */
  public void pause(){
    if(pause) pause=false;
    else pause=true;
  }
  /**
   * One step forward
   */

  public void nextMark(){
    // Clears only a pause in autopause mode; with autopause off it does nothing, even while
    // paused.
    if(isAutopause()) pause=false;
  }
  /**
   * Stop playing
   */
   public void stop(){
     stop=true;
     audioOutputLine.drain();
   }
   /**
    * Play message by morse codes
    */
   public void play(String codes) {
      
     for(int n=0;n<codes.length();n++) {
     
        // Characters other than L and S sound nothing but still get a dit gap after them.
        if(codes.charAt(n)==MarkTable.L) playLong();
        else if(codes.charAt(n)==MarkTable.S) playShort();
        // One dit of silence between elements and none after the last, so the letter gap from
        // playString stands on its own.
        if(n<codes.length()-1) playDitSpace();


     }
   }

   /**
    * Generate tones for morse machine
    */

   public void generateBeeps(){
       try {
           // One dit lasts 1/getBps seconds: at bps 12, 44100/12 gives 3675 bytes.
           int numBytes = (int) (BYTES_PER_SEC / getBps());
           ditBuffer = new byte[numBytes];
    /*
     * Fill the buffer with a sine wave at the
     * tone frequency. // toneFrequency is in Hz (cycles/second).
     * numBytes represents 'number of samples'.
     * So compute how many samples (bytes) represent each cycle
     */
           int tmpvolume = volume;
           for (int n = 0; n < numBytes; n++) {

             // Fade in and out: amplitude rises with the sample index up to volume, holds, then
             // drops by one per sample over the last volume samples, reaching 0 at the end; at
             // most 100 it fits a signed byte.
             if(n <= volume) tmpvolume=n;
             if(n >= numBytes-volume) tmpvolume--;
             // Samples per cycle is 44100/toneFrequency; at 880 Hz that is about 50.1, so the
             // phase turns a full circle every ~50 samples.
             double angle = n / (BYTES_PER_SEC / toneFrequency) * 2.0 * Math.PI;
             ditBuffer[n] = (byte) (Math.sin(angle) * (tmpvolume));
           }


           //---------------------------------------------
           // Now generate sine wave for one dah. 3 times of dit
           numBytes = (int) ((BYTES_PER_SEC / getBps()) * 3.0);
           // Same shaping over three dit lengths: at bps 12, 11025 bytes.
           dahBuffer = new byte[numBytes];
           /*
            * Create a buffer for of a sine wave at the
            * tone frequency. // toneFrequency is in Hz (cycles/second).
            * numBytes represents 'number of samples'.
            * So compute how many samples (bytes) represent each cycle
            */

           tmpvolume = volume;
           for (int n = 0; n < numBytes; n++) {

             if(n <= volume) tmpvolume=n;
             if(n >= numBytes-volume) tmpvolume--;
             double angle = n / (BYTES_PER_SEC / toneFrequency) * 2.0 * Math.PI;
             dahBuffer[n] = (byte) (Math.sin(angle) * (tmpvolume));
           }



           // playLong waits until the line has room for a whole dah, which can never happen if the
           // buffer is smaller, so the line is reopened with the dah length.
           if(audioOutputLine.getBufferSize()<=dahBuffer.length){
             audioOutputLine.close();
             openLine(dahBuffer.length);
           }


           //---------------------------------------------
           // Now generate just space between dots
           numBytes = (int) (BYTES_PER_SEC / getBps());
           // One dit length of silence between elements.
           dsBuffer = new byte[numBytes];
           for (int n = 0; n < numBytes; n++) {
             dsBuffer[n] = 0;
           }
       } catch (Exception x) {
          System.err.println("QPT");
          x.printStackTrace(System.err);
          System.exit(99);
       }
   }


   /**
    * Busy-waits without sleeping until the whole dah fits, then writes it in one call; exceptions
    * are printed and playback goes on.
    */
   private void playLong(){
     try {
       while(audioOutputLine.available()<dahBuffer.length); //wait until there is space to write.
       audioOutputLine.write(dahBuffer, 0, dahBuffer.length);
     } catch (Exception ex) {
       System.err.println("QPT");
       ex.printStackTrace(System.err);
     }
   }

   private void playShort(){
     try {

       while(audioOutputLine.available()<ditBuffer.length); //wait until there is space to write.
        audioOutputLine.write(ditBuffer, 0, ditBuffer.length);
     } catch (Exception ex) {
          System.err.println("QPT");
          ex.printStackTrace(System.err);
     }
   }

   public void playWordSpace(){
     // With the default 9, a space following a letter yields 3 + 9 = 12 dit lengths of silence
     // before the next letter.
     for(int n=0;n<wordSpace;n++) playDitSpace();
   }

   public void playLetterSpace(){
     for(int n=0;n<letterSpace;n++) playDitSpace();
   }

    private void playDitSpace(){
     try {
       while(audioOutputLine.available()<dsBuffer.length); //wait until there is space to write.
       audioOutputLine.write(dsBuffer, 0, dsBuffer.length);
     } catch (Exception ex) {
         System.err.println("QPT");
         ex.printStackTrace(System.err);
     }
   }
   

    /**
     * @return the pause
     */
    public boolean isPause() {
        return pause;
    }

    /**
     * @return the stop
     */
    public boolean isStop() {
        return stop;
    }

    /**
     * @return the activeMark
     */
    public int getActiveMark() {
        return activeMark;
    }

    /**
     * @param activeMark the activeMark to set
     */
    public void setActiveMark(int activeMark) {
        this.activeMark = activeMark;
    }
    /**
     * Does nothing.
     */

    public void start(){
    }
    /**
     * @return the parent
     */
    public PlayerListener getListener() {
        return parent;
    }

    /**
     * @param listener the parent to set
     */
    public void setListener(PlayerListener listener) {
        this.parent = listener;
    }

    /**
     * @return the volume
     */
    public int getVolume() {
        return volume;
    }

    /**
     * @param volume the volume to set
     */
    public void setVolume(int volume) {
        // Clamped to 0..100; the value is both peak amplitude and fade length in samples.
        if(volume<0) volume=0;
        if(volume>100) volume=100;
        this.volume = volume;
    }

    /**
     * @return the toneFrequency
     */
    public int getToneFrequency() {
        return toneFrequency;
    }

    /**
     * @param toneFrequency the toneFrequency to set
     */
    public void setToneFrequency(int toneFrequency) {
        // Clamped to 1..2000 Hz.
        if(toneFrequency<1) toneFrequency=1;
        if(toneFrequency>2000) toneFrequency=2000;
        this.toneFrequency = toneFrequency;
    }

    /**
     * @return the wpm
     */
    public int getWpm() {
        // Assumes 5 letters per word, so this always equals getBps; lpm 60 gives 12.
        return getLpm() / 5;
    }

    /**
     * @param wpm the wpm to set
     */
    public void setWpm(int wpm) {
        // setWpm(20) stores lpm 100; clamping comes only from setLpm, to 5..500.
        setLpm(wpm * 5);
    }

    /**
     * @return the lpm
     */
    public int getLpm() {
        return lpm;
    }

    /**
     * @param lpm the lpm to set
     */
    public void setLpm(int lpm) {
        // At least 5, so that getBps, which every sleep and buffer length is divided by, is not 0.
        if(lpm<5) lpm=5;
        if(lpm>500) lpm=500;
        this.lpm = lpm;
    }

    /**
     * @return the letterSpace
     */
    public int getLetterSpace() {
        return letterSpace;
    }

    /**
     * @param letterSpace the letterSpace to set
     */
    public void setLetterSpace(int letterSpace) {
        // Not checked; zero or a negative value plays no letter gap.
        this.letterSpace = letterSpace;
    }

    /**
     * @return the wordSpace
     */
    public int getWordSpace() {
        return wordSpace;
    }

    /**
     * @param wordSpace the wordSpace to set
     */
    public void setWordSpace(int wordSpace) {
        this.wordSpace = wordSpace;
    }

    /**
     * @return the autopause
     */
    public boolean isAutopause() {
        return autopause;
    }

    /**
     * @param autopause the autopause to set
     */
    public void setAutopause(boolean autopause) {
        this.autopause = autopause;
    }

    /**
     * @return the spacepause
     */
    public boolean isSpacepause() {
        return spacepause;
    }

    /**
     * @param spacepause the spacepause to set
     */
    public void setSpacepause(boolean spacepause) {
        this.spacepause = spacepause;
    }
}
