/*
 * Runs main on a daemon thread and records, through a hierarchy event listener, the content pane
 * of the first frame seen showing. The test then checks that this content is a single laid out
 * Tetris panel in a titled frame, that no dialog appeared while starting, and that all effect
 * clips are open.
 */
package tetris;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.sound.sampled.Clip;
import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void mainShowsTheGameWindowWithItsSounds() throws Exception {
        // What the frame holds at the moment it is shown: a panel added later may never be laid out.
        AtomicReference<Component[]> shown = new AtomicReference<>();
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            Component c = ((HierarchyEvent) e).getComponent();
            if (c instanceof JFrame && c.isShowing()) {
                shown.compareAndSet(null, ((JFrame) c).getContentPane().getComponents());
            }
        }, AWTEvent.HIERARCHY_EVENT_MASK);
        // main runs off the test thread, and as a daemon it cannot keep the JVM alive after the
        // test.
        Thread game = new Thread(() -> Tetris.main(new String[0]));
        game.setDaemon(true);
        game.start();

        // Waits up to 100 rounds of 100 ms for the frame, failing at once if a dialog shows
        // meanwhile.
        for (int i = 0; i < 100 && shown.get() == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                assertFalse(w instanceof JDialog && w.isShowing(), "a warning dialog");
            }
        }
        // Only the content seen when the frame first showed counts, and it must be a single Tetris
        // panel of nonzero size.
        assertEquals(1, shown.get().length);
        Tetris panel = (Tetris) shown.get()[0];
        assertEquals("Java Tetris", ((JFrame) panel.getTopLevelAncestor()).getTitle());
        assertTrue(panel.getWidth() > 0 && panel.getHeight() > 0);
        for (Clip clip : Sound.Sounds) {
            assertTrue(clip.isOpen());
        }
    }
}
