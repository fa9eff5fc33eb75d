/*
 * Checks the two sound paths: the MIDI player over a sequence loaded from the game's resources,
 * and the effect clips in Sound.Sounds. Sequencer state is read straight from the player's own
 * sequencer, and clip playback is detected through START line events on a queue.
 */
package tetris;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;
import javax.sound.sampled.LineEvent;

import org.junit.jupiter.api.Test;

class SoundTest {

    @Test
    void musicPlaysPausesStopsAndChangesTempo() throws Exception {
        MidiPlayer midi = new MidiPlayer();
        Sequencer sequencer = midi.getSequencer();
        midi.play(MidiSystem.getSequence(Tetris.class.getResourceAsStream("resources/tet.mid")), true);
        assertTrue(sequencer.isRunning());
        midi.setPaused(true);
        assertFalse(sequencer.isRunning());
        midi.setPaused(false);
        assertTrue(sequencer.isRunning());
        midi.setTempo(1.5f);
        assertEquals(1.5f, midi.getTempo());
        Thread.sleep(200);
        midi.stop();
        assertTrue(midi.isStopped());
        assertFalse(sequencer.isRunning());
        // Stopping rewinds as well as halting, so a later play begins from tick 0.
        assertEquals(0, sequencer.getTickPosition());

        // With the sequencer field set to null, setTempo and getTempo must still return without
        // throwing.
        Field field = MidiPlayer.class.getDeclaredField("sequencer");
        field.setAccessible(true);
        field.set(midi, null);
        assertDoesNotThrow(() -> midi.setTempo(2.0f));
        assertDoesNotThrow(midi::getTempo);
    }

    @Test
    void anEffectPlaysUnlessIgnored() throws Exception {
        Sound.init();
        BlockingQueue<LineEvent.Type> events = new LinkedBlockingQueue<>();
        Sound.Sounds[2].addLineListener(e -> events.add(e.getType()));
        Sound.play(2, true);
        // Passing true suppresses the effect, so no event may arrive within 300 ms.
        assertNull(events.poll(300, TimeUnit.MILLISECONDS));
        Sound.play(2, false);
        assertEquals(LineEvent.Type.START, events.poll(2, TimeUnit.SECONDS));
    }
}
