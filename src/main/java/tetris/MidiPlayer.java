package tetris;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JOptionPane;

public class MidiPlayer {

    /**
     * MIDI meta-message type that marks the end of a track.
     */
    public static final int END_OF_TRACK_MESSAGE = 47;
    private Sequencer sequencer;
    private boolean loop;
    private boolean paused;
    private boolean stopped;
    private int i = 0;

    /**
     * Constructs a new MidiPlayer object and opens the default sequencer.
     * If no sequencer is available, a warning is shown and playback is disabled.
     */
    public MidiPlayer() {

        try {
            // Obtains a sequencer to play music files:
            sequencer = MidiSystem.getSequencer();

            //Opens the device, indicating that it should now acquire any system resources it requires and become operational.
            sequencer.open();
        } catch (MidiUnavailableException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Error", JOptionPane.WARNING_MESSAGE);
            sequencer = null;

        }

    }

    /**
     * Sets the volume of every track, then plays the sequence in a continuous loop.
     *
     * @param sequence the sequence to play.
     * @param loop stored as the loop flag of this player.
     */
    public void play(Sequence sequence, boolean loop) {
        // A null sequencer means opening failed in the constructor, so play does nothing.
        if (sequencer != null && sequence != null) {
            try {

                for (Track track : sequence.getTracks()) {
                    // Each call adds volume events (value 120) for channels 0 to 9 at tick 0 to
                    // the given sequence's own tracks, so replaying the same sequence adds them
                    // again.
                    for (int channel = 0; channel < 10; channel++) {
                        // controller 7 = channel volume
                        track.add(new MidiEvent(new ShortMessage(ShortMessage.CONTROL_CHANGE, channel, 7, 120), 0));
                    }
                }
                sequencer.setSequence(sequence);
                sequencer.setLoopCount(Sequencer.LOOP_CONTINUOUSLY);
                // Resets to normal speed, undoing any earlier setTempo.
                sequencer.setTempoFactor(1.0f);
                sequencer.start();
                stopped = false;
                paused = false;
                this.loop = loop;
            } catch (InvalidMidiDataException ex) {
                JOptionPane.showMessageDialog(null, ex.getMessage(), "Error",
                        JOptionPane.WARNING_MESSAGE);

            }

        }

    }

    public void setTempo(float factor) {
        if (sequencer != null) {
            sequencer.setTempoFactor(factor);
        }
    }

    public float getTempo() {
        return sequencer != null ? sequencer.getTempoFactor() : 1.0f;
    }

    /**
     * Stops the playback and rewinds to the start.
     */
    public void stop() {
        if (sequencer != null && sequencer.isOpen()) {
            sequencer.stop();
            // Rewinds so the next start plays from the beginning.
            sequencer.setMicrosecondPosition(0);
            stopped = true;
            // Clearing paused lets a later setPaused(true) pass the change check and stop
            // playback.
            paused = false;
        }

    }

    public boolean isStopped() {
        return stopped;
    }

    public void close() {

        if (sequencer != null && sequencer.isOpen()) {
            sequencer.close();
        }

    }

    public Sequencer getSequencer() {
        return sequencer;
    }

    public void setPaused(boolean paused) {

        // Acts only when the state changes, so repeated calls never stop or start twice.
        if (this.paused != paused && sequencer != null) {
            this.paused = paused;
            if (paused) {
                sequencer.stop();
            } else {
                sequencer.start();
            }
        }

    }

    public boolean isPaused() {
        return paused;
    }

}
