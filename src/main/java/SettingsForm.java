import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

/**
 * Settings form for adjusting game difficulty and player side selection.
 */
public class SettingsForm extends Form implements CommandListener {

	/**
	 * Constructs the SettingsForm.
	 */
	public SettingsForm() {
		super("Draughts-Settings");
		try {
			buildForm();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the form components, including a gauge for difficulty and a choice
	 * group for side selection.
	 */
	private void buildForm() throws Exception {
		// Initialize the difficulty gauge and side choice group
		difficultyGauge = new Gauge("", true, 2, 2);
		// The gauge above is interactive with range 0 to 2 and starts at 2; this exclusive list
		// always holds exactly one selection once filled.
		sideChoice = new ChoiceGroup("", Choice.EXCLUSIVE);

		// Configure gauge label and commands
		difficultyGauge.setLabel("Difficulty");
		setCommandListener(this);

		// Add choices for player side
		sideChoice.append("White Pieces", null);
		// Side indexes follow append order: 0 for white, 1 for black.
		sideChoice.append("Black Pieses", null);

		// Add commands
		addCommand(okCommand);

		// Append components to the form
		append(difficultyGauge);
		append("Select Side:");
		append(sideChoice);
	}

	/**
	 * Handles commands for the settings form.
	 *
	 * @param command     The executed command.
	 * @param displayable The associated displayable object.
	 */
	public void commandAction(Command command, Displayable displayable) {
		// OK is created with EXIT type but matched by identity, so its type does not affect this
		// check.
		if (command == okCommand) {
			app.applySettings(difficultyGauge.getValue(), sideChoice.getSelectedIndex());
		}
	}

	/**
	 * Sets the reference to the main application.
	 *
	 * @param application The Warcaby application instance.
	 */
	public void setApp(Warcaby application) {
		app = application;
	}

	/**
	 * Sets the initial difficulty level of the form.
	 *
	 * @param level The difficulty level to be set.
	 */
	public void setDifficulty(int level) {
		// A value outside 0 to 2 is clamped by the gauge.
		difficultyGauge.setValue(level);
	}

	// Gauge for selecting the difficulty level
	Gauge difficultyGauge;

	// Choice group for selecting the player side
	ChoiceGroup sideChoice;

	// Reference to the main application instance
	private Warcaby app;

	// Command for applying settings
	private Command okCommand = new Command("OK", Command.EXIT, 1);
}
