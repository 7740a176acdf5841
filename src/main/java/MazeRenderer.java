/*
 * Composes the playing screen into one off-screen image and copies it to the display.
 * renderBackground must run first because it creates backBuffer, which drawGrid, drawMaze,
 * markCell and unmarkCell then paint into, each fetching fresh Graphics and pointing frontBuffer
 * at that same image so present shows the latest composition. Board cells are stepDivisor-pixel
 * squares laid out from a board corner at 1 + tileGap, with game coordinates shifted by
 * gridOffsetX/gridOffsetY. dotCount tracks marked cells, and drawCursor draws one marker at
 * drawX/drawY, which subclasses such as Ghost move through setDrawPos.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MazeRenderer {
    /**
     * Top-left corner of the marker drawn by drawCursor; changed only through setDrawPos.
     */
    private int drawX = 70;
    private int drawY = 70;

    public int animFrame;
    public Image frontBuffer;
    public Image backBuffer;
    public Graphics bufferGraphics;
    /**
     * Raised by markCell, lowered by unmarkCell and zeroed by resetDotCount; nothing keeps it from
     * going below zero.
     */
    public int dotCount = 0;

    public final void setDrawPos(int x, int y) {
        this.drawX = x;
        this.drawY = y;
    }

    public void drawCursor(Graphics g) {
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the coordinates are the image's top-left
        // corner; every drawImage here uses it.
        g.drawImage(Game.imgRedDot3, this.drawX, this.drawY, 20);
    }

    // Renders the static background images into a back buffer
    public final void renderBackground() {
        this.backBuffer = Image.createImage(Layout.imageSize, Layout.imageHeight);
        this.bufferGraphics = this.backBuffer.getGraphics();
        int x = Layout.tileMarginX;
        this.bufferGraphics.drawImage(Game.imgBgPattern, 0, 0, 20);
        this.bufferGraphics.drawImage(Game.imgBgSlice, Layout.cursorEnd, Layout.cursorStart, 20);
        this.bufferGraphics.drawImage(Game.imgMenuLeft, Layout.pauseWidth, Layout.cursorStart, 20);
        this.bufferGraphics.drawImage(Game.imgMenuRight, Layout.pauseTop, Layout.cursorStart, 20);
        this.bufferGraphics.drawImage(Game.imgStopBtnLeft, Layout.resumeStart, Layout.pauseGap, 20);
        this.bufferGraphics.drawImage(Game.imgStopBtnRight, Layout.resumeTop, Layout.pauseGap, 20);
        this.bufferGraphics.drawImage(Game.imgStopBtnMid, Layout.resumeGap, Layout.quitTop, 20);
        this.bufferGraphics.drawImage(Game.imgBorderCorner, Layout.tileGap, Layout.tileInset, 20);
        // Border row: b 0 to 6 use the top image, 7 to 13 the middle one and the rest the floor
        // one, each tile moving x by cursorStep; if borderInset were 20 that gives 7, 7 and 6
        // tiles.
        for (int b = 0; b < Layout.borderInset; b++) {
            if (b <= 6) {
                this.bufferGraphics.drawImage(Game.imgBorderTop, x, Layout.tileMarginY, 20);
            } else if (b <= 13) {
                this.bufferGraphics.drawImage(Game.imgBorderMid, x, Layout.tileMarginY, 20);
            } else {
                this.bufferGraphics.drawImage(Game.imgBorderFloor, x, Layout.tileMarginY, 20);
            }
            x += Layout.cursorStep;
        }
        // Front and back buffer are the same Image, so there is no swap and later drawing shows on
        // the next present.
        this.frontBuffer = this.backBuffer;
    }

    // Tiles the grid image across the playing area
    public final void drawGrid() {
        int x = 1 + Layout.tileGap;
        int y = 1 + Layout.tileInset;
        this.bufferGraphics = this.backBuffer.getGraphics();
        // Clips to the play area so grid tiles that would spill past the right or bottom edge are
        // cut off.
        this.bufferGraphics.setClip(x, y, Layout.optionsWidth, Layout.optionsTop);
        // The outer loop runs frameCols times for tile rows 26 pixels apart; the inner loop runs
        // frameRows times for tiles 25 pixels apart.
        for (byte r = 0; r < Layout.frameCols; r += 1) {
            for (byte cc = 0; cc < Layout.frameRows; cc += 1) {
                this.bufferGraphics.drawImage(Game.imgGridDot, x, y, 20);
                x += 25;
            }
            x = Layout.tileGap + 1;
            y += 26;
        }
        // Restores the full clip so later drawing through this Graphics is not confined to the
        // play area.
        this.bufferGraphics.setClip(0, 0, Layout.imageSize, Layout.imageHeight);
        this.frontBuffer = this.backBuffer;
    }

    // Draws the maze cells from the maze data array
    public final void drawMaze(byte[][] maze) {
        // Maze rows start at tileInset + 2, one pixel below the grid tiles at 1 + tileInset.
        int y = Layout.tileInset + 2;
        this.bufferGraphics = this.backBuffer.getGraphics();
        for (int row = 0; row < Layout.boardRows; row += 1) {
            int x = 1 + Layout.tileGap;
            for (int col = 0; col < Layout.boardCols; col += 1) {
                // Cells of 0 get no drawing, so the grid already in the buffer shows through.
                if (maze[row][col] == 2 || maze[row][col] == 1) {
                    // Cells 2 and 1 are filled with a solid colour
                    this.bufferGraphics.setColor(0x54F600);
                    if (maze[row][col] == 1) {
                        this.bufferGraphics.setColor(0xFF0000);
                    }
                    // Each fill is clipped to its own cell.
                    this.bufferGraphics.setClip(x, y, Layout.stepDivisor, Layout.stepDivisor);
                    this.bufferGraphics.fillRect(x, y, Layout.stepDivisor, Layout.stepDivisor);
                } else if (maze[row][col] == 3) {
                    // Extend the clip run across the following cells that are neither 0 nor 2
                    int run = Layout.stepDivisor;
                    // The run covers the 3 cell plus following cells that are neither 0 nor 2,
                    // including 1 cells, and stops once col passes boardCols - 3. Example with
                    // stepDivisor 10 and cells 3, 3, 1, 0: run is 30 and col ends on the 1 cell,
                    // which is then not filled red.
                    while (col <= Layout.boardCols - 2
                            && maze[row][col + 1] != 0
                            && maze[row][col + 1] != 2) {
                        col += 1;
                        run += Layout.stepDivisor;
                        if (col > Layout.boardCols - 3) {
                            break;
                        }
                    }
                    this.bufferGraphics.setClip(x, y, run, Layout.stepDivisor);
                    // Skips x over the extra cells; the stepDivisor added at the end of the loop
                    // then puts x just past the run.
                    x += run - Layout.stepDivisor;
                    // Pick image based on power pill mode or character frame
                    if (Game.powerPillMode) {
                        // Loaded lazily and cached in Game; the loop repeats createImage until it
                        // succeeds.
                        while (Game.imgPowerDot2 == null) {
                            try {
                                Game.imgPowerDot2 = Image.createImage(
                                        "/" + Layout.spriteResource + "/medalla_poco_tiempo.png");
                            } catch (IOException err) {
                                continue;
                            }
                        }
                        // Drawn at the board's top-left rather than at x, so the clip reveals only
                        // the part of one board-sized picture lying under the run.
                        this.bufferGraphics.drawImage(Game.imgPowerDot2, 1 + Layout.tileGap, Layout.tileInset + 2, 20);
                    } else {
                        try {
                            // Frame 0 loads _03, frame 1 _02 and frame 2 _01; the image loads only
                            // while the cached field is null, so a later change of characterFrame
                            // does not swap it. An exception skips loading but drawImage still
                            // runs.
                            while (Game.imgDotShape == null) {
                                String file;
                                switch (Game.characterFrame) {
                                    case 0:
                                        file = "/" + Layout.spriteResource + "/imagen_" + Game.characterSet
                                                + "_03.png";
                                        break;
                                    case 1:
                                        file = "/" + Layout.spriteResource + "/imagen_" + Game.characterSet
                                                + "_02.png";
                                        break;
                                    case 2:
                                        file = "/" + Layout.spriteResource + "/imagen_" + Game.characterSet
                                                + "_01.png";
                                        break;
                                    default:
                                        continue;
                                }
                                Game.imgDotShape = Image.createImage(file);
                            }
                        } catch (Exception err) {
                        }
                        this.bufferGraphics.drawImage(Game.imgDotShape, 1 + Layout.tileGap, Layout.tileInset + 2, 20);
                    }
                }
                x += Layout.stepDivisor;
            }
            y += Layout.stepDivisor;
        }
        this.frontBuffer = this.backBuffer;
    }

    // Copies the composed back buffer onto the screen graphics
    public final void present(Graphics g) {
        // Draws the whole composed image at the screen's top-left.
        g.drawImage(this.frontBuffer, 0, 0, 20);
    }

    // Fills a cell red in the back buffer and counts it
    public final void markCell(int cellX, int cellY) {
        // Counts every call, even for a cell that is already marked.
        this.dotCount += 1;
        this.bufferGraphics = this.backBuffer.getGraphics();
        this.bufferGraphics.setColor(0xFF0000);
        // Maps game pixels to buffer pixels: cellX = gridOffsetX + 3 * stepDivisor lands at 1 +
        // tileGap + 3 * stepDivisor. The clip is left set; the next method fetches new Graphics.
        this.bufferGraphics.setClip(
                1 + Layout.tileGap + cellX - Layout.gridOffsetX,
                Layout.tileInset + 2 + cellY - Layout.gridOffsetY,
                Layout.stepDivisor, Layout.stepDivisor);
        this.bufferGraphics.fillRect(
                1 + Layout.tileGap + cellX - Layout.gridOffsetX,
                Layout.tileInset + 2 + cellY - Layout.gridOffsetY,
                Layout.stepDivisor, Layout.stepDivisor);
        this.frontBuffer = this.backBuffer;
    }

    public final void resetDotCount() {
        this.dotCount = 0;
    }

    // Redraws the grid image clipped to a cell to erase a marked tile
    public final void unmarkCell(int cellX, int cellY) {
        int x = 1 + Layout.tileGap;
        int y = 1 + Layout.tileInset;
        // Decremented on every call, whether or not the cell was marked.
        this.dotCount -= 1;
        this.bufferGraphics = this.backBuffer.getGraphics();
        // Uses the same mapping as markCell so exactly the marked square is repainted.
        this.bufferGraphics.setClip(
                1 + Layout.tileGap + cellX - Layout.gridOffsetX,
                Layout.tileInset + 2 + cellY - Layout.gridOffsetY,
                Layout.stepDivisor, Layout.stepDivisor);
        // Redraws the whole grid tiling; only the part inside the one-cell clip changes, restoring
        // the grid image under that cell.
        for (byte row = 0; row < Layout.frameCols; row += 1) {
            for (byte col = 0; col < Layout.frameRows; col += 1) {
                this.bufferGraphics.drawImage(Game.imgGridDot, x, y, 20);
                x += 25;
            }
            x = 1 + Layout.tileGap;
            y += 26;
        }
        this.frontBuffer = this.backBuffer;
    }
}
