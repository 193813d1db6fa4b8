import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Displays a form with information about the application.
 */
public class AboutForm extends Form implements CommandListener {

    /**
     * Constructs the AboutForm with relevant information and commands.
     *
     * @param app Reference to the main application instance (Warcaby).
     */
    public AboutForm(Warcaby app) {
        super("Draughts-About");
        this.app = app;

        // Display application information
        append("(C) Draughts, version 2\n\n");
        append("Produced by: Sample Games www.samplegames.example\n\n");
        append("All rights reserved\n");

        // Add commands
        addCommand(new Command("Back", Command.EXIT, 1));
        setCommandListener(this);
    }

    /**
     * Handles commands for the form.
     *
     * @param command     The command executed.
     * @param displayable The displayable associated with the command.
     */
    public void commandAction(Command command, Displayable displayable) {
        // Navigate back to the main menu on 'Back' command
        if (command.getCommandType() == Command.EXIT) {
            // Matched by type rather than identity because the Back command is not kept in a
            // field; any EXIT-type command returns to the main menu.
            app.showMainMenu();
        }
    }

    // Reference to the main application
    private Warcaby app;
}
