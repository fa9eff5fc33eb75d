/*
 * Plays the Tetris panel through the Game helper: each test sets private fields, sends keys or
 * typed characters, runs updateGame one step at a time and checks piece cells, board rows and game
 * fields. Timers are made due by moving their stored times into the past with ago, so only sounds
 * and dialogs make a test wait. Where a step opens the level dialog, Game.answer is started first,
 * because that step blocks until the dialog closes.
 */
package tetris;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.IntUnaryOperator;

import javax.sound.sampled.LineEvent;

import org.junit.jupiter.api.Test;

class PlayTest {

    /**
     * One gray block fills any cell a test needs occupied; the same instance may sit in many
     * cells, since the tests only check those cells for null.
     */
    private static final inactiveBlock GRAY = new inactiveBlock(Color.GRAY);

    /**
     * Lists each part as x,y in the order of Parts, so expected strings fix that order too; a
     * square over columns 4 and 5, rows 0 and 1, reads 5,0 5,1 4,0 4,1.
     */
    private static String cells(Piece piece) {
        StringBuilder s = new StringBuilder();
        for (Block b : piece.Parts) {
            s.append(b.x).append(',').append(b.y).append(' ');
        }
        return s.toString().trim();
    }

    /**
     * Gives the filled columns of row y among the board's 11 columns, or the empty string for an
     * empty row.
     */
    private static String filled(Game g, int y) throws Exception {
        StringBuilder s = new StringBuilder();
        for (int x = 0; x < 11; x++) {
            if (g.board()[x][y] != null) {
                s.append(x).append(' ');
            }
        }
        return s.toString().trim();
    }

    private static void tap(Game g, int key) throws Exception {
        g.press(key);
        g.step();
        g.release(key);
    }

    @Test
    void enterAsksTheLevelAndStartsANewGame() throws Exception {
        Game g = new Game();
        g.board()[3][20] = GRAY;
        g.set("score", 500);
        g.set("totalLinesCleared", 7);
        // An answer of 21 and Cancel both leave the game over with no start time, so no new game
        // is pending.
        for (String mistake : new String[]{"21", null}) {
            g.press(VK_ENTER);
            Game.answer(mistake);
            g.step();
            assertEquals(0L, g.get("oldStartTime"));
            assertEquals(true, g.get("gameOver"));
        }

        g.press(VK_ENTER);
        Game.answer("5");
        g.step();
        assertEquals(true, g.get("gameOver"));
        // An accepted level only starts the game once its start time is 800 ms old; that step then
        // resets the score, the line count and the board.
        g.ago("oldStartTime", 800);
        g.step();
        assertEquals(false, g.get("gameOver"));
        assertEquals(5, g.get("level"));
        assertEquals(0, g.get("score"));
        assertEquals(0, g.get("totalLinesCleared"));
        assertNull(g.board()[3][20]);
        g.step();
        g.step();
        assertNotNull(g.falling());
        assertNotNull(g.get("NextPiece"));
    }

    @Test
    void leftAndRightMoveOneColumnUntilAWallOrABlock() throws Exception {
        Game g = new Game();
        Piece square = g.play(new Piece(1));
        tap(g, VK_LEFT);
        assertEquals("4,0 4,1 3,0 3,1", cells(square));
        g.press(VK_RIGHT);
        g.step();
        // The right move is refused because the left tap just set oldMoveTime; once that is 100 ms
        // back, the held key moves the square one column right.
        assertEquals("4,0 4,1 3,0 3,1", cells(square), "moves wait 100 ms");
        g.ago("oldMoveTime", 100);
        g.step();
        assertEquals("5,0 5,1 4,0 4,1", cells(square));

        Piece other = new Piece(1);
        while (other.Left(g.board())) {
        }
        assertEquals("1,0 1,1 0,0 0,1", cells(other));
        // The block at 2,1 touches only row 1 of the piece, yet Right is refused whole and no cell
        // moves.
        g.board()[2][1] = GRAY;
        assertFalse(other.Right(g.board()));
        assertEquals("1,0 1,1 0,0 0,1", cells(other));
    }

    @Test
    void upTurnsAboutTheOriginUnlessBlocked() throws Exception {
        Game g = new Game();
        Piece j = g.play(new Piece(2));
        tap(g, VK_UP);
        assertEquals("4,2 5,2 5,1 5,0", cells(j));

        Piece square = new Piece(1);
        assertFalse(square.Rotate(g.board()));
        assertEquals("5,0 5,1 4,0 4,1", cells(square));
        Piece bar = new Piece(6);
        assertFalse(bar.Rotate(g.board()), "the top wall");
        assertEquals("4,0 5,0 6,0 7,0", cells(bar));
        // The cell 4,1 is free of j now but needed by its next turn, so Rotate refuses and j keeps
        // the cells of its first turn.
        g.board()[4][1] = GRAY;
        assertFalse(j.Rotate(g.board()));
        assertEquals("4,2 5,2 5,1 5,0", cells(j));
    }

    @Test
    void piecesFallFasterWithDownAndLockOnABlockOrTheFloor() throws Exception {
        Game g = new Game();
        Piece next = new Piece(6);
        g.set("NextPiece", next);
        Piece square = g.play(new Piece(1));
        // A drop timer a second old moves the square one row; at 100 ms it does not, unless Down
        // is held.
        g.ago("oldDownTime", 1000);
        g.step();
        assertEquals("5,1 5,2 4,1 4,2", cells(square));
        g.ago("oldDownTime", 100);
        g.step();
        assertEquals("5,1 5,2 4,1 4,2", cells(square));
        g.press(VK_DOWN);
        g.step();
        g.release(VK_DOWN);
        assertEquals("5,2 5,3 4,2 4,3", cells(square));

        // The block at 4,4 lies under the cell 4,3, so the due drop locks the square: the falling
        // piece becomes null, its colour is written to the board, and the next step spawns the
        // preset next piece.
        g.board()[4][4] = GRAY;
        g.ago("oldDownTime", 1000);
        g.step();
        assertNull(g.falling());
        assertEquals(square.PieceCol, g.board()[5][3].BlockCol);
        g.step();
        assertSame(next, g.falling());

        // 26 Down calls take the flat bar from row 0 to the floor row 26, where a due drop locks
        // it with no block beneath.
        for (int i = 0; i < 26; i++) {
            next.Down();
        }
        g.ago("oldDownTime", 1000);
        g.step();
        assertNull(g.falling());
        assertEquals(next.PieceCol, g.board()[7][26].BlockCol);
    }

    /**
     * Completes rows 26 and 24 (0 and 2 in invert mode) with an upright bar in column 0, between
     * a block in column 3 and one in column 5, then waits out the blink.
     */
    private static void clearTwoRows(Game g, boolean invert) throws Exception {
        IntUnaryOperator row = y -> invert ? 26 - y : y;
        for (inactiveBlock[] column : g.board()) {
            Arrays.fill(column, null);
        }
        for (int x = 1; x < 11; x++) {
            g.board()[x][row.applyAsInt(26)] = GRAY;
            g.board()[x][row.applyAsInt(24)] = GRAY;
        }
        g.board()[3][row.applyAsInt(25)] = GRAY;
        g.board()[5][row.applyAsInt(23)] = GRAY;
        // The bar's parts are overwritten to stand upright in column 0 over rows 23 to 26, filling
        // the gap column 0 leaves in rows 24 and 26.
        Piece bar = new Piece(6);
        for (int i = 0; i < 4; i++) {
            bar.Parts[i] = new Block(0, row.applyAsInt(23 + i));
        }
        g.play(bar);
        g.ago("oldDownTime", 1000);
        g.step();
        // Each of these steps has its clear timer due, yet both rows stay full through four of
        // them; only the fifth removes them.
        for (int blink = 0; blink < 4; blink++) {
            g.ago("oldClearTime", 100);
            g.step();
        }
        assertEquals(11, filled(g, row.applyAsInt(26)).split(" ").length, "still blinking");
        g.ago("oldClearTime", 100);
        g.step();
        // With rows 24 and 26 gone, row 25 falls to 26, row 23 falls two rows to 25, and row 24
        // receives the empty row 22.
        assertEquals("0 3", filled(g, row.applyAsInt(26)));
        assertEquals("0 5", filled(g, row.applyAsInt(25)));
        assertEquals("", filled(g, row.applyAsInt(24)));
    }

    @Test
    void fullRowsBlinkThenClearScoreAndRaiseTheLevel() throws Exception {
        Game g = new Game();
        // lines before, then score, level and music speed after two more
        int[][] rounds = {{18, 200, 2}, {20, 500, 2}, {28, 800, 3}};
        // Round one gives 200 = 100 × (1 + 1), with 100 the two-line value; round three adds 300 =
        // 100 × (2 + 1) even though it ends at level 3, so points use the level from before the
        // lines were counted.
        for (int[] round : rounds) {
            g.set("totalLinesCleared", round[0]);
            clearTwoRows(g, false);
            assertEquals(round[0] + 2, g.get("totalLinesCleared"));
            assertEquals(round[1], g.get("score"));
            assertEquals(round[2], g.get("level"));
            assertEquals(1.0f + (round[2] - 1) / 30f, g.get("musicSpeed"));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void scoreFollowsTheTableTimesLevelPlusOneUpToTheCap() throws Exception {
        Game g = new Game();
        g.set("level", 2);
        // Rows are put straight into the live list, so RemoveFullLines scores without full rows on
        // the board; the expected totals need exactly n entries each time, so the call must empty
        // the list.
        List<Integer> lines = (List<Integer>) g.get("linesToClear");
        int[] points = {40, 100, 300, 1200};
        for (int n = 1; n <= 4; n++) {
            g.set("score", 0);
            for (int i = 0; i < n; i++) {
                lines.add(26 - i);
            }
            g.call("RemoveFullLines");
            assertEquals(points[n - 1] * 3, g.get("score"));
        }
        // 999000 plus 3600 would pass 999999, and the score stops at that cap.
        g.set("score", 999000);
        lines.addAll(List.of(26, 25, 24, 23));
        g.call("RemoveFullLines");
        assertEquals(999999, g.get("score"));
    }

    @Test
    void aPieceThatCannotSpawnEndsTheGame() throws Exception {
        Game g = new Game();
        g.play(null);
        g.set("NextPiece", new Piece(1));
        // The block at 5,1 overlaps the square's spawn cell, so the step that would bring in the
        // next piece ends the game.
        g.board()[5][1] = GRAY;
        g.step();
        assertEquals(true, g.get("gameOver"));
    }

    @Test
    void pHoldsThePieceAndResumesWithoutADrop() throws Exception {
        Game g = new Game();
        Piece square = g.play(new Piece(1));
        g.ago("oldDownTime", 100);
        tap(g, VK_P);
        assertEquals(true, g.get("paused"));
        g.ago("oldDownTime", 5000);
        g.step();
        tap(g, VK_P);
        assertEquals(false, g.get("paused"));
        // The square is still at its spawn cells, so neither the paused step with a 5000 ms old
        // timer nor the resuming tap's step dropped it.
        assertEquals("5,0 5,1 4,0 4,1", cells(square));
    }

    @Test
    void escWhilePausedAsksTheLevelAndStartsANewGame() throws Exception {
        Game g = new Game();
        g.play(new Piece(1));
        g.set("paused", true);
        g.press(VK_ESCAPE);
        Game.answer(null);
        g.step();
        assertEquals(true, g.get("paused"));
        assertEquals(false, g.get("gameOver"));

        g.press(VK_ESCAPE);
        Game.answer("3");
        g.step();
        assertEquals(false, g.get("paused"));
        assertEquals(true, g.get("gameOver"));
        assertEquals(3, g.get("level"));
        g.ago("oldStartTime", 800);
        g.step();
        assertEquals(false, g.get("gameOver"));
    }

    @Test
    void mTogglesMuteAndAMutedGameMakesNoSound() throws Exception {
        Game g = new Game();
        BlockingQueue<LineEvent.Type> starts = new LinkedBlockingQueue<>();
        Sound.Sounds[3].addLineListener(e -> {
            if (e.getType() == LineEvent.Type.START) {
                starts.add(e.getType());
            }
        });
        while (Sound.Sounds[3].isActive()) {
            Thread.sleep(20); // a move sound of another test may still be playing
        }
        g.play(new Piece(1));
        for (boolean muted : new boolean[]{true, false}) {
            tap(g, VK_M);
            assertEquals(muted, g.get("mute"));
            g.ago("oldMoveTime", 100);
            tap(g, VK_LEFT);
            // The first tap mutes and the second unmutes; a muted move must stay silent for 300
            // ms, an unmuted one must start within 2 s.
            assertEquals(muted ? null : LineEvent.Type.START, starts.poll(muted ? 300 : 2000, TimeUnit.MILLISECONDS));
        }
    }

    @Test
    void typingRainbowOnTheGameOverScreenTogglesRainbowColours() throws Exception {
        Game g = new Game();
        g.type("raixnbow");
        assertFalse(g.tetris.getRainbow());
        g.type("rainbow");
        assertTrue(g.tetris.getRainbow());

        g.set("gameOver", false);
        g.step();
        Piece next = (Piece) g.get("NextPiece");
        // With rainbow on, the next piece of a new game gets a colour other than the one a fresh
        // piece of its type has.
        assertNotEquals(new Piece(next.getType()).PieceCol, next.PieceCol);
        g.type("rainbow");
        assertTrue(g.tetris.getRainbow(), "no change during a game");
        g.set("gameOver", true);
        g.type("rainbow");
        assertFalse(g.tetris.getRainbow());
    }

    @Test
    void typingSirtetTurnsTheBoardUpsideDown() throws Exception {
        Game g = new Game();
        g.type("sirtet");
        assertTrue(g.tetris.getInvert());
        g.set("gameOver", false);
        g.step();
        g.step();
        Piece spawned = g.falling();
        for (Block b : spawned.Parts) {
            assertTrue(b.y >= 25, "spawns at the bottom");
        }
        int y = spawned.Parts[0].y;
        g.ago("oldDownTime", 1000);
        g.step();
        assertEquals(y - 1, spawned.Parts[0].y, "rises");

        // The J is taken 20 rows down, and Down turns it as Up does in normal play: its cells are
        // the normal first turn shifted by 20.
        Piece j = new Piece(2);
        for (int i = 0; i < 20; i++) {
            j.Down();
        }
        g.play(j);
        tap(g, VK_DOWN);
        assertEquals("4,22 5,22 5,21 5,20", cells(j), "Down rotates");
        g.ago("oldDownTime", 100);
        g.press(VK_UP);
        g.step();
        assertEquals("4,21 5,21 5,20 5,19", cells(j), "Up rises faster");

        clearTwoRows(g, true);
    }
}
