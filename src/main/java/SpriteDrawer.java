import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteDrawer {
    /**
     * Draws one frame of the strip for each character c of text: the band glyphs[c - 'A'], whose x
     * span is bands[band], clipped to its width and height pixels. Anchor 1 (Graphics.HCENTER)
     * centres the whole run on x, otherwise x is its left edge; y is the top. The clip is set back
     * to the whole screen afterwards.
     */
    public static void drawFrame(Graphics g, int x, int y, int anchor, Image strip, String text,
                                 int[][] bands, int[] glyphs, int height) {
        if (anchor == Graphics.HCENTER) {
            int width = 0;
            for (int i = 0; i < text.length(); i++) {
                int[] band = bands[glyphs[text.charAt(i) - 'A']];
                width += band[1] - band[0];
            }
            x -= width / 2;
        }
        for (int i = 0; i < text.length(); i++) {
            int[] band = bands[glyphs[text.charAt(i) - 'A']];
            g.setClip(x, y, band[1] - band[0], height);
            // The strip is shifted left so that the band's start lands on the pen position.
            g.drawImage(strip, x - band[0], y, 20);
            x += band[1] - band[0];
        }
        g.setClip(0, 0, Layout.imageSize, Layout.imageHeight);
    }
}
