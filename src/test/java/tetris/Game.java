package tetris;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives a Tetris panel as main joins it: key events to its own listener, and its own updateGame
 * step. Private members are reached by reflection.
 */
final class Game {

    static {
        Sound.init();
    }

    final Tetris tetris = new Tetris();
    final _KeyListener keys = (_KeyListener) tetris.getKeyListeners()[0];

    Object get(String name) throws Exception {
        return field(name).get(tetris);
    }

    void set(String name, Object value) throws Exception {
        field(name).set(tetris, value);
    }

    private static Field field(String name) throws Exception {
        Field f = Tetris.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Sets a time field as though its moment were the given milliseconds ago. */
    void ago(String timeField, long millis) throws Exception {
        set(timeField, System.currentTimeMillis() - millis);
    }

    void step() throws Exception {
        call("updateGame");
    }

    void call(String method) throws Exception {
        Method m = Tetris.class.getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(tetris);
    }

    void press(int code) {
        keys.keyPressed(new KeyEvent(tetris, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    void release(int code) {
        keys.keyReleased(new KeyEvent(tetris, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    void type(String text) {
        for (char c : text.toCharArray()) {
            keys.keyReleased(new KeyEvent(tetris, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
        }
    }

    inactiveBlock[][] board() throws Exception {
        return (inactiveBlock[][]) get("inactiveBlocks");
    }

    Piece falling() throws Exception {
        return (Piece) get("FallingPiece");
    }

    /** A running game with this piece falling and its next drop a full step away. */
    Piece play(Piece piece) throws Exception {
        set("gameOver", false);
        set("FallingPiece", piece);
        set("oldDownTime", System.currentTimeMillis());
        return piece;
    }

    /** Answers the next level dialog of this thread: the text and OK, or Cancel for null. */
    static void answer(String text) {
        Thread caller = Thread.currentThread();
        Thread t = new Thread(() -> {
            try {
                // Closing the dialog before its modal loop is entered would leave the caller blocked.
                while (Arrays.stream(caller.getStackTrace()).noneMatch(f -> f.getClassName().equals("java.awt.WaitDispatchSupport"))) {
                    Thread.sleep(20);
                }
            } catch (InterruptedException e) {
                return;
            }
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    SwingUtilities.invokeLater(() -> {
                        if (text != null) {
                            pane.setInputValue(text);
                        }
                        pane.setValue(text != null ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION);
                    });
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
