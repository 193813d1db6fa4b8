/*
 * Runs the draughts MIDlet and owns every screen. It builds most screens lazily and drops its
 * references to screens it leaves, so they can be garbage collected and rebuilt later. startApp
 * shows the splash screen, pauses for two seconds, shows the title screen, then restores the saved
 * board or resets it. Difficulty and side are kept in static fields and passed to the board only
 * when a one-player game starts. The board is written to SaveStore when any game starts and on
 * exit.
 */
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Warcaby extends MIDlet {

    public static final boolean isEnabled = true;

    public static final boolean isDisabled = false;

    public static final int cellSize = 64;

    public static final byte searchDepth = 3;

    // Application components
    private Warcaby midlet;
    private InstructionsForm instructionsForm = null;
    /**
     * Created eagerly and never set to null, so the board state survives all menu navigation and
     * can be resumed with Continue.
     */
    private BoardCanvas gameCanvas = new BoardCanvas(this);
    private MainMenu mainMenu = null;
    private NewGameMenu newGameMenu = null;
    private SettingsForm settingsForm = null;
    private SaveStore storage = null;
    private TitleScreen titleScreen = null;
    private SplashScreen splashScreen = null;
    private AboutForm aboutForm = null;

    // Player side and AI difficulty settings
    private static byte difficulty = 2;

    private static int selectedSide = 0;

    public Warcaby() {
        midlet = this;
        storage = new SaveStore();
    }

    public void startApp() {
        // Called before readRecord below, which uses the record located here.
        storage.loadRecordId();
        showSplash();

        try {
            // Each device call has its own try, so a failure in one does not skip the other.
            DeviceControl.setLights(0, 100);
        } catch (Exception e) {
        }

        try {
            DeviceControl.startVibra(10, 50);
        } catch (Exception e) {
        }

        try {
            // Blocks startApp for two seconds while the splash screen is on display.
            Thread.sleep(2000);
        } catch (Exception e) {
        }

        splashScreen.splashImage = null;
        showTitle();

        // Load saved game state if available, otherwise reset the board
        byte[] savedState = storage.readRecord();
        // A null value means there is no saved record, so the game starts from a fresh board.
        if (savedState != null) {
            gameCanvas.loadState(savedState);
        } else {
            gameCanvas.resetBoard();
        }
    }

    public void pauseApp() {
    }

    /**
     * Utility to pause the current thread for a specified duration.
     *
     * @param millis Duration in milliseconds
     */
    public void sleepFor(long millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
        }
    }

    public void showSplash() {
        if (splashScreen == null) {
            splashScreen = new SplashScreen();
        }
        Display.getDisplay(midlet).setCurrent(splashScreen);
    }

    public void showTitle() {
        if (titleScreen == null) {
            titleScreen = new TitleScreen(this);
        }
        // The image is reloaded on every call because TitleScreen clears it on a soft-key press.
        titleScreen.loadTitleImage();
        Display.getDisplay(midlet).setCurrent(titleScreen);
        splashScreen = null;
    }

    public void showMainMenu() {
        if (mainMenu == null) {
            mainMenu = new MainMenu(this);
        }
        Display.getDisplay(midlet).setCurrent(mainMenu);
        // Drops secondary screens so their memory can be reclaimed. The show methods recreate them
        // when they are needed again.
        if (instructionsForm != null) {
            instructionsForm = null;
        }
        if (settingsForm != null) {
            settingsForm = null;
        }
        if (aboutForm != null) {
            aboutForm = null;
        }
        if (titleScreen != null) {
            titleScreen = null;
        }
    }

    public void showNewGameMenu() {
        if (newGameMenu == null) {
            newGameMenu = new NewGameMenu();
        }
        // NewGameMenu's constructor takes no application, so the reference must be set before its
        // commands are handled.
        newGameMenu.setApp(this);
        Display.getDisplay(midlet).setCurrent(newGameMenu);
        // The main menu is rebuilt, including reloading the icon sheet, the next time it is shown.
        mainMenu = null;
    }

    public void showGame() {
        Display.getDisplay(midlet).setCurrent(gameCanvas);
        mainMenu = null;
    }

    public void saveGame() {    	
        storage.saveRecord(gameCanvas.saveState());
    }

    public void startNewGame() {
    	// Saving right after the reset makes a later Continue or restart resume this new game.
    	gameCanvas.resetBoard();
    	saveGame();

        Display.getDisplay(midlet).setCurrent(gameCanvas);
        newGameMenu = null;
    }

    public void startGame() {
        gameCanvas.startGame(difficulty, selectedSide);
        saveGame();

        Display.getDisplay(midlet).setCurrent(gameCanvas);
        newGameMenu = null;
    }

    public void showInstructions() {
        if (instructionsForm == null) {
            instructionsForm = new InstructionsForm(this);
        }
        Display.getDisplay(midlet).setCurrent(instructionsForm);
    }

    public void showAbout() {
        if (aboutForm == null) {
            aboutForm = new AboutForm(this);
        }
        Display.getDisplay(midlet).setCurrent(aboutForm);
    }

    public void showSettings() {
        if (settingsForm == null) {
            settingsForm = new SettingsForm();
        }
        settingsForm.setApp(this);
        settingsForm.setDifficulty(difficulty);
        Display.getDisplay(midlet).setCurrent(settingsForm);
    }

    public void applySettings(int level, int side) {
        // The cast to byte is lossless because gauge values lie between 0 and 2.
        difficulty = (byte) level;
        selectedSide = side;
        if (mainMenu == null) {
            mainMenu = new MainMenu(this);
        }
        Display.getDisplay(midlet).setCurrent(mainMenu);
        settingsForm = null;
    }

    public void destroyApp(boolean unconditional) {
        if (storage != null) {
            storage.closeStore();
        }
    }

    /**
     * Saves the game and terminates the application.
     */
    public void exitApp() {
        // Must run before destroyApp, because destroyApp closes the store.
        saveGame();
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
        midlet = null;
    }
}
