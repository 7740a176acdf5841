import javax.microedition.lcdui.Graphics;

public final class Sprite {
    public int posX = 0;
    public int posY = 0;
    public boolean active = false;

    public final void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    private static int imageWidth() {
        return Game.imgPowerPill.getWidth();
    }

    private static int imageHeight() {
        return Game.imgPowerPill.getHeight();
    }

    /**
     * Strict box-overlap test against a square with its corner at (Layout.playerX,
     * Layout.playerY) and a side of half imgPacMan's height. Boxes that only touch at an edge
     * do not count.
     */
    public final boolean isInView() {
        int w = imageWidth();
        int h = imageHeight();
        int x = this.posX;
        int y = this.posY;
        int cx = Layout.playerX;
        int cy = Layout.playerY;
        int cw = Game.imgPacMan.getHeight() / 2;
        int ch = Game.imgPacMan.getHeight() / 2;
        return (x + w > cx) && (y + h > cy) && (cx + cw > x) && (cy + ch > y);
    }

    public final boolean isOpen(byte[][] maze) {
        // Pixel to cell index: subtract the grid offset, then divide by the cell size. Only a 3
        // cell counts as closed.
        int cellX = (posX - Layout.gridOffsetX) / Layout.stepDivisor;
        int cellY = (posY - Layout.gridOffsetY) / Layout.stepDivisor;
        return maze[cellY][cellX] != 3;
    }

    public final void draw(Graphics g) {
        g.drawImage(Game.imgPowerPill, posX, posY, 20);
    }
}
