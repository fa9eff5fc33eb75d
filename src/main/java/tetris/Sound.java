/*
 * Loads seven audio clips from resources beside the Tetris class into a shared static array and
 * plays them by index. init must run before play fills anything; loading stops at the first
 * exception and shows a warning dialog, so later slots stay null. play skips null slots and starts
 * each clip from a new thread.
 */
package tetris;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.swing.JOptionPane;

public class Sound {
        public static boolean test=false;
	
	public static Clip[]Sounds=new Clip[7];
	
	public static void init() {
		try {
			// Gain in decibels for MASTER_GAIN; -10 lowers the level. It is applied to slots 0 to
			// 5 only.
			float volume=-10.0f;
			Sounds[0]=AudioSystem.getClip();		
			Sounds[0].open(
				AudioSystem.getAudioInputStream(Tetris.class.getResource(
						"resources/cl.wav")));
			// getControl throws IllegalArgumentException if the line has no master gain, which the
			// catch below turns into the dialog.
			FloatControl gainControl = (FloatControl) Sounds[0].getControl(FloatControl.Type.MASTER_GAIN);
			gainControl.setValue(volume);
			
			Sounds[1]=AudioSystem.getClip();
			Sounds[1].open(
				AudioSystem.getAudioInputStream(Tetris.class.getResource(
						"resources/cl4.wav")));

			gainControl = (FloatControl) Sounds[1].getControl(FloatControl.Type.MASTER_GAIN);
			gainControl.setValue(volume);
			
			Sounds[2]=AudioSystem.getClip();
			Sounds[2].open(
				AudioSystem.getAudioInputStream(Tetris.class.getResource(
						"resources/rtate.wav")));
			
			gainControl = (FloatControl) Sounds[2].getControl(FloatControl.Type.MASTER_GAIN);
			gainControl.setValue(volume);
			
			Sounds[3]=AudioSystem.getClip();
			Sounds[3].open(
				AudioSystem.getAudioInputStream(Tetris.class.getResource(
						"resources/mve.wav")));

			gainControl = (FloatControl) Sounds[3].getControl(FloatControl.Type.MASTER_GAIN);
			gainControl.setValue(volume);
			
			Sounds[4]=AudioSystem.getClip();
			Sounds[4].open(
				AudioSystem.getAudioInputStream(Tetris.class.getResource(
						"resources/lnd.wav")));

			gainControl = (FloatControl) Sounds[4].getControl(FloatControl.Type.MASTER_GAIN);
			gainControl.setValue(volume);
			
			Sounds[5]=AudioSystem.getClip();
			Sounds[5].open(
				AudioSystem.getAudioInputStream(Tetris.class.getResource(
						"resources/lvlup.wav")));

			gainControl = (FloatControl) Sounds[5].getControl(FloatControl.Type.MASTER_GAIN);
			gainControl.setValue(volume);
			
			Sounds[6]=AudioSystem.getClip();
			Sounds[6].open(
				AudioSystem.getAudioInputStream(Tetris.class.getResource(
						"resources/lse.wav")));

		}catch(Exception e) {
			// The dialog blocks until dismissed; slots not yet reached stay null.
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.WARNING_MESSAGE);
			}
	}

	/**
	 * soundId must be 0 to 6, or the array lookup throws. synchronized covers only the check and
	 * the thread launch, not the playback.
	 */
	public synchronized static void play(int soundId,boolean ignore) {

		// Passing true skips the sound entirely, as does a clip that init could not load.
		if(ignore||Sounds[soundId]==null)return;
		
		new Thread(() -> {try{
				// Rewinding first lets a clip that already played to its end restart from the
				// beginning; without it a finished clip would stay at its end and play nothing.
				Sounds[soundId].setMicrosecondPosition(0);
				Sounds[soundId].start();
	        } catch (Exception e) {
	        	//didn't work
	          System.err.println(e.getMessage());
	        }
	      }
	    ).start();
	}

}
