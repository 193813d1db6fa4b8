import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The SplashScreen class displays the initial splash screen image.
 */
public class SplashScreen extends FullCanvas {

    /**
     * Public so the MIDlet can drop the image once the title takes over.
     */
    public Image splashImage;

    /**
     * Constructor for SplashScreen. Initializes and loads the splash image.
     */
    public SplashScreen() {
        try {
            loadSplash();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the splash image and retrieves screen dimensions.
     */
    private void loadSplash() throws Exception {
        // Size is read before the image, so it is set even when the image fails to load.
        screenHeight = this.getHeight();
        screenWidth = this.getWidth();
        splashImage = Image.createImage("/warcaby/breakpoint.png");
    }

    /**
     * Paints the splash image centered on the screen.
     */
    protected void paint(Graphics gfx) {
        gfx.drawImage(splashImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Holds the height of the screen.
     */
    private int screenHeight;

    /**
     * Holds the width of the screen.
     */
    private int screenWidth;
}
