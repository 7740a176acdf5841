import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The MIDlet is started once through the emulator's Headless host; its loop is then paused so
 * that the tests tick by hand, each on a new Game built as the MIDlet builds it.
 */
public class GameTest {
    static final int WALL = 0x54F600;
    static final int RED = 0xFF0000;
    static final int GRID = 0x303030;
    static final int BACKGROUND = 0x101040;
    static final int PICTURE = 0x4060A0;
    static final int MEDAL = 0xE0C040;
    private static Game started;

    static Game startedGame() throws Exception {
        if (started == null) {
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
            // The host starts the MIDlet on a thread of its own.
            for (int i = 0; i < 200 && started == null; i++) {
                Thread.sleep(50);
                MIDlet midlet = MIDletBridge.getCurrentMIDlet();
                Displayable current = midlet == null ? null : Display.getDisplay(midlet).getCurrent();
                started = current instanceof Game ? (Game) current : null;
            }
            Thread.sleep(350);
            MIDletBridge.getMIDletAccess().pauseApp();
            Thread.sleep(200);
        }
        return started;
    }

    static int rgb(Image img, int x, int y) {
        int[] pixel = new int[1];
        img.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    @Before
    public void setUp() throws Exception {
        reset();
    }

    static void reset() throws Exception {
        startedGame();
        Game.score = 0;
        Game.lives = 3;
        Game.godMode = false;
        Game.ignoreHits = false;
        Game.powerPillMode = false;
        Game.powerDotFlag = false;
        Game.characterInPlay = true;
        Game.powerUpChangeBonusCount = 0;
    }

    @Test
    public void startShowsTheBoardAndTicks() throws Exception {
        Game game = startedGame();
        assertSame(game, Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent());
        assertNotNull(Game.imgGridDot);
        // Maze cell (0, 0), a border wall, lies at the board origin (33, 42).
        assertEquals(WALL, rgb(game.board.backBuffer, 33, 42));
        // The loop moved the player down from its start at y 160, and pauseApp stopped it.
        int y = game.player.posY;
        assertTrue(y > 160);
        Thread.sleep(250);
        assertEquals(y, game.player.posY);
    }

    @Test
    public void keysTurnThePlayerWhichWalksUntilAWall() {
        Game game = new Game();
        int[] actions = {Canvas.DOWN, Canvas.RIGHT, Canvas.UP, Canvas.LEFT};
        Image[] images = {Game.imgCharActionUp, Game.imgCharActionLeft, Game.imgCharActionRight, Game.imgCharActionDown};
        for (int i = 0; i < 4; i++) {
            game.keyPressed(game.getKeyCode(actions[i]));
            assertEquals(i + 1, game.player.direction);
            assertSame(images[i], game.player.sprite);
        }
        game.tick();
        assertEquals(78, game.player.posX);
        for (int i = 0; i < 40; i++) {
            game.tick();
        }
        // Column 5 (x 40) is where the scan from the next step would reach the wall in column 0.
        assertEquals(40, game.player.posX);
        assertEquals(160, game.player.posY);
    }

    @Test
    public void backgroundBorderTilesAndClippedGrid() {
        MazeRenderer board = new MazeRenderer();
        board.renderBackground();
        Image buffer = board.backBuffer;
        assertEquals(BACKGROUND, rgb(buffer, 100, 100));
        // Border tile b is drawn at x 20 + 9 b, y 25.
        assertEquals(0xC0C000, rgb(buffer, 20 + 6 * 9, 25));
        assertEquals(0x00C0C0, rgb(buffer, 20 + 7 * 9, 25));
        assertEquals(0x00C0C0, rgb(buffer, 20 + 13 * 9, 25));
        assertEquals(0xC000C0, rgb(buffer, 20 + 14 * 9, 25));
        board.drawGrid();
        // The play area is x 33..179, y 41..194; the tiles run past it and are clipped.
        assertEquals(GRID, rgb(buffer, 179, 194));
        assertEquals(BACKGROUND, rgb(buffer, 180, 100));
        assertEquals(BACKGROUND, rgb(buffer, 100, 195));
        Image screen = Image.createImage(Layout.imageSize, Layout.imageHeight);
        board.present(screen.getGraphics());
        assertEquals(GRID, rgb(screen, 100, 100));
    }

    @Test
    public void mazeCellsAndPictureRuns() {
        MazeRenderer board = new MazeRenderer();
        board.renderBackground();
        byte[][] maze = new byte[Layout.boardRows][Layout.boardCols];
        maze[10][10] = 2;
        maze[10][11] = 1;
        // A run of picture cells takes in the red cell inside it and ends at the 0 in column 13.
        maze[20][10] = 3;
        maze[20][11] = 1;
        maze[20][12] = 3;
        board.drawMaze(maze);
        // Cell (row, col) is drawn at (33 + 2 col, 42 + 2 row).
        assertEquals(WALL, rgb(board.backBuffer, 53, 62));
        assertEquals(RED, rgb(board.backBuffer, 55, 62));
        assertEquals(PICTURE, rgb(board.backBuffer, 53, 82));
        assertEquals(PICTURE, rgb(board.backBuffer, 55, 82));
        assertEquals(PICTURE, rgb(board.backBuffer, 58, 83));
        assertEquals(BACKGROUND, rgb(board.backBuffer, 59, 82));
        Game.powerPillMode = true;
        board.drawMaze(maze);
        assertEquals(MEDAL, rgb(board.backBuffer, 53, 82));
    }

    @Test
    public void redCellsAreMarkedCountedAndErasedByAGhost() {
        Game game = new Game();
        MazeRenderer board = game.board;
        // (120, 140) is listed twice among the nine, so it is counted twice.
        assertEquals(9, board.dotCount);
        for (int i = 0; i < 9; i++) {
            int x = Layout.levelDataA[i];
            int y = Layout.levelDataB[i];
            assertEquals(1, game.maze[(y - 40) / 2][(x - 30) / 2]);
            assertEquals(RED, rgb(board.backBuffer, x + 3, y + 2));
        }
        board.markCell(60, 60);
        board.markCell(60, 60);
        assertEquals(11, board.dotCount);
        assertEquals(RED, rgb(board.backBuffer, 63, 62));
        board.unmarkCell(60, 60);
        assertEquals(10, board.dotCount);
        assertEquals(GRID, rgb(board.backBuffer, 63, 62));
        board.resetDotCount();
        assertEquals(0, board.dotCount);

        // The ghost heads right along row 40 and its scan crosses the red cell in column 10.
        game.ghosts[0].setPosition(44, 120);
        game.ghosts[0].direction = 1;
        game.tick();
        assertEquals(0, game.maze[40][10]);
        assertFalse(Game.powerDotFlag);
        assertEquals(GRID, rgb(board.backBuffer, 53, 122));
    }

    @Test
    public void powerPillIsPlacedDrawnAndTaken() {
        Game game = null;
        // Placed where the player's box can reach it: 2 cells inside the border, and not below or
        // right of the picture, where only a player inside it would reach.
        for (int i = 0; i < 300; i++) {
            game = new Game();
            int col = (game.pill.posX - 30) / 2;
            int row = (game.pill.posY - 40) / 2;
            assertTrue(game.pill.active);
            assertTrue(game.pill.isOpen(game.maze));
            assertTrue(col >= 2 && col <= 69 && row >= 2 && row <= 73);
            assertFalse(col >= 67 && row >= 59 || col >= 47 && row >= 71);
        }
        Sprite pill = game.pill;
        pill.setPosition(130, 160);
        assertFalse(pill.isOpen(game.maze));

        pill.setPosition(60, 60);
        Image screen = Image.createImage(Layout.imageSize, Layout.imageHeight);
        game.paint(screen.getGraphics());
        assertEquals(0x00FFFF, rgb(screen, 61, 61));
        pill.active = false;
        game.paint(screen.getGraphics());
        assertEquals(GRID, rgb(screen, 61, 61));

        // The player's box is 8 wide: touching the pill's edge at x 68 is not enough.
        Layout.playerY = 60;
        Layout.playerX = 68;
        assertFalse(pill.isInView());
        Layout.playerX = 67;
        assertTrue(pill.isInView());

        // The player steps down from (80, 160) onto the pill.
        pill.active = true;
        pill.setPosition(80, 162);
        game.tick();
        assertFalse(pill.active);
        assertTrue(Game.powerPillMode);
        assertEquals(Layout.stepDivisor, game.ghosts[0].speed);
        assertEquals(MEDAL, rgb(game.board.backBuffer, 133, 162));
    }
}
