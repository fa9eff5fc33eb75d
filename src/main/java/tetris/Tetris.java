package tetris;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Game panel and loop state for a board of 11 columns by 27 rows, each cell 16 pixels, drawn from
 * (10,10); the 176 by 432 board rectangle is 11*16 by 27*16.
 */
public class Tetris extends JPanel {

    /********** VARIABLES **********/

    private boolean gameOver = true;
    private final SecureRandom rand = new SecureRandom();
    private int totalLinesCleared = 0; // Save number of lines to calculate score and level
    private int score = 0;
    private int level = 1;
    /**
     * downWaitTime is recomputed every frame from the level and the down key, so the 500 here only
     * holds until play starts.
     */
    private long oldDownTime = 0, saveDownTimeDifference = 0, downWaitTime = 500;
    private boolean mute = false;
    private long oldMoveTime = 0, oldStartTime = 0, oldClearTime = 0;
    private Piece FallingPiece, NextPiece;
    /**
     * Indexed [column][row]; row 0 is the top edge and row 26 the bottom.
     */
    private final inactiveBlock[][] inactiveBlocks = new inactiveBlock[11][27];
    private final List<Piece> Pieces = new ArrayList<>();
    private final _KeyListener listener;

    //full line clearing
    private int lineClearWait = 0; // Time delay in loop cycles
    /**
     * Rows waiting to be removed, kept in descending order because FullLine scans from row 26
     * upward; RemoveFullLines depends on that order.
     */
    private final List<Integer> linesToClear = new ArrayList<>();

    // Sounds to play
    // 0 = Line Clear
    // 1 = 4 Line Clear
    private final boolean[] soundsToPlay = {false, false};

    /**
     * Used to keep one piece type from being drawn three times in a row.
     */
    private final int[] PieceCounter = {0, 0}; // [0] = The Last Piece, [1] = The amount of times that piece was the last
    private float musicSpeed = 1.0f;

    //invert mode
    private boolean invert = false;
    /**
     * Swapped by setInvert, so in invert mode the down arrow rotates and the up arrow drops
     * faster.
     */
    private int upKey = KeyEvent.VK_UP, downKey = KeyEvent.VK_DOWN;

    //rainbow piece colors
    private boolean rainbow = false;

    private boolean paused;
    private static MidiPlayer midi;
    private static Sequence midiSequence;
    private static Image Background;
    private static Image[] SoundIcon;

    // board background tint for each level
    private final Color[] lvlBacks = {
            new Color(0, 100, 50, 10),
            new Color(20, 0, 155, 10),
            new Color(75, 50, 25, 25),
            new Color(100, 255, 255, 10),
            new Color(75, 100, 25, 20),
            new Color(200, 50, 255, 10),
            new Color(100, 255, 175, 15),
            new Color(250, 75, 0, 14),
            new Color(100, 155, 75, 15),
            new Color(100, 200, 245, 15),
            new Color(150, 100, 150, 15),
            new Color(0, 100, 50, 13),
            new Color(50, 0, 140, 14),
            new Color(70, 50, 20, 15),
            new Color(75, 0, 0, 20),
            new Color(30, 20, 75, 25),
            new Color(255, 150, 0, 12),
            new Color(150, 255, 0, 12),
            new Color(0, 0, 255, 15),
            new Color(255, 0, 0, 15)
    };

    // Function to flip playing blocks to the opposite side of the game
    public void setInvert(boolean value) {

        // The mode can only change on the game-over screen, so the board and the key mapping never
        // flip during a game.
        if (gameOver) {
            invert = value;

            // The swap runs on every call, so each call must really change invert or the keys end
            // up mismatched with the mode.
            int temp = upKey;
            upKey = downKey;
            downKey = temp;
            // Only the rotate key ignores a held key's repeats.
            listener.disallowContinuous[downKey] = false;
            listener.disallowContinuous[upKey] = true;

            Sound.play(0, mute);
        }
    }

    public boolean getInvert() {
        return invert;
    }

    // Function to add rainbow color to blocks inside the game
    public void setRainbow(boolean value) {

        // Takes effect only on the game-over screen, like setInvert.
        if (gameOver) {
            rainbow = value;
            Sound.play(0, mute);
        }
    }

    public boolean getRainbow() {
        return rainbow;
    }

    /********** CONSTRUCTOR **********/
    public Tetris() {

        // Create the key listener
        listener = new _KeyListener(this);

        // Set the disallowed continuous ones
        listener.disallowContinuous[KeyEvent.VK_P] = true;      // pause
        listener.disallowContinuous[upKey] = true;              // rotate
        listener.disallowContinuous[KeyEvent.VK_M] = true;      // mute

        // Set this panels key listener to listener just created
        addKeyListener(listener);

        // Focusable true
        setFocusable(true);
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);

        Graphics2D g2d = (Graphics2D) g;
        // Turn on anti-aliasing for improved quality
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        //     General
        // background for outside game board
        g2d.setBackground(new Color(25, 25, 25));
        // Clears only the clip size starting at the origin.
        g2d.clearRect(0, 0, (int) g.getClipBounds().getWidth(), (int) g.getClipBounds().getHeight());

        // background image
        g2d.drawImage(Background, 11, 11, null);

        // background for inside game board
        g2d.setColor(lvlBacks[level - 1]);
        g2d.fillRect(10, 10, 176, 432);

        // border (outline) of inside game board
        g2d.setColor(Color.BLACK);
        g2d.drawRect(10, 10, 176, 432);

        if (!paused) {
            // Draw inactive blocks
            for (int x = 0; x < inactiveBlocks.length; x++) {
                for (int y = 0; y < inactiveBlocks[x].length; y++) {
                    // Read once: the main thread may empty the cell while this paints.
                    inactiveBlock cell = inactiveBlocks[x][y];

                    if (cell != null) {
                        // Rows about to be removed blink: lineClearWait steps 50, 40, 30, 20, 10,
                        // and the row is hidden at 40 and 20.
                        if (!linesToClear.contains(y) || lineClearWait % 20 != 0) {

                            g2d.setColor(cell.BlockCol);
                            g2d.fillRect(10 + (x * 16), 10 + (y * 16), 16, 16);

                            // inactive block border
                            g2d.setColor(Color.BLACK);
                            g2d.drawRect(10 + (x * 16), 10 + (y * 16), 16, 16);
                        }
                    }
                }
            }

            // Draw falling blocks
            // paint runs on the Swing event thread while updateGame runs on the main thread, so
            // the piece is drawn from one read of the field; the field is read again for every
            // part to stop once it has been cleared.
            Piece falling = FallingPiece;
            if (falling != null) {
                for (Block B : falling.Parts) {
                    if (FallingPiece == null) {
                        break;
                    } else {
                        g2d.setColor(falling.PieceCol);
                        if (B != null) {
                            g2d.fillRect(10 + (B.x * 16), 10 + (B.y * 16), 16, 16);
                        }

                        // active block border
                        g2d.setColor(Color.BLACK);
                        if (B != null) {
                            g2d.drawRect(10 + (B.x * 16), 10 + (B.y * 16), 16, 16);
                        }
                    }
                }
            }
        }

        // Draw sound icon
        g2d.drawImage(SoundIcon[(mute ? 1 : 0)], 320, 5, null);

        //     Up top
        g2d.setFont(new Font("Verdana", Font.PLAIN, 16));
        g2d.setColor(Color.WHITE);
        g2d.drawString("Next Piece:", 195, 40);
        g2d.drawString("Score:", 195, 120);
        g2d.setColor(Color.DARK_GRAY);
        // (score background)
        g2d.fillRect(248, 104, 64, 19);
        // (score outline, show)
        g2d.setColor(Color.BLACK);
        g2d.drawRect(248, 104, 64, 19);
        // Draw string of score
        g2d.setColor(Color.WHITE);
        g2d.drawString(String.valueOf(score), 250, 120);
        // Draw level
        g2d.setColor(Color.WHITE);
        g2d.drawString("Level:", 195, 140);
        // (level background,
        g2d.setColor(Color.DARK_GRAY);
        g2d.fillRect(248, 125, 24, 19);
        // & outline for level, show)
        g2d.setColor(Color.BLACK);
        g2d.drawRect(248, 125, 24, 19);
        // Draw string of level
        g2d.setColor(Color.WHITE);
        g2d.drawString(String.valueOf(level), 250, 140);
        // Draw lines
        g2d.setColor(Color.WHITE);
        g2d.drawString("Lines:", 195, 162);
        // (lines background)
        g2d.setColor(Color.DARK_GRAY);
        g2d.fillRect(248, 146, 44, 19);
        // (lines outline, show)
        g2d.setColor(Color.BLACK);
        g2d.drawRect(248, 146, 44, 19);
        // Draw string of lines
        g2d.setColor(Color.WHITE);
        g2d.drawString(String.valueOf(totalLinesCleared), 250, 162);

        //Draw the next piece
        g2d.setColor(Color.DARK_GRAY);
        g2d.fillRect(200, 48, 73, 47);
        g2d.setColor(Color.BLACK);
        g2d.drawRect(200, 48, 73, 47);
        // Read once, as the main thread may clear it when a game starts.
        Piece next = NextPiece;
        if (next != null) {
            // block preview x and y
            for (Block B : next.Parts) {
                // Preview offsets are chosen by piece type to centre each shape in the 73 by 47
                // box at (200,48).
                int preX = 140;
                int preY = 55;

                if (next.getType() == 1) {
                    preX += 16;
                } else if ((2 <= next.getType() && next.getType() <= 5) || next.getType() == 0) {
                    preX += 8;
                } else if (next.getType() == 6) {
                    preY += 8;

                    if (invert) {
                        // In invert mode the preview subtracts 25 rows, but type 6 was shifted 26,
                        // so this takes back its extra row.
                        preY -= 16;
                    }
                }

                g2d.setColor(next.PieceCol);
                //   preview block(s)
                g2d.fillRect(preX + (B.x * 16), (preY + (B.y - (!invert ? 0 : 25)) * 16), 16, 16);
                // border
                g2d.setColor(Color.BLACK);
                g2d.drawRect(preX + (B.x * 16), (preY + (B.y - (!invert ? 0 : 25)) * 16), 16, 16);
            }
        }

        //      Text
        if (gameOver) {
            // (background showcase)
            g2d.setColor(new Color(90, 90, 90));
            g2d.fillRect(40, 100, 118, 78);
            // (outline)
            g2d.setColor(Color.BLACK);
            g2d.drawRect(40, 100, 118, 78);
            // Draw messages down below
            g2d.setFont(new Font("Verdana", Font.BOLD, 16));
            g2d.setColor(Color.WHITE);
            // (top statement, topMessage)
            g2d.drawString("Game Over", 49, 120);
            g2d.drawString("Press Enter", 48, 152);
            g2d.drawString("to restart", 55, 170);

        } else if (paused) {
            g2d.setColor(new Color(90, 90, 90));                // fill color, showcase
            g2d.fillRect(40, 100, 118, 78);
            g2d.setColor(Color.BLACK);                          // outline, showcase
            g2d.drawRect(40, 100, 118, 78);
            g2d.setFont(new Font("Verdana", Font.BOLD, 16));
            g2d.setColor(Color.WHITE);                          // draws text "Paused" in middle, continue text
            g2d.drawString("Paused", 66, 120);
            g2d.drawString("Press P", 66, 152);
            g2d.drawString("to continue", 49, 170);
        }
    }

    private void updateGame() {
        repaint();

        long newTime = System.currentTimeMillis();
        if (oldDownTime == 0) {
            oldDownTime = newTime;
        }

        // Change mute state if m pressed
        if (listener.Keys[KeyEvent.VK_M]) {
            mute = !mute;
            listener.Keys[KeyEvent.VK_M] = false;
        }

        // Are we in gameOver? Note this excludes pausing
        if (!gameOver) {
            // Are any full lines being removed?
            if (0 < linesToClear.size()) {
                // The clear delay counts down 10 every 100 ms from 50, so full rows stay on screen
                // for about 500 ms. Input, pausing and falling are all skipped meanwhile.
                if (newTime - oldClearTime >= 100) {
                    lineClearWait -= 10;
                    oldClearTime = newTime;
                    // Full lines should be removed now
                    if (lineClearWait == 0) {

                        // Get rid of the full lines and add to score
                        RemoveFullLines();

                        //increase level
                        if (10 <= totalLinesCleared - (level * 10) && level < 20) {

                            // level up sound sample
                            level++;
                            Sound.play(5, mute);

                            // increase music speed globally
                            musicSpeed = 1.0f + (((float) level - 1) / 30);
                        }
                    }
                }
            } else {     // Toggle the paused state if P pressed
                if (listener.Keys[KeyEvent.VK_P]) {
                    paused = !paused;
                    if (paused) {
                        // save time elapsed since the last drop step
                        saveDownTimeDifference = newTime - oldDownTime;
                    }

                    listener.Keys[KeyEvent.VK_P] = false;
                }

                // Are we in paused state?
                if (!paused) {
                    // Is there a Block currently in play?
                    if (FallingPiece != null) {
                        // Check the left arrow key and how long since we last moved a block
                        if (listener.Keys[KeyEvent.VK_LEFT] && newTime - oldMoveTime >= 100) {
                            if (FallingPiece.Left(inactiveBlocks)) {
                                oldMoveTime = newTime;
                                Sound.play(3, mute);
                            }
                        } else
                            // Right
                            if (listener.Keys[KeyEvent.VK_RIGHT] && newTime - oldMoveTime >= 100) {
                                if (FallingPiece.Right(inactiveBlocks)) {
                                    oldMoveTime = newTime;
                                    Sound.play(3, mute);
                                }
                            } else
                                // Up
                                if (listener.Keys[upKey]) {
                                    //Play rotation sound
                                    if (FallingPiece.Rotate(inactiveBlocks)) {
                                        Sound.play(2, mute);
                                    }
                                    // Cleared after one use, so holding the key rotates only once.
                                    listener.Keys[upKey] = false;
                                }

                        // Move based on down key
                        if (listener.Keys[downKey]) {
                            // Faster
                            downWaitTime = 50 - (int) (level * 2.3125);
                        } else {
                            // Normal
                            downWaitTime = 400 - (int) (level * 18.5);
                        }

                        // Move Block down
                        if (newTime - oldDownTime >= downWaitTime) {
                            // Is the Piece at the bottom/top of the board or on another Block?
                            if (!invert ? CheckBelow() : CheckAbove()) { //Place here
                                // The piece is locked into the grid and dropped before FullLine,
                                // so a new piece is only drawn once any line clear has finished.
                                for (Block B : FallingPiece.Parts) {
                                    inactiveBlocks[B.x][B.y] = new inactiveBlock(FallingPiece.PieceCol);
                                }
                                FallingPiece = null;
                                Sound.play(4, mute);
                                FullLine();
                            } else {                            //Move down or up
                                if (!invert) {
                                    FallingPiece.Down();
                                } else {
                                    FallingPiece.Up();
                                }
                            }

                            oldDownTime = newTime;
                        }
                    } else {      // Need a new Block!

                        // Get a random number
                        int newPiece = randInt(0, 6);

                        // Does the new number make the last one occur
                        // too frequently?
                        // (We want this to avoid too many of the same Piece.)

                        if (PieceCounter[0] == newPiece) {

                            // Has this number occurred too many times?
                            if (PieceCounter[1] < 1) {
                                // No, increase the number of times
                                // it's occurred
                                PieceCounter[1]++;
                            } else {
                                // Shift to a neighbouring piece: 1 = next, 0 = previous
                                int subadd = randInt(0, 1);

                                if (subadd == 1) {
                                    if (newPiece < 6) {
                                        newPiece++;
                                    } else {
                                        newPiece = 0;
                                    }
                                } else {
                                    if (0 < newPiece) {
                                        newPiece--;
                                    } else {
                                        newPiece = 6;
                                    }
                                }

                                // Update counters
                                PieceCounter[0] = newPiece;
                                PieceCounter[1] = 0;
                            }
                        } else {    // No, set up data for next piece
                            PieceCounter[0] = newPiece;
                            PieceCounter[1] = 0;
                        }

                        // Does a Piece already exist?
                        if (NextPiece != null) {
                            // Yes, is there already a block in the way of these blocks?
                            for (Block B : NextPiece.Parts) {
                                // Game over when the spawn cells are already taken; the piece is
                                // still assigned so it is drawn over the stack.
                                if (inactiveBlocks[B.x][B.y] != null) {
                                    // Game over
                                    Sound.play(6, mute);
                                    gameOver = true;
                                }
                            }
                            // Make the next one be the new one
                            FallingPiece = NextPiece;
                        }

                        // Create a new Piece!
                        // Rainbow mode activated?
                        if (!rainbow) {
                            NextPiece = new Piece(newPiece);
                        } else {
                            float hue = rand.nextFloat();
                            float saturation = 1.0f;//1.0 for brilliant, 0.0 for dull
                            float luminance = 1.0f; //1.0 for brighter, 0.0 for black
                            Color color = Color.getHSBColor(hue, saturation, luminance);
                            NextPiece = new Piece(newPiece, color);
                        }
                        if (invert) {
                            for (Block b : NextPiece.Parts) {
                                // In invert mode pieces spawn at the bottom and rise, so they are
                                // moved down 25 rows (26 for type 6).
                                b.y += NextPiece.getType() == 6 ? 26 : 25;
                            }
                        }

                        // The new piece waits a full drop interval before its first step.
                        oldDownTime = newTime;
                    }
                } else {

                    // Keep the saved time difference so the piece doesn't drop
                    // immediately after the game is resumed
                    oldDownTime = newTime - saveDownTimeDifference;

                    // Esc - exit game with reshowing new dialog
                    if (listener.Keys[KeyEvent.VK_ESCAPE]) {

                        // Set Esc back to false
                        listener.Keys[KeyEvent.VK_ESCAPE] = false;

                        // A valid level ends this game; the normal restart then follows 800 ms
                        // later. Cancel or bad input leaves the game paused.
                        if (DoNewDialog(newTime)) {
                            // Set gameplay status variable again
                            paused = false;
                            gameOver = true;
                            oldStartTime = newTime;
                        }
                    }
                }
            }
        } else {
            // Check for an Enter and for time after the GAME OVER! message is displayed
            if (listener.Keys[KeyEvent.VK_ENTER] && oldStartTime == 0) {

                if (DoNewDialog(newTime)) {
                    oldStartTime = newTime;
                }

                // Get rid of the enter key
                listener.Keys[KeyEvent.VK_ENTER] = false;
            } else if (oldStartTime != 0 && newTime - oldStartTime >= 800) {
                // Time has been reached, start a new game
                oldStartTime = 0;
                // The level is not reset; it keeps the value chosen in the dialog.
                gameOver = false;
                FallingPiece = null;
                NextPiece = null;
                score = 0;
                totalLinesCleared = 0;
                PieceCounter[0] = 0;
                PieceCounter[1] = 0;
                musicSpeed = 1.0f + (((float) level - 1) / 30);

                for (int x = 0; x < 11; x++) {
                    for (int y = 0; y < 27; y++) {
                        inactiveBlocks[x][y] = null;
                    }
                }
            }
        }
    }

    /* Returns if the user entered a valid start level or cancelled */
    private boolean DoNewDialog(long newTime) {

        String startLevel = JOptionPane.showInputDialog(this, "Please enter start level (1-20)", level);

        // check if user pressed enter or exited
        if (startLevel != null && startLevel.matches("(^[1-9])|(^1[0-9])|(^20)")) {
            level = Integer.parseInt(startLevel);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both bounds are inclusive: randInt(0, 6) yields 0 to 6.
     */
    private int randInt(int min, int max) {

        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * True when any part sits on the bottom row or has a settled block directly below; true means
     * the piece locks.
     */
    private boolean CheckBelow() {
        for (Block BF : FallingPiece.Parts) {
            // On the floor?
            if (BF.y >= 26) {
                return true;
            } else if (inactiveBlocks[BF.x][BF.y + 1] != null) { //Block below it
                return true;
            }
        }

        return false;
    }

    /**
     * Mirror of CheckBelow for invert mode: row 0 is the floor.
     */
    private boolean CheckAbove() {

        for (Block BF : FallingPiece.Parts) {
            // At the top?
            if (BF.y < 1) {
                return true;
            } else if (inactiveBlocks[BF.x][BF.y - 1] != null) { //Block above it
                return true;
            }
        }

        return false;
    }

    private void RemoveFullLines() {
        int sub = 0;

        // Delete the lines to be cleared
        for (Integer line : linesToClear) {
            for (int block = 0; block < 11; block++) {
                inactiveBlocks[block][line] = null;
            }
        }

        if (!invert) {
            for (int i = 0; i < linesToClear.size(); i++) {
                // Rows move down one at a time for each cleared row. Since lines come in
                // descending order, each earlier shift moves the higher cleared rows down one,
                // which sub corrects. Example: clearing rows 20 and 18, the second pass starts at
                // 18 - 1 + 1 = 18. Row 0 is emptied after each pass.
                for (int above = linesToClear.get(i) - 1 + sub; 0 <= above; above--) {
                    for (int x = 0; x < 11; x++) {
                        inactiveBlocks[x][above + 1] = inactiveBlocks[x][above];
                        if (above == 0) {
                            inactiveBlocks[x][above] = null;
                        }
                    }
                }

                sub++;
            }
        } else {
            // Invert mode walks the list from its end, i.e. smallest row first, and moves rows
            // below upward. sub again offsets rows already moved, never starting below 1. Row 26
            // is emptied after each pass.
            for (int i = linesToClear.size() - 1; 0 <= i; i--) {
                for (int below = (0 < (linesToClear.get(i) + 1 - sub)) ? (linesToClear.get(i) + 1 - sub) : (1);
                     below < 27; below++) {
                    for (int x = 0; x < 11; x++) {
                        inactiveBlocks[x][below - 1] = inactiveBlocks[x][below];
                        if (below == 26) {
                            inactiveBlocks[x][below] = null;
                        }
                    }
                }

                sub++;
            }
        }

        // Update score
        int toBeAwarded;
        // Four or more rows score like four. Example: 2 rows at level 3 give 100 * 4 = 400.
        switch (linesToClear.size()) {
            case 1:
                toBeAwarded = 40;
                break;
            case 2:
                toBeAwarded = 100;
                break;
            case 3:
                toBeAwarded = 300;
                break;
            default:
                toBeAwarded = 1200;
                break;
        }

        // # of points *   (level multiplier)
        toBeAwarded *= (1 + level);

        // Add toBeAwarded if it's within score boundaries
        if (score + toBeAwarded < 999999) {
            score += toBeAwarded;
        } else {
            score = 999999;
        }

        totalLinesCleared += linesToClear.size();
        linesToClear.clear();
    }

    /**
     * Queues every full row, bottom first, and starts the blink delay. It does nothing when no row
     * is full.
     */
    private void FullLine() {

        // Go through every line
        for (int line = 26; 0 <= line; line--) {
            // Go through every block in the line
            for (int block = 0; (block < 11) && (inactiveBlocks[block][line] != null); block++) {
                // Line is full
                if (block == 10) {
                    // Add the line to the lines to clear
                    linesToClear.add(line);
                }
            }
        }

        // This is also where the sound detection is
        if (0 < linesToClear.size()) {
            // Only a sound flag is set here; the main loop plays it.
            if (linesToClear.size() < 4) {
                soundsToPlay[0] = true;
            } else {
                soundsToPlay[1] = true;
            }

            lineClearWait = 50;
            oldClearTime = System.currentTimeMillis();
        }

    }

    public static void main(String[] args) {

        // On a load failure only a warning is shown and startup continues.
        try {
            midiSequence = MidiSystem.getSequence(Tetris.class.getResourceAsStream("resources/tet.mid"));
            midi = new MidiPlayer();

            Sound.init();

            Background = ImageIO.read(Tetris.class.getResource("resources/BG.png"));
            SoundIcon = new Image[]{
                    ImageIO.read(Tetris.class.getResource("resources/snd-on.png")),
                    ImageIO.read(Tetris.class.getResource("resources/snd-off.png"))};
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.WARNING_MESSAGE);
        }

        JFrame wind = new JFrame("Java Tetris");
        wind.setSize(350, 480);
        wind.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        wind.setResizable(false);

        Tetris _tet = new Tetris();
        wind.add(_tet);
        wind.setVisible(true);

        // Runs forever on the main thread: game state, then music and sounds.
        while (true) {
            //Update game state and redraw
            _tet.updateGame();

            if (_tet.gameOver) {
                // Music stops on game over and restarts from the beginning in the next game.
                if (!midi.isStopped()) {
                    midi.stop();
                }
            } else {
                if (!midi.isStopped()) {
                    //pause or resume the music
                    if (((_tet.paused || _tet.mute)) && !midi.isPaused()) {
                        midi.setPaused(true);
                    } else if (!(_tet.paused || _tet.mute) && midi.isPaused()) {
                        midi.setPaused(false);
                    }
                }

                //Play queued sounds
                if (_tet.soundsToPlay[0]) {
                    Sound.play(0, _tet.mute);
                    _tet.soundsToPlay[0] = false;
                } else if (_tet.soundsToPlay[1]) {
                    Sound.play(1, _tet.mute);
                    _tet.soundsToPlay[1] = false;
                }

                if (midi.getTempo() != _tet.musicSpeed) {
                    midi.setTempo(_tet.musicSpeed);
                }

                if (midi.isStopped()) {
                    midi.play(midiSequence, true);
                }
            }
        }
    }
}
