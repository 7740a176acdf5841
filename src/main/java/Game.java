import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The play screen. It owns the maze, the board that draws it and the moving pieces, and ticks them
 * every 100 ms while it runs. Its statics hold the images and the game state the other classes
 * read and write.
 */
public final class Game extends Canvas implements Runnable {
    public static Image imgPowerPill;
    public static Image imgPacMan;
    public static Image imgCharActionUp;
    public static Image imgCharActionLeft;
    public static Image imgCharActionRight;
    public static Image imgCharActionDown;
    public static Image imgRedDot3;
    public static Image imgBgPattern;
    public static Image imgBgSlice;
    public static Image imgMenuLeft;
    public static Image imgMenuRight;
    public static Image imgStopBtnLeft;
    public static Image imgStopBtnRight;
    public static Image imgStopBtnMid;
    public static Image imgBorderCorner;
    public static Image imgBorderTop;
    public static Image imgBorderMid;
    public static Image imgBorderFloor;
    public static Image imgGridDot;
    // MazeRenderer loads these two itself when it first needs them.
    public static Image imgPowerDot2;
    public static Image imgDotShape;

    public static boolean godMode = false;
    public static boolean ignoreHits = false;
    public static boolean powerPillMode = false;
    public static boolean powerDotFlag = false;
    public static boolean characterInPlay = true;
    public static int lives = 3;
    public static int score = 0;
    public static int powerUpChangeBonusCount = 0;
    public static int powerDotCol = 0;
    public static int powerDotRow = 0;
    public static int characterFrame = 0;
    public static int characterSet = 1;
    public static String[] marqueeText = new String[19];
    /**
     * The glyph table of SpriteDrawer: A, B and C pick bands 0, 1 and 2.
     */
    public static int[] rgbPacManColors = {0, 1, 2};

    public byte[][] maze = new byte[Layout.boardRows][Layout.boardCols];
    public MazeRenderer board = new MazeRenderer();
    public Player player = new Player();
    public Ghost[] ghosts = new Ghost[2];
    public Walker walker;
    public Sprite pill = new Sprite();
    private Thread thread;

    public static void loadImages() throws IOException {
        imgPowerPill = load("power_pill");
        imgPacMan = load("pacman");
        imgCharActionUp = load("char_up");
        imgCharActionLeft = load("char_left");
        imgCharActionRight = load("char_right");
        imgCharActionDown = load("char_down");
        imgRedDot3 = load("red_dot");
        imgBgPattern = load("bg_pattern");
        imgBgSlice = load("bg_slice");
        imgMenuLeft = load("menu_left");
        imgMenuRight = load("menu_right");
        imgStopBtnLeft = load("stop_left");
        imgStopBtnRight = load("stop_right");
        imgStopBtnMid = load("stop_mid");
        imgBorderCorner = load("border_corner");
        imgBorderTop = load("border_top");
        imgBorderMid = load("border_mid");
        imgBorderFloor = load("border_floor");
        imgGridDot = load("grid_dot");
    }

    private static Image load(String file) throws IOException {
        return Image.createImage("/" + Layout.spriteResource + "/" + file + ".png");
    }

    /**
     * Builds the level: border walls (2), one rectangle of picture cells (3) and the nine red
     * cells (1) of Layout.levelDataA and levelDataB, then places the pieces.
     */
    public Game() {
        for (int row = 0; row < Layout.boardRows; row++) {
            for (int col = 0; col < Layout.boardCols; col++) {
                if (row == 0 || col == 0 || row == Layout.boardRows - 1 || col == Layout.boardCols - 1) {
                    this.maze[row][col] = 2;
                } else if (row >= 56 && row <= 70 && col >= 44 && col <= 66) {
                    this.maze[row][col] = 3;
                }
            }
        }
        this.board.renderBackground();
        this.board.drawGrid();
        this.board.drawMaze(this.maze);
        this.board.resetDotCount();
        for (int i = 0; i < Layout.levelDataA.length; i++) {
            int x = Layout.levelDataA[i];
            int y = Layout.levelDataB[i];
            this.maze[(y - Layout.gridOffsetY) / Layout.stepDivisor][(x - Layout.gridOffsetX) / Layout.stepDivisor] = 1;
            this.board.markCell(x, y);
        }

        Random rng = new Random();
        this.player.setDirection(1);
        int[][] ghostStarts = {{100, 100}, {150, 80}};
        for (int i = 0; i < this.ghosts.length; i++) {
            this.ghosts[i] = new Ghost(i);
            this.ghosts[i].setPosition(ghostStarts[i][0], ghostStarts[i][1]);
            this.ghosts[i].visible = true;
            this.ghosts[i].direction = 1 + rng.nextInt(8);
        }
        this.walker = new Walker("/" + Layout.spriteResource + "/walker.png");
        this.walker.setPosition(100, 170);
        // The walls keep the player's corner 5 cells in and the picture keeps it out, and the player
        // takes the pill from up to 3 cells away: so the pill lies 2 cells in, and the cell 3 up and
        // left of it is not in the picture.
        int col;
        int row;
        do {
            col = 2 + rng.nextInt(Layout.boardCols - 5);
            row = 2 + rng.nextInt(Layout.boardRows - 5);
            this.pill.setPosition(Layout.gridOffsetX + Layout.stepDivisor * col, Layout.gridOffsetY + Layout.stepDivisor * row);
        } while (!this.pill.isOpen(this.maze) || this.maze[Math.max(row - 3, 0)][Math.max(col - 3, 0)] == 3);
        this.pill.active = true;
    }

    public void start() {
        this.thread = new Thread(this);
        this.thread.start();
    }

    public void stop() {
        this.thread = null;
    }

    public void run() {
        while (this.thread == Thread.currentThread()) {
            tick();
            repaint();
            try {
                Thread.sleep(100);
            } catch (InterruptedException err) {
            }
        }
    }

    public void tick() {
        this.player.move(this.maze);
        Layout.playerX = this.player.posX;
        Layout.playerY = this.player.posY;
        for (int i = 0; i < this.ghosts.length; i++) {
            if (this.ghosts[i].visible) {
                this.ghosts[i].move(this.maze);
                this.ghosts[i].advanceFrame();
            }
        }
        // A ghost crossed the red cell (powerDotCol, powerDotRow): erase it.
        if (powerDotFlag) {
            this.maze[powerDotRow][powerDotCol] = 0;
            this.board.unmarkCell(Layout.gridOffsetX + powerDotCol * Layout.stepDivisor,
                    Layout.gridOffsetY + powerDotRow * Layout.stepDivisor);
            powerDotFlag = false;
        }
        this.walker.update(this.maze);
        // The player took the pill: the picture becomes the medal picture and the ghosts slow down.
        if (this.pill.active && this.pill.isInView()) {
            this.pill.active = false;
            powerPillMode = true;
            for (int i = 0; i < this.ghosts.length; i++) {
                this.ghosts[i].resetSpeed();
            }
            this.board.drawMaze(this.maze);
        }
    }

    protected void paint(Graphics g) {
        this.board.present(g);
        for (int i = 0; i < this.ghosts.length; i++) {
            this.ghosts[i].drawCursor(g);
        }
        if (this.pill.active) {
            this.pill.draw(g);
        }
        this.walker.draw(g);
        this.player.render(g);
        g.setColor(0xFFFFFF);
        g.drawString("Score " + score + "  Lives " + lives, 0, Layout.imageHeight, Graphics.BOTTOM | Graphics.LEFT);
    }

    protected void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
            case DOWN:
                this.player.setDirection(1);
                break;
            case RIGHT:
                this.player.setDirection(2);
                break;
            case UP:
                this.player.setDirection(3);
                break;
            case LEFT:
                this.player.setDirection(4);
                break;
            default:
                break;
        }
    }
}
