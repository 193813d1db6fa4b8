/*
 * Shows a scrollable help screen of draughts rules on a Form, with one Back command that returns
 * to the main menu. The form is its own command listener: the constructor fills the text and
 * registers the listener, and commandAction then calls the app's showMainMenu when Back is
 * pressed.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class InstructionsForm extends Form implements CommandListener
{
    private Warcaby app;
    private final String title = "Zasady gry:";

    public InstructionsForm(Warcaby app)
    {
        super("Draughts-Instructions");

        // Any exception while building is printed and swallowed, so the form is still created,
        // possibly with only part of the text.
        try
        {
            buildInstructions();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // The listener is already registered at this point, but commandAction reads app only when
        // a command is invoked.
        this.app = app;
    }

    private void buildInstructions() throws Exception
    {
        // Routing commands to this form lets the Back command added at the end reach
        // commandAction.
        this.setCommandListener(this);


        // Each append adds a separate string item, and sentences run across calls, so the trailing
        // spaces keep words apart.
        append ("Move cursor using arrows or keys from 1 to 9. Mark stones and move with the 5 key. ");
        append("Exit to menu - left or right navi key.\n\n");

        append("2 sets of 12 stones (white and black) take" +
                "part in the game. White stones move first. ");
        append("All stones move diagonally to adjacent black fields of board if that field is empty. ");
        append("Ordinary stones (marked with a simple circle) can move only in forward direction. ");
        append("Kings (marked with a spot in the middle) can move forwards and backwards. All stones ");
        append("can jump over adjacent enemy stones onto an empty field directly behind that enemy stone. ");
        append("This is considered a capture and enemy stone is taken off the board. Jumps can be ");
        append("performed both in forward and backward direction. Jumps are mandatory. If a stone can ");
        append("jump and capture enemy stone - it must do it. In a single turn, players can move or, ");
        append("if necessary, jump with one stone. A stone must jump as long as it can (i.e. there ");
        append("are possible jumps for this stone). Turn ends when a stone can't jump anymore. ");
        append("An ordinary stone that reaches the last line of the board becomes a king and finishes ");
        append("its move even if it was performing consecutive jumps and still has enemy stones to jump ");
        append("over. The objective of this game is capturing or immobilising all enemy stones. Player ");
        append( "that first succeeds in this, is considered the winner. ");
        append("Before playing in single player mode, difficulty can be set in 'Settings' menu. ");
        append("On higher difficulty levels there can be noticable pauses during computer's moves. \n\n");
        append("GOOD LUCK!");
        this.addCommand(new Command("Back", Command.BACK, 1));

    }

    public void commandAction(Command c, Displayable d) {
        // Commands are matched by type rather than by instance, so any BACK command returns to the
        // menu and other types are ignored.
        if (c.getCommandType() == Command.BACK) { // Powrot do menu
          app.showMainMenu();
        }
    }
}
