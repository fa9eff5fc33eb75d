package tetris;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Holds pressed-key flags read by the game loop. Consumers clear a flag to make an action fire
 * once per press.
 */
public class _KeyListener implements KeyListener {

    public Tetris tetrisInstance;

    public boolean[] Keys = new boolean[200];

    private final boolean[] lastKeys = new boolean[200];

    public boolean[] disallowContinuous = new boolean[200];

    //cheat code progress: [0] = rainbow, [1] = invert
    private final byte[] cheatCounter = {0, 0};

    private final String RAINBOW = "rainbow";
    private final String INVERT = "sirtet";

    public _KeyListener(Tetris _tetrisInstance) {
        tetrisInstance = _tetrisInstance;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Restrict key values from being too big (may be a repeat of the lines below)
        if (e.getKeyCode() >= 200) {
            return;
        }

        // Check if last key press wasn't same as this. If same and continuous not allowed exit.
        if (disallowContinuous[e.getKeyCode()] && lastKeys[e.getKeyCode()]) {
            return;
        }

        // Check that the value isn't too big
        if (e.getKeyCode() < Keys.length) {
            Keys[e.getKeyCode()] = true;
            lastKeys[e.getKeyCode()] = true;
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Check that the value isn't too big
        if (e.getKeyCode() < Keys.length) {
            Keys[e.getKeyCode()] = false;
            lastKeys[e.getKeyCode()] = false;
        }

        //Secret code 1
        if (RAINBOW.charAt(cheatCounter[0]) == e.getKeyChar()) {
            cheatCounter[0]++;
            if (RAINBOW.length() <= cheatCounter[0]) {
                // Enable/disable rainbow
                tetrisInstance.setRainbow(!tetrisInstance.getRainbow());
                cheatCounter[0] = 0;
            }
        } else {
            cheatCounter[0] = 0;
        }

        //Secret code 2
        if (INVERT.charAt(cheatCounter[1]) == e.getKeyChar()) {
            cheatCounter[1]++;
            if (INVERT.length() <= cheatCounter[1]) {
                // Enable/disable invert
                tetrisInstance.setInvert(!tetrisInstance.getInvert());
                cheatCounter[1] = 0;
            }
        } else {
            cheatCounter[1] = 0;
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
        //not used
    }

}
