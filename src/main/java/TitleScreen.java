import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen title shown after the splash; the two soft keys lead into a game or to the main
 * menu.
 */
public class TitleScreen extends FullCanvas {

    /**
     * Constructor for TitleScreen.
     * Initializes the screen.
     *
     * @param application The parent MIDlet instance
     */
    public TitleScreen(Warcaby application) {
        try {
            setup(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the parent MIDlet and reads the screen dimensions.
     *
     * @param application The parent MIDlet instance
     */
    private void setup(Warcaby application) throws Exception {
        this.app = application;
        // Size is read once at construction and used to centre the image.
        screenHeight = this.getHeight();
        screenWidth = this.getWidth();
    }

    /**
     * Handles key press events for navigation and actions.
     *
     * @param keyCode The code of the pressed key
     */
    protected void keyPressed(int keyCode) {
        switch (keyCode) {
            // Starts a game straight away with the stored side and level, skipping the menus.
            case -7: // Right soft key
                titleImage = null; // Release memory
                app.startGame();
                break;
            case -6: // Left soft key
                titleImage = null; // Release memory
                app.showMainMenu();
                break;
        }
    }

    /**
     * Renders the screen contents.
     *
     * @param graphics The graphics context to draw on
     */
    protected void paint(Graphics graphics) {
        graphics.drawImage(titleImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    public void loadTitleImage() {
        try {
            // A load failure is ignored, leaving titleImage null.
            titleImage = Image.createImage("/warcaby/title_en.png");
        } catch (Exception e) {
        }
    }

    // Class members
    private Image titleImage;
    private int screenHeight;
    private int screenWidth;
    private Warcaby app;
}
