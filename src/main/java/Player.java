/*
 * Controls the four-direction player: picks its sprite per direction, steps it one cell at a time,
 * undoes steps that run into maze content and draws it. move shifts posX/posY by stepDivisor,
 * checkDirection turns the new position into a cell, and scanLine looks along eight cells for
 * codes 1, 2 or 3; a hit makes move restore the position and return true. Meeting a 1 cell also
 * lowers Game.powerUpChangeBonusCount and sets hitWall, which stays set until setPosition. render
 * draws the intro sprite while showIntro is on and otherwise the per-direction action image only
 * while hitWall is set, writing the shared Layout.segmentBounds3 table each time.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Player {
    /**
     * Pixel position; checkDirection turns it into a cell using gridOffsetX/gridOffsetY and
     * stepDivisor.
     */
    public int posX = 80;
    public Image currentImage;
    public int posY = 160;
    /**
     * Set to 7 by move on a hit other than a 1 cell and raised by one on each hitWall frame in
     * render.
     */
    public int animStep = 0;
    /**
     * Direction 1 adds stepDivisor to posY, 2 adds it to posX, 3 subtracts it from posY and 4
     * subtracts it from posX.
     */
    public int direction = 1;
    public Image sprite;
    /**
     * While true, render draws sprite and ignores hitWall.
     */
    public boolean showIntro = true;
    /**
     * Set by scanLine on a 1 cell and cleared only by setPosition.
     */
    public boolean hitWall = false;

    public final void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
        this.hitWall = false;
    }

    public final void setDirection(int dir) {
        this.direction = dir;
        Player self;
        Image img;
        // Maps 1 to the up image, 2 to left, 3 to right and 4 to down; other values still set
        // direction but keep the old sprite.
        switch (this.direction) {
            case 1:
                self = this;
                img = Game.imgCharActionUp;
                break;
            case 2:
                self = this;
                img = Game.imgCharActionLeft;
                break;
            case 3:
                self = this;
                img = Game.imgCharActionRight;
                break;
            case 4:
                self = this;
                img = Game.imgCharActionDown;
                break;
            default:
                return;
        }
        self.sprite = img;
    }

    public final boolean move(byte[][] maze) {
        switch (this.direction) {
            case 1:
                this.posY += Layout.stepDivisor;
                break;
            case 2:
                this.posX += Layout.stepDivisor;
                break;
            case 3:
                this.posY -= Layout.stepDivisor;
                break;
            case 4:
                this.posX -= Layout.stepDivisor;
                break;
            default:
                break;
        }
        // Checked from the new position, so the scan is based on the cell just entered.
        if (checkDirection(maze)) {
            // Reverses the step so a blocked player ends where it started.
            switch (this.direction) {
                case 1:
                    this.posY -= Layout.stepDivisor;
                    break;
                case 2:
                    this.posX -= Layout.stepDivisor;
                    break;
                case 3:
                    this.posY += Layout.stepDivisor;
                    break;
                case 4:
                    this.posX += Layout.stepDivisor;
                    break;
                default:
                    break;
            }
            // Gives 7 only when hitWall is still clear, that is, when the hit was a 2 or 3 cell
            // and no earlier 1 cell set it.
            if (!this.hitWall) {
                this.animStep = 7;
            }
            return true;
        }
        return false;
    }

    private boolean scanLine(boolean useX, byte[][] maze, int col, int row, int step, int backstep) {
        // First jumps by step along one axis, then walks by backstep along the same axis.
        if (!useX) {
            row += step;
        } else {
            col += step;
        }
        // Example: direction 1 at row 10 passes step -2 and backstep 1, checking rows 8 to 15 in
        // column col; direction 3 passes 3 and -1, checking rows 13 down to 6. Every cell checked
        // must lie inside the maze array.
        for (byte n = 0; ; n += 1) {
            // Nothing found within 8 cells
            if (n >= 8) {
                return false;
            }
            // Any of 3, 2 or 1 ends the walk at that cell.
            if (maze[row][col] == 3 || maze[row][col] == 2 || maze[row][col] == 1) {
                break;
            }
            if (!useX) {
                row += backstep;
            } else {
                col += backstep;
            }
        }
        // All three codes report a hit; a 1 cell also costs a bonus count unless ignoreHits is
        // set, and flags hitWall.
        if (maze[row][col] == 1) {
            if (!Game.ignoreHits) {
                Game.powerUpChangeBonusCount -= 1;
            }
            this.hitWall = true;
            return true;
        }
        return true;
    }

    private boolean checkDirection(byte[][] maze) {
        boolean result = false;
        int backstep = 0;
        // Example: with gridOffsetY 20 and stepDivisor 10, posY 120 gives row 10.
        int row = (this.posY - Layout.gridOffsetY) / Layout.stepDivisor;
        int col = (this.posX - Layout.gridOffsetX) / Layout.stepDivisor;
        Player self;
        boolean useX;
        byte[][] scanMaze;
        int startCol;
        int startRow;
        int step;
        switch (this.direction) {
            case 1:
                self = this;
                useX = false;
                scanMaze = maze;
                startCol = col;
                startRow = row;
                step = -2;
                backstep = 1;
                result = self.scanLine(useX, scanMaze, startCol, startRow, step, backstep);
                break;
            case 2:
                self = this;
                useX = true;
                scanMaze = maze;
                startCol = col;
                startRow = row;
                step = -2;
                backstep = 1;
                result = self.scanLine(useX, scanMaze, startCol, startRow, step, backstep);
                break;
            case 3:
                self = this;
                useX = false;
                scanMaze = maze;
                startCol = col;
                startRow = row;
                step = 3;
                backstep = -1;
                result = self.scanLine(useX, scanMaze, startCol, startRow, step, backstep);
                break;
            case 4:
                self = this;
                useX = true;
                scanMaze = maze;
                startCol = col;
                startRow = row;
                step = 3;
                backstep = -1;
                result = self.scanLine(useX, scanMaze, startCol, startRow, step, backstep);
                break;
            // Any other direction is never reported as blocked.
            default:
                break;
        }
        return result;
    }

    public final void render(Graphics g) {
        // With showIntro off and hitWall clear, nothing is drawn.
        if (this.showIntro) {
            // For a tall image the fixed bounds go into segmentBounds3, but this path draws
            // through a clip showing only the top third of the image.
            if (this.sprite.getHeight() > this.sprite.getWidth()) {
                Layout.segmentBounds3[0][0] = 0;
                Layout.segmentBounds3[0][1] = 1;
                Layout.segmentBounds3[1][0] = 1;
                Layout.segmentBounds3[1][1] = 1;
                Layout.segmentBounds3[2][0] = 1;
                Layout.segmentBounds3[2][1] = 1;
                // Direction 4 shifts left by half the width; both paths raise the image by half
                // its width.
                if (4 == this.direction) {
                    g.setClip(
                            this.posX - this.sprite.getWidth() / 2,
                            this.posY - this.sprite.getWidth() / 2,
                            this.sprite.getWidth(),
                            this.sprite.getHeight() / 3);
                    g.drawImage(this.sprite,
                            this.posX - this.sprite.getWidth() / 2,
                            this.posY - this.sprite.getWidth() / 2,
                            20);
                    // Restores the full clip for later drawing on g.
                    g.setClip(0, 0, Layout.imageSize, Layout.imageHeight);
                    return;
                }
                g.setClip(this.posX, this.posY - this.sprite.getWidth() / 2,
                        this.sprite.getWidth(),
                        this.sprite.getHeight() / 3);
                g.drawImage(this.sprite, this.posX, this.posY - this.sprite.getWidth() / 2, 20);
                g.setClip(0, 0, Layout.imageSize, Layout.imageHeight);
            } else {
                // A wide image is split into thirds: width 30 gives 0-10, 10-20, 20-30, and width
                // 31 gives 0-10, 10-20, 20-31, the last segment taking the remainder.
                Layout.segmentBounds3[0][0] = 0;
                Layout.segmentBounds3[0][1] = this.sprite.getWidth() / 3;
                Layout.segmentBounds3[1][0] = this.sprite.getWidth() / 3;
                Layout.segmentBounds3[1][1] = this.sprite.getWidth() / 3 + this.sprite.getWidth() / 3;
                Layout.segmentBounds3[2][0] = this.sprite.getWidth() / 3 + this.sprite.getWidth() / 3;
                Layout.segmentBounds3[2][1] = this.sprite.getWidth();
                // Direction 3 is drawn raised by half the image height; other directions draw at
                // posX/posY.
                if (3 == this.direction) {
                    SpriteDrawer.drawFrame(g, this.posX, this.posY - this.sprite.getHeight() / 2,
                            1, this.sprite, "A", Layout.segmentBounds3,
                            Game.rgbPacManColors, 8);
                    return;
                }
                SpriteDrawer.drawFrame(g, this.posX, this.posY, 1, this.sprite, "A", Layout.segmentBounds3,
                        Game.rgbPacManColors, 8);
            }
        } else if (this.hitWall) {
            // The getWidth results are unused; a failure such as a null up image is caught, sets
            // marqueeText[18] to "ERROR" and drawing goes on.
            try {
                if (this.animStep < 3) {
                    Game.imgCharActionUp.getWidth();
                } else {
                    Game.imgCharActionUp.getWidth();
                }
                if (this.animStep < 3) {
                    Game.imgCharActionUp.getWidth();
                } else {
                    Game.imgCharActionUp.getWidth();
                }
            } catch (Exception err) {
                Game.marqueeText[18] = "ERROR";
            }
            // Counts frames drawn while hitWall is set.
            this.animStep += 1;
            Player self;
            Image img;
            // A direction outside 1 to 4 keeps the previous currentImage, which is null until one
            // of these cases has run.
            switch (this.direction) {
                case 1:
                    self = this;
                    img = Game.imgCharActionUp;
                    self.currentImage = img;
                    break;
                case 2:
                    self = this;
                    img = Game.imgCharActionLeft;
                    self.currentImage = img;
                    break;
                case 3:
                    self = this;
                    img = Game.imgCharActionRight;
                    self.currentImage = img;
                    break;
                case 4:
                    self = this;
                    img = Game.imgCharActionDown;
                    self.currentImage = img;
                    break;
                default:
                    break;
            }
            // Same layout rules as the intro path, applied to currentImage.
            if (this.currentImage.getHeight() > this.currentImage.getWidth()) {
                Layout.segmentBounds3[0][0] = 0;
                Layout.segmentBounds3[0][1] = 1;
                Layout.segmentBounds3[1][0] = 1;
                Layout.segmentBounds3[1][1] = 1;
                Layout.segmentBounds3[2][0] = 1;
                Layout.segmentBounds3[2][1] = 1;
                if (4 == this.direction) {
                    g.setClip(
                            this.posX - this.currentImage.getWidth() / 2,
                            this.posY - this.currentImage.getWidth() / 2,
                            this.currentImage.getWidth(),
                            this.currentImage.getHeight() / 3);
                    g.drawImage(this.currentImage,
                            this.posX - this.currentImage.getWidth() / 2,
                            this.posY - this.currentImage.getWidth() / 2,
                            20);
                    g.setClip(0, 0, Layout.imageSize, Layout.imageHeight);
                    return;
                }
                g.setClip(this.posX, this.posY - this.currentImage.getWidth() / 2,
                        this.currentImage.getWidth(),
                        this.currentImage.getHeight() / 3);
                g.drawImage(this.currentImage, this.posX, this.posY - this.currentImage.getWidth() / 2, 20);
                g.setClip(0, 0, Layout.imageSize, Layout.imageHeight);
            } else {
                Layout.segmentBounds3[0][0] = 0;
                Layout.segmentBounds3[0][1] = this.currentImage.getWidth() / 3;
                Layout.segmentBounds3[1][0] = this.currentImage.getWidth() / 3;
                Layout.segmentBounds3[1][1] = this.currentImage.getWidth() / 3 + this.currentImage.getWidth() / 3;
                Layout.segmentBounds3[2][0] = this.currentImage.getWidth() / 3 + this.currentImage.getWidth() / 3;
                Layout.segmentBounds3[2][1] = this.currentImage.getWidth();
                if (3 == this.direction) {
                    SpriteDrawer.drawFrame(g, this.posX, this.posY - this.currentImage.getHeight() / 2,
                            1, this.currentImage, "A", Layout.segmentBounds3,
                            Game.rgbPacManColors, 8);
                    return;
                }
                SpriteDrawer.drawFrame(g, this.posX, this.posY, 1, this.currentImage, "A", Layout.segmentBounds3,
                        Game.rgbPacManColors, 8);
            }
        }
    }
}
