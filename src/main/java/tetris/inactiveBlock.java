/*
 * Holds the color of one landed board cell; empty cells stay null.
 */
package tetris;

import java.awt.Color;

public class inactiveBlock {
    public Color BlockCol;

    public inactiveBlock(Color _Col) {
        BlockCol = _Col;
    }
}
