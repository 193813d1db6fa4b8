import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Menu for starting a new game with options for single or two-player modes.
 */
public class NewGameMenu extends List implements CommandListener {

    /**
     * Constructs the NewGameMenu with appropriate components and options.
     */
    public NewGameMenu() {
        super("Draughts-New Game", Choice.IMPLICIT);
        try {
            buildMenu();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Initializes the menu with commands and options.
     */
    private void buildMenu() throws Exception {
        // The sheet is a row of 12-pixel tiles; an x offset of -12 times n selects tile n, so -60
        // is tile 5 and -72 is tile 6.
        iconSheet = Image.createImage("/warcaby/ikonki.png");

        // Create icons for menu options
        Image icon = Image.createImage(12, 12);
        // Scratch image shared by both icons; it is not cleared between draws, and each tile is
        // copied out immutably before the next is drawn over it.
        Graphics gfx = icon.getGraphics();

        gfx.drawImage(iconSheet, -60, 0, Graphics.LEFT | Graphics.TOP);
        onePlayerIcon = Image.createImage(icon);

        gfx.drawImage(iconSheet, -72, 0, Graphics.LEFT | Graphics.TOP);
        twoPlayerIcon = Image.createImage(icon);

        // Add menu options
        append(" 1 player", onePlayerIcon);
        // Item order fixes the indexes read in commandAction: 0 for one player, 1 for two.
        append(" 2 players", twoPlayerIcon);

        // Register commands
        setCommandListener(this);
        addCommand(okCommand);
        addCommand(backCommand);
    }

    /**
     * Handles menu commands.
     *
     * @param command     The command executed
     * @param displayable The displayable associated with the command
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == okCommand || command == List.SELECT_COMMAND) {
            int selection = getSelectedIndex();

            // One player goes through startGame with the stored side and level; two players only
            // reset the board.
            if (selection == 0) {
                app.startGame(); // Start a single-player game
            }
            if (selection == 1) {
                app.startNewGame(); // Start a two-player game
            }
        }

        if (command == backCommand) {
            app.showMainMenu(); // Return to the main menu
        }
    }

    /**
     * Sets the parent MIDlet instance.
     *
     * @param application The Warcaby MIDlet instance
     */
    public void setApp(Warcaby application) {
        app = application;
    }

    private Warcaby app;
    private Command okCommand = new Command("OK", Command.OK, 1);
    private Command backCommand = new Command("Back", Command.EXIT, 1);
    private Image onePlayerIcon;
    private Image twoPlayerIcon;
    private Image iconSheet;
}
