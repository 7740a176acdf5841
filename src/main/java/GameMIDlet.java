import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The MIDlet the host starts: it loads the images once, shows the play screen and runs its loop
 * while the application is active.
 */
public final class GameMIDlet extends MIDlet {
    private Game game;

    protected void startApp() throws MIDletStateChangeException {
        if (this.game == null) {
            try {
                Game.loadImages();
            } catch (IOException err) {
                throw new MIDletStateChangeException(err.toString());
            }
            this.game = new Game();
        }
        Display.getDisplay(this).setCurrent(this.game);
        this.game.start();
    }

    protected void pauseApp() {
        this.game.stop();
    }

    protected void destroyApp(boolean unconditional) {
        if (this.game != null) {
            this.game.stop();
        }
    }
}
