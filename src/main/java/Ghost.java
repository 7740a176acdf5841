/*
 * Moves an eight-direction maze enemy pixel by pixel and steers it away from obstacles. Each move
 * call saves the old position, steps by speed, then isBlocked turns the saved position into a maze
 * cell and scanLine walks a few cells in the travel direction, reading cell codes 1, 2 and 3 and
 * writing shared Game fields. A blocked step is undone and a new random direction is tried by
 * recursion, giving up after the fifth consecutive blocked try. An unblocked step hands the new
 * position to the inherited draw position, and drawing happens only while visible is true.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Ghost extends MazeRenderer {
    /**
     * Starts false, so drawCursor shows nothing until it is set elsewhere; scanLine clears it
     * again when the walk meets a 3 cell.
     */
    public boolean visible = false;
    /**
     * Direction codes: 1 is +x, 2 is +y, 3 is -x, 4 is -y, 5 is -x -y, 6 is +x +y, 7 is +x -y, 8
     * is -x +y; any other value makes move stand still and isBlocked return false.
     */
    public int direction = 0;
    public int posX = 40;
    public int prevDirection = 0;
    public int posY = 40;
    /**
     * Position before the latest step; isBlocked scans from here and a blocked move restores
     * posX/posY from these.
     */
    public int lastX = 0;
    public int lastY = 0;
    /**
     * Counts consecutive blocked retries within one chain of move calls and is cleared on every
     * exit from that chain.
     */
    public int stepCount = 0;
    /**
     * Starts at three cell widths per step; resetSpeed drops it to a single cell width.
     */
    public int speed = Layout.stepDivisor * 3;

    public final void resetSpeed() {
        this.speed = Layout.stepDivisor;
    }

    // Walks up to 4 cells from (startCol, startRow); a diagonal walk moves the row by inc1
    // and the column by inc2. Returns true when the walk leaves the board or meets a 2 cell;
    // a 3 cell hides the ghost, adds 50 to the score and returns false.
    private boolean scanLine(byte[][] maze, boolean diagonal, boolean useX,
                             int startCol, int startRow, int inc1, int inc2) {
        int col = startCol;
        int row = startRow;
        // The start cell itself is the first of the four cells checked.
        for (byte n = 0; n < 4; n += 1) {
            try {
                // Row 0 and column 0 count as off the board just like indices at or past
                // boardRows/boardCols, so the outer ring always blocks.
                if (row <= 0 || row >= Layout.boardRows || col <= 0 || col >= Layout.boardCols) {
                    return true;
                }
                if (maze[row][col] == 1) {
                    // Only the first 1 cell seen is recorded, and only while ignoreHits is off; a
                    // 1 cell does not stop the walk.
                    if (!Game.ignoreHits && !Game.powerDotFlag) {
                        Game.powerDotFlag = true;
                        Game.powerDotCol = col;
                        Game.powerDotRow = row;
                    }
                } else if (maze[row][col] == 3) {
                    this.visible = false;
                    Game.characterInPlay = false;
                    Game.score += 50;
                    return false;
                } else if (maze[row][col] == 2) {
                    return true;
                }
                // Example: direction 7 passes inc1 = -1 and inc2 = +1, so from column 5, row 5 the
                // walk checks (5,5), (6,4), (7,3), (8,2).
                if (diagonal) {
                    col += inc2;
                    row += inc1;
                } else if (useX) {
                    col += inc2;
                } else {
                    row += inc1;
                }
            } catch (Exception err) {
                // The exception is printed with the column and the loop goes on to the next count
                // without advancing the cell.
                System.out.println("1" + col);
            }
        }
        // Four cells with no edge, 2 or 3 mean the path is open.
        return false;
    }

    // Scans ahead of the last position along the current direction
    private boolean isBlocked(byte[][] maze) {
        boolean result = false;
        // Pixel offset from the grid origin divided by cell size: with gridOffsetY 20 and
        // stepDivisor 10, lastY 57 gives row 3.
        int startRow = (lastY - Layout.gridOffsetY) / Layout.stepDivisor;
        int startCol = (lastX - Layout.gridOffsetX) / Layout.stepDivisor;
        Ghost self;
        byte[][] scanMaze;
        boolean diagonal;
        boolean useX;
        int sc;
        int sr;
        int i0;
        int i2;
        // Each case only picks the sign pair; straight directions use inc2 when useX is set and
        // inc1 otherwise, diagonals use both.
        switch (this.direction) {
            case 1:
                self = this;
                scanMaze = maze;
                diagonal = false;
                useX = true;
                sc = startCol;
                sr = startRow;
                i0 = 1;
                i2 = 1;
                break;
            case 2:
                self = this;
                scanMaze = maze;
                diagonal = false;
                useX = false;
                sc = startCol;
                sr = startRow;
                i0 = 1;
                i2 = 1;
                break;
            case 3:
                self = this;
                scanMaze = maze;
                diagonal = false;
                useX = true;
                sc = startCol;
                sr = startRow;
                i0 = -1;
                i2 = -1;
                break;
            case 4:
                self = this;
                scanMaze = maze;
                diagonal = false;
                useX = false;
                sc = startCol;
                sr = startRow;
                i0 = -1;
                i2 = -1;
                break;
            case 5:
                self = this;
                scanMaze = maze;
                diagonal = true;
                useX = true;
                sc = startCol;
                sr = startRow;
                i0 = -1;
                i2 = -1;
                break;
            case 6:
                self = this;
                scanMaze = maze;
                diagonal = true;
                useX = true;
                sc = startCol;
                sr = startRow;
                i0 = 1;
                i2 = 1;
                break;
            case 7:
                self = this;
                scanMaze = maze;
                diagonal = true;
                useX = true;
                sc = startCol;
                sr = startRow;
                i0 = -1;
                i2 = 1;
                break;
            case 8:
                self = this;
                scanMaze = maze;
                diagonal = true;
                useX = true;
                sc = startCol;
                sr = startRow;
                i0 = 1;
                i2 = -1;
                break;
            default:
                // A direction outside 1 to 8 is never reported as blocked.
                return result;
        }

        result = self.scanLine(scanMaze, diagonal, useX, sc, sr, i0, i2);
        return result;
    }

    public final void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    // Moves the ghost in its current direction; turns if blocked
    public final void move(byte[][] maze) {
        // Saved before stepping so the scan starts from the cell just left and a blocked step can
        // be undone.
        this.lastX = this.posX;
        this.lastY = this.posY;
        switch (this.direction) {
            case 1:
                this.posX += this.speed;
                break;
            case 2:
                this.posY += this.speed;
                break;
            case 3:
                this.posX -= this.speed;
                break;
            case 4:
                this.posY -= this.speed;
                break;
            case 5:
                this.posY -= this.speed;
                this.posX -= this.speed;
                break;
            case 6:
                this.posY += this.speed;
                this.posX += this.speed;
                break;
            case 7:
                this.posY -= this.speed;
                this.posX += this.speed;
                break;
            case 8:
                this.posY += this.speed;
                this.posX -= this.speed;
                break;
            default:
                break;
        }
        if (isBlocked(maze)) {
            // The new direction only has to differ from the one that was just blocked, so it may
            // repeat an earlier failed try.
            this.prevDirection = this.direction;
            do {
                this.direction = randomBetween(1, 8);
            } while (this.direction == this.prevDirection);
            this.posX = this.lastX;
            this.posY = this.lastY;
            // With stepCount starting at 0, the fifth blocked try ends the chain: the ghost stays
            // at lastX/lastY and its draw position is left unchanged for this frame.
            this.stepCount += 1;
            if (this.stepCount > 4) {
                this.stepCount = 0;
                return;
            }
            // Each retry is a fresh save, step and scan in the new direction.
            move(maze);
            return;
        }
        this.stepCount = 0;
        // Only an unblocked step reaches the renderer's draw position.
        super.setDrawPos(this.posX, this.posY);
    }

    private static int randomBetween(int min, int max) {
        // A new generator is created on every call.
        Random rng = new Random();
        int result;
        // nextInt may be negative, so the remainder lies in -max..max; values below min are drawn
        // again. For (1, 8) the result is always 1 to 8.
        while ((result = rng.nextInt() % (max + 1)) < min) {
        }
        return result;
    }

    /**
     * The argument is not used; all fields keep their initial values.
     */
    public Ghost(int b) {
    }

    public final void advanceFrame() {
        // Cycles 1, 2, 3: after 3 it goes back to 1, and from the initial 0 the first call gives
        // 1.
        this.animFrame += 1;
        if (this.animFrame > 3) {
            this.animFrame = 1;
        }
    }

    public final void drawCursor(Graphics g) {
        if (this.visible) {
            super.drawCursor(g);
        }
    }
}
