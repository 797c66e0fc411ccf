/*
 * Plays a byte buffer as 8-bit signed mono audio on a background thread: open opens an
 * output line at the given rate and starts the thread, whose loop writes any pending buffer to the
 * line one byte at a time and then clears it.
 */
package fi.jallelio.cwtrainer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class AudioOutputPlayer extends Thread{

    private SourceDataLine audioOutputLine;
    private boolean running=true;
    private byte[] playBuffer=null;


    public void open(float bytesPerSec) throws LineUnavailableException{
        AudioFormat format = new AudioFormat(bytesPerSec, 8, 1,true, false);
        audioOutputLine = AudioSystem.getSourceDataLine(format);
        audioOutputLine.open(format);

        running=true;
        this.start();
    }

    public void run(){
        while(running){
            if(playBuffer!=null){
                for(int n=0;n<playBuffer.length;n++){
                    while(audioOutputLine.available()<=0);
                    
        		audioOutputLine.write(playBuffer, n, 1);
                }

                // Clearing the reference marks the buffer as played, so the loop idles until a new
                // buffer is set.
                playBuffer=null;
            }

            if(audioOutputLine.getBufferSize()-10<audioOutputLine.available()){




            }


        }





    }


}
