/*
 * Tests for how ghosts, the player, the sprite drawer and walkers move, collide and draw, each
 * checked by reading back pixels with GameTest.rgb or by inspecting fields. Before every test the
 * shared static Game state is reset through GameTest.reset, which also starts the emulator host on
 * first use. The pieces read and write those statics (score, lives, godMode, ignoreHits,
 * powerDotFlag), so without the reset one test's outcome would leak into the next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the pieces the play loop moves, on an open maze (all 0) unless a test sets cells.
 * A piece at pixel (x, y) stands on cell row (y - 40) / 2, column (x - 30) / 2.
 */
public class PiecesTest {
    /**
     * Untouched pixels of a freshly created image are expected to read as this colour, so it marks
     * "nothing drawn here".
     */
    private static final int BLANK = 0xFFFFFF;
    /**
     * Every cell starts at 0 by Java array defaults, and JUnit builds a new instance per test, so
     * cells set in one test never reach another.
     */
    private final byte[][] maze = new byte[Layout.boardRows][Layout.boardCols];
    private Image screen;

    @Before
    public void setUp() throws Exception {
        GameTest.reset();
        screen = Image.createImage(Layout.imageSize, Layout.imageHeight);
    }

    /**
     * Gives a solid block to stand in for a sprite or band strip, so any coloured pixel can be
     * traced to a known region.
     */
    private static Image filled(int width, int height, int colour) {
        Image img = Image.createImage(width, height);
        Graphics g = img.getGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, width, height);
        return img;
    }

    /**
     * At (100, 100) the ghost stands on row (100 - 40) / 2 = 30 and column (100 - 30) / 2 = 35,
     * which is why the tests below set cells on row 30.
     */
    private static Ghost ghost(int direction) {
        Ghost ghost = new Ghost(0);
        ghost.setPosition(100, 100);
        ghost.direction = direction;
        return ghost;
    }

    /**
     * Direction 1 moves right, 2 down, 3 left and 4 up, and 5 to 8 are the diagonals; the default
     * speed is 6 pixels, three cells.
     */
    @Test
    public void ghostMovesAtItsSpeedInEachDirection() {
        // Column and row change per move for directions 1 to 8.
        int[][] steps = {{1, 0}, {0, 1}, {-1, 0}, {0, -1}, {-1, -1}, {1, 1}, {1, -1}, {-1, 1}};
        for (int d = 1; d <= 8; d++) {
            Ghost ghost = ghost(d);
            ghost.move(maze);
            assertEquals("direction " + d, 100 + 6 * steps[d - 1][0], ghost.posX);
            assertEquals("direction " + d, 100 + 6 * steps[d - 1][1], ghost.posY);
        }
        // After resetSpeed a move to the right covers only 2 pixels, 100 to 102.
        Ghost slowed = ghost(1);
        slowed.resetSpeed();
        slowed.move(maze);
        assertEquals(102, slowed.posX);
    }

    @Test
    public void ghostTurnsAtAWallOrTheEdgeAndStaysPutAfterFiveTries() {
        // Column 38 is where the 6 pixel step right from column 35 would land.
        maze[30][38] = 2;
        Ghost atWall = ghost(1);
        atWall.move(maze);
        assertNotEquals(1, atWall.direction);
        assertTrue(atWall.posX != 100 || atWall.posY != 100);

        // Column 0 counts as off the board: the ghost in column 1 does not step left onto it.
        Ghost atEdge = ghost(3);
        // x 32 is column 1; a 6 pixel step left would end at x 26, column -2.
        atEdge.setPosition(32, 100);
        atEdge.move(maze);
        assertTrue(atEdge.posX >= 32);

        // Standing on a wall, every direction is blocked.
        maze[30][35] = 2;
        Ghost stuck = ghost(1);
        stuck.move(maze);
        assertEquals(100, stuck.posX);
        assertEquals(100, stuck.posY);
        // stepCount stays 0, so a move that finds no open direction is not counted as a step.
        assertEquals(0, stuck.stepCount);
    }

    @Test
    public void ghostRecordsRedCellsAndIsTakenByThePicture() {
        // Column 37 lies between the start at column 35 and the landing cell at column 38, so the
        // move's scan crosses it.
        maze[30][37] = 1;
        ghost(1).move(maze);
        assertTrue(Game.powerDotFlag);
        assertEquals(37, Game.powerDotCol);
        assertEquals(30, Game.powerDotRow);

        // While the flag is set, another crossing is not recorded.
        maze[31][37] = 1;
        Ghost second = ghost(1);
        // y 102 is row 31, where the second red cell is placed.
        second.setPosition(100, 102);
        second.move(maze);
        assertEquals(30, Game.powerDotRow);

        Game.powerDotFlag = false;
        // With ignoreHits set, crossing a red cell leaves powerDotFlag clear.
        Game.ignoreHits = true;
        second.setPosition(100, 102);
        second.move(maze);
        assertFalse(Game.powerDotFlag);

        // A picture cell on the path hides the ghost, clears characterInPlay and adds 50 to a
        // score that reset left at 0.
        maze[30][37] = 3;
        Ghost taken = ghost(1);
        taken.visible = true;
        taken.move(maze);
        assertFalse(taken.visible);
        assertFalse(Game.characterInPlay);
        assertEquals(50, Game.score);
    }

    @Test
    public void ghostAnimatesAndIsDrawnOnlyWhileVisible() {
        Ghost ghost = ghost(1);
        // The frame counter runs 1, 2, 3 and then wraps to 1.
        int[] frames = {1, 2, 3, 1};
        for (int i = 0; i < frames.length; i++) {
            ghost.advanceFrame();
            assertEquals(frames[i], ghost.animFrame);
        }
        // After one move right the ghost is at x 106, where its cursor is sampled.
        ghost.move(maze);
        ghost.drawCursor(screen.getGraphics());
        assertEquals(BLANK, GameTest.rgb(screen, 106, 100));
        ghost.visible = true;
        ghost.drawCursor(screen.getGraphics());
        assertEquals(0xFF4040, GameTest.rgb(screen, 106, 100));
    }

    @Test
    public void playerIsStoppedByWallRedAndPictureCells() {
        Player player = new Player();
        // Direction 2 is right: from x 80 (column 25) a free move covers 2 pixels and returns
        // false.
        player.setDirection(2);
        // Heading right from column 25 on row 30, the scan reaches column 31.
        player.setPosition(80, 100);
        assertFalse(player.move(maze));
        assertEquals(82, player.posX);
        byte[] cells = {2, 3};
        for (int i = 0; i < cells.length; i++) {
            // Wall (2) and picture (3) cells block without counting as a hit: move returns true,
            // the position is kept and animStep is set to 7.
            maze[30][31] = cells[i];
            player.setPosition(80, 100);
            player.animStep = 0;
            assertTrue(player.move(maze));
            assertEquals(80, player.posX);
            assertFalse(player.hitWall);
            assertEquals(7, player.animStep);
        }
        // A red cell blocks too, but sets hitWall and lowers powerUpChangeBonusCount from 0 to -1;
        // under ignoreHits a further move leaves it at -1.
        maze[30][31] = 1;
        player.setPosition(80, 100);
        assertTrue(player.move(maze));
        assertEquals(80, player.posX);
        assertTrue(player.hitWall);
        assertEquals(-1, Game.powerUpChangeBonusCount);
        Game.ignoreHits = true;
        player.move(maze);
        assertEquals(-1, Game.powerUpChangeBonusCount);
    }

    @Test
    public void playerRendersStripTallImageHitOrNothing() {
        Player player = new Player();
        player.setPosition(100, 100);
        player.setDirection(2);
        // The default image is a 24 x 8 strip; direction 2 draws one 8 wide band over x 96..103
        // and y 100..107.
        player.render(screen.getGraphics());
        // One 8 wide band of the 24 x 8 strip, centred on x and hanging from y.
        assertEquals(0xFFE020, GameTest.rgb(screen, 96, 100));
        assertEquals(0xFFE020, GameTest.rgb(screen, 103, 107));
        assertEquals(BLANK, GameTest.rgb(screen, 104, 100));
        assertEquals(BLANK, GameTest.rgb(screen, 100, 108));
        player.setDirection(3);
        player.render(screen.getGraphics());
        assertEquals(0xFFC040, GameTest.rgb(screen, 100, 96));

        // A tall 8 x 24 image shows its top third, lifted by half its width.
        player.sprite = filled(8, 24, 0x0000FF);
        player.direction = 2;
        player.render(screen.getGraphics());
        assertEquals(0x0000FF, GameTest.rgb(screen, 107, 96));
        assertEquals(0xFFE020, GameTest.rgb(screen, 100, 104));
        player.direction = 4;
        player.render(screen.getGraphics());
        assertEquals(0x0000FF, GameTest.rgb(screen, 96, 96));

        Image blank = Image.createImage(Layout.imageSize, Layout.imageHeight);
        // With showIntro off and no hit, render draws nothing; once hitWall is set it draws the
        // hit colour and advances animStep to 1.
        player.showIntro = false;
        player.render(blank.getGraphics());
        assertEquals(BLANK, GameTest.rgb(blank, 100, 100));
        player.hitWall = true;
        player.direction = 1;
        player.render(blank.getGraphics());
        assertEquals(1, player.animStep);
        assertEquals(0xFFFF00, GameTest.rgb(blank, 100, 100));
    }

    @Test
    public void spriteDrawerDrawsTheBandsTheTextPicks() {
        Image strip = filled(12, 4, 0xFF0000);
        Graphics s = strip.getGraphics();
        s.setColor(0x00FF00);
        s.fillRect(4, 0, 4, 4);
        s.setColor(0x0000FF);
        s.fillRect(8, 0, 4, 4);
        int[][] bands = {{0, 4}, {4, 8}, {8, 12}};
        Graphics g = screen.getGraphics();
        // Anchor 20 is Graphics.TOP | LEFT. Each character picks a band, "B" the second, and the
        // last argument sets the rows drawn: with 3, y 10..12 are green and y 13 stays blank.
        SpriteDrawer.drawFrame(g, 10, 10, 20, strip, "B", bands, Game.rgbPacManColors, 3);
        assertEquals(0x00FF00, GameTest.rgb(screen, 10, 12));
        assertEquals(0x00FF00, GameTest.rgb(screen, 13, 10));
        assertEquals(BLANK, GameTest.rgb(screen, 14, 10));
        assertEquals(BLANK, GameTest.rgb(screen, 10, 13));
        // "CA" is 8 wide, centred on 50.
        SpriteDrawer.drawFrame(g, 50, 30, Graphics.HCENTER, strip, "CA", bands, Game.rgbPacManColors, 4);
        assertEquals(BLANK, GameTest.rgb(screen, 45, 30));
        assertEquals(0x0000FF, GameTest.rgb(screen, 46, 30));
        assertEquals(0xFF0000, GameTest.rgb(screen, 50, 30));
        assertEquals(BLANK, GameTest.rgb(screen, 54, 30));
        // drawFrame leaves the clip covering the whole screen image, so later drawing on the same
        // Graphics is not cut off.
        assertEquals(Layout.imageSize, g.getClipWidth());
        assertEquals(Layout.imageHeight, g.getClipHeight());
    }

    @Test
    public void walkerZigzagsInEachDirection() {
        // Over 12 updates a walker nets 16 pixels along its direction: 1 is down, 2 right, 3 up, 4
        // left.
        int[][] drift = {{0, 16}, {16, 0}, {0, -16}, {-16, 0}};
        for (int d = 1; d <= 4; d++) {
            Walker walker = new Walker("/res208/walker.png");
            walker.setPosition(100, 100);
            walker.direction = d;
            for (int i = 0; i < 12; i++) {
                walker.update(maze);
            }
            assertEquals("direction " + d, 100 + drift[d - 1][0], walker.posX);
            assertEquals("direction " + d, 100 + drift[d - 1][1], walker.posY);
        }
    }

    @Test
    public void walkerTurnsFromABlockAndLosesLivesByRedCells() {
        maze[30][37] = 2;
        Walker walker = new Walker("/res208/walker.png");
        walker.setPosition(100, 100);
        walker.direction = 2;
        // At x 104 the move right would reach column 37, the wall, so the walker stays put, turns
        // and restarts its step count at 0.
        walker.step = 3;
        walker.update(maze);
        assertEquals(100, walker.posX);
        assertNotEquals(2, walker.direction);
        assertEquals(0, walker.step);

        // A red cell in reach keeps the move and costs a life, unless godMode.
        maze[30][37] = 1;
        walker.direction = 2;
        walker.update(maze);
        assertEquals(104, walker.posX);
        assertEquals(2, Game.lives);
        Game.godMode = true;
        walker.setPosition(100, 100);
        walker.step = 0;
        walker.update(maze);
        assertEquals(104, walker.posX);
        assertEquals(2, Game.lives);

        // The board's edge turns it the same way, in each direction (this maze has no border walls).
        int[][] nearEdge = {{100, 188}, {170, 100}, {100, 44}, {34, 100}};
        for (int d = 1; d <= 4; d++) {
            walker.setPosition(nearEdge[d - 1][0], nearEdge[d - 1][1]);
            walker.direction = d;
            walker.step = 0;
            walker.update(maze);
            assertEquals("direction " + d, nearEdge[d - 1][0], walker.posX);
            assertEquals("direction " + d, nearEdge[d - 1][1], walker.posY);
            assertEquals(0, walker.step);
        }
    }

    @Test
    public void walkerIsDrawnCentredAndReportsAMissingImage() {
        Walker walker = new Walker("/res208/walker.png");
        walker.setPosition(50, 50);
        walker.draw(screen.getGraphics());
        // The 10 x 10 image is centred on (50, 50), covering x and y 45..54.
        assertEquals(0xFF80C0, GameTest.rgb(screen, 45, 45));
        assertEquals(0xFF80C0, GameTest.rgb(screen, 54, 54));
        assertEquals(BLANK, GameTest.rgb(screen, 44, 50));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The missing image message goes to System.out, so it is captured here and the stream is
        // put back in finally even if construction throws.
        System.setOut(new PrintStream(printed));
        try {
            new Walker("/res208/missing.png");
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Can`t load the image /res208/missing.png"));
    }
}
