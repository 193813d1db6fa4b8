/*
 * Builds the main menu as an implicit list of six entries, each paired with a 12x12 icon cut from
 * one shared icon sheet. The menu then forwards the chosen entry, by its position in the list, to
 * the matching screen-switching method of the Warcaby MIDlet. The order in which buildMenu appends
 * entries must stay in step with the index cases in commandAction.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class MainMenu extends List implements CommandListener {

    /**
     * Represents the main menu screen for the Warcaby application.
     */
    public MainMenu(Warcaby app) {
        // With an IMPLICIT list, choosing an entry fires List.SELECT_COMMAND, which commandAction
        // handles just like the OK command.
        super("Draughts-Menu", Choice.IMPLICIT);
        this.app = app;
        try {
            // If loading the icon sheet fails, the exception is printed and the menu is left with
            // no entries.
            buildMenu();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds and initializes the menu.
     */
    private void buildMenu() throws Exception {
        // Load icons
        iconSheet = Image.createImage("/warcaby/ikonki.png");

        // This 12x12 scratch image is reused for every icon. Drawing the sheet at a negative x
        // shifts the wanted tile to the origin. For example, x = -24 shows sheet columns 24 to 35,
        // which is the third tile.
        Image tempImage = Image.createImage(12, 12);
        Graphics g = tempImage.getGraphics();

        g.drawImage(iconSheet, -24, 0, Graphics.LEFT | Graphics.TOP);
        // createImage(Image) takes an immutable snapshot, so later draws on the scratch image do
        // not change icons already made.
        newGameIcon = Image.createImage(tempImage);

        g.drawImage(iconSheet, -36, 0, Graphics.LEFT | Graphics.TOP);
        continueIcon = Image.createImage(tempImage);

        g.drawImage(iconSheet, -12, 0, Graphics.LEFT | Graphics.TOP);
        instructionsIcon = Image.createImage(tempImage);

        g.drawImage(iconSheet, 0, 0, Graphics.LEFT | Graphics.TOP);
        aboutIcon = Image.createImage(tempImage);

        g.drawImage(iconSheet, -48, 0, Graphics.LEFT | Graphics.TOP);
        exitIcon = Image.createImage(tempImage);

        g.drawImage(iconSheet, -108, 0, Graphics.LEFT | Graphics.TOP);
        settingsIcon = Image.createImage(tempImage);

        // Add menu items
        append(" New Game", newGameIcon);
        // Entry positions 0 to 5 are the index cases in commandAction. Reordering these appends
        // means updating that switch too.
        append(" Continue", continueIcon);
        append(" Settings", settingsIcon);
        append(" Instructions", instructionsIcon);
        append(" About", aboutIcon);
        append(" Exit", exitIcon);

        // Register commands
        setCommandListener(this);
        addCommand(okCommand);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == okCommand || c == List.SELECT_COMMAND) {
            // On an empty list this returns -1, which matches no case, so nothing happens.
            int selection = getSelectedIndex();

            switch (selection) {
                case 0: // New Game
                    app.showNewGameMenu();
                    break;
                case 1: // Continue
                    app.showGame();
                    break;
                case 2: // Settings
                    app.showSettings();
                    break;
                case 3: // Instructions
                    app.showInstructions();
                    break;
                case 4: // About
                    app.showAbout();
                    break;
                case 5: // Exit
                	app.exitApp();
                    break;
            }
        }
    }
    
    // Parent MIDlet reference
    private Warcaby app;

    // Menu icons and images
    private Image newGameIcon;
    private Image continueIcon;
    private Image instructionsIcon;
    private Image aboutIcon;
    private Image exitIcon;
    private Image settingsIcon;
    private Image iconSheet;

    // Menu commands
    private Command okCommand = new Command("OK", Command.OK, 1);
}
