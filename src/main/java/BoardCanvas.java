/*
 * Runs an 8×8 draughts game on a full-screen canvas, where a computer side played through
 * DraughtsEngine can answer each human move. Key presses move a cursor and call selectSquare,
 * which checks a move in tryMove, applies it with movePiece and passes the turn in switchTurn.
 * switchTurn crowns men, swaps the two cursors, may start playComputerMove, and then runs
 * checkGameOver for the side now to move. The board lives in squares (indexed col + 8 × row) and
 * pieces (slots 0–11 white, 12–23 black), which are linked both ways. saveState and loadState turn
 * that state into a 64-byte array, and paint redraws everything from these fields.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoardCanvas extends FullCanvas {

	public static final boolean DEBUG = false;
	public static final boolean ENABLED = true;

	/**
	 * Direction codes for moveCursor, not device key codes. The four UP_ and DOWN_ values are
	 * diagonals, and SELECT means select.
	 */
	private static final int LEFT = 1;
	private static final int UP_LEFT = 2;
	private static final int RIGHT = 3;
	private static final int UP_RIGHT = 4;
	private static final int UP = 5;
	private static final int DOWN_LEFT = 6;
	private static final int DOWN = 7;
	private static final int DOWN_RIGHT = 8;
	private static final int SELECT = 0x10;

	public static final int GRID_SIZE = 8;
	/**
	 * Fixed cell size in pixels; the constructor always ends up using this value, so the board is
	 * 8 × 12 = 96 pixels wide.
	 */
	public static final byte DEFAULT_CELL_SIZE = 12;
	/**
	 * Static, so it is shared by every instance; it is set in the constructor and read by
	 * placeSquare and paint for square geometry.
	 */
	public static int cellSize;

	private static final byte WHITE_MAN_CODE = 1;
	private static final byte WHITE_KING_CODE = 2;
	private static final byte BLACK_MAN_CODE = 3;
	private static final byte BLACK_KING_CODE = 4;

	private static final int COLOR_WHITE = 0xffffff;
	private static final int COLOR_BLACK = 0x000000;
	private static final int COLOR_LIGHT_SQUARE = 0xffffcc;
	private static final int COLOR_GRAY = 0x808080;
	private static final int COLOR_DARK_RED = 0x640000;

	/**
	 * Same value as the private SELECT direction code.
	 */
	public static final int ACTION_SELECT = 0x10;

	private Warcaby game;

	Display display;

	private DraughtsEngine engine;

	private Image tableImage;

	private Image whitePawnImage;
	private Image blackPawnImage;
	private Image whiteKingImage;
	private Image blackKingImage;
	private Image menuImage;

	/**
	 * Pending message: 0 for none, 2 for an invalid move, 4 when a capture is required; while it
	 * is non-zero, the next key press only clears it.
	 */
	private byte notice;

	private int screenHeight;
	private int screenWidth;
	private int boardOffsetX;
	private int boardOffsetY;

	/**
	 * Indexed col + GRID_SIZE × row, so index 17 is column 1, row 2; resetBoard rebuilds it.
	 */
	private Square squares[];
	/**
	 * Slots 0 to 11 hold white pieces and 12 to 23 black ones, and a captured piece's slot becomes
	 * null; saveState and loadState rely on the slot number deciding the colour.
	 */
	private Piece pieces[];

	/**
	 * Piece counts per side; checkGameOver sets a blocked side's count to 0 so that paint can name
	 * the winner.
	 */
	private byte blackPieces = 0;
	private byte whitePieces = 0;

	/**
	 * Board index of the highlighted square; tryMove and movePiece also read it as the destination
	 * of a move.
	 */
	private byte cursor;
	/**
	 * Cursor of the side not moving; switchTurn swaps it with cursor, so each side returns to
	 * where it left off. It starts at 56, column 0 of row 7.
	 */
	private byte savedCursor;
	/**
	 * Index of the square whose piece is being moved, or -1 when nothing is picked.
	 */
	private byte selected;
	private boolean whiteToMove;
	/**
	 * True during a multi-capture; tryMove then refuses plain steps, and selectSquare keeps the
	 * capturing piece selected.
	 */
	private boolean jumpChain;
	private boolean gameOver;
	/**
	 * Set by checkGameOver when the side to move has a capture available; tryMove then refuses
	 * plain diagonal steps with code 4.
	 */
	private boolean noMoves;
	/**
	 * While true, switchTurn hands the turn over without starting a computer move; resetBoard sets
	 * it and startGame clears it.
	 */
	private boolean firstTurn;
	/**
	 * True while the computer side is to move; key input is blocked then unless the game is over.
	 */
	private boolean computerTurn;
	/**
	 * Non-zero when the engine was set up with true; saveState stores it as a 1/0 flag.
	 */
	private byte aiFlag;
	/**
	 * Passed unchanged to engine.chooseMove.
	 */
	private byte mode;
	/**
	 * Shows the Good Luck box; the next key press only dismisses it.
	 */
	private boolean showingMessage = false;

	/**
	 * Per-square flags, indexed like squares, which are set whenever a square's contents change.
	 */
	private boolean dirty[] = new boolean[(GRID_SIZE * GRID_SIZE)];

	private boolean started = false;
	private boolean paused = false;
	private byte scratch[] = new byte[4];
	private byte pendingMove = 0;

	public BoardCanvas(Warcaby game) {
		super();

		engine = new DraughtsEngine();

		this.game = game;
		this.display = Display.getDisplay(this.game);

		screenHeight = getHeight();
		screenWidth = getWidth();

		// Fits the board to the shorter screen side, but that size is overwritten at once by
		// DEFAULT_CELL_SIZE.
		if (screenWidth < screenHeight) {
			cellSize = screenWidth / GRID_SIZE;
		} else {
			cellSize = screenHeight / GRID_SIZE;
		}
		cellSize = DEFAULT_CELL_SIZE;

		// Centres the board; on a 128 × 128 screen both offsets are (128 − 96) / 2 = 16.
		boardOffsetX = (screenWidth - (GRID_SIZE * cellSize)) / 2;
		boardOffsetY = (screenHeight - (GRID_SIZE * cellSize)) / 2;

		// A failed load is swallowed, which leaves that image and every image after it in the list
		// null.
		try {
			this.tableImage = Image.createImage("/stol.png");
			this.whitePawnImage = Image.createImage("/bialy_pion.png");
			this.blackPawnImage = Image.createImage("/czarny_pion.png");
			this.whiteKingImage = Image.createImage("/bialy_damka.png");
			this.blackKingImage = Image.createImage("/czarny_damka.png");
			this.menuImage = Image.createImage("/warcaby/menu.png");
		} catch (Exception ex) {
		}

		// Builds squares and pieces, which placeSquare, paint and loadState need before any other
		// call.
		resetBoard();
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Stores the square at col + 8 × row and fills in its index and top-left pixel position from
	 * the board offsets, so cellSize and the offsets must be set first.
	 */
	public void placeSquare(byte col, byte row, Square square, boolean dark) {
		squares[col + GRID_SIZE * row] = square;
		square.dark = dark;
		square.index = (byte) (col + GRID_SIZE * row);
		square.pixelX = boardOffsetX + col * cellSize;
		square.pixelY = boardOffsetY + row * cellSize;

		dirty[col + GRID_SIZE * row] = true;
	}

	/**
	 * Links piece and square both ways; any piece already on the square is overwritten without
	 * being unlinked.
	 */
	public void bindPiece(int index, Piece piece) {
		piece.square = squares[index];
		piece.square.piece = piece;
	}

	public Square getSquare(byte col, byte row) {
		return squares[col + row * GRID_SIZE];
	}

	public synchronized void resetBoard() {
		boolean dark = true;
		started = true;
		squares = new Square[GRID_SIZE * GRID_SIZE];

		pieces = new Piece[24];

		// Clears every flag before placeSquare marks each square again.
		for (byte i = 0; i < GRID_SIZE * GRID_SIZE; i++) {
			dirty[i] = false;
		}

		// The colour flips after each square and once more per column, so a square is dark exactly
		// when col + row is even: (0,0) is dark and (1,0) is light.
		for (byte col = 0; col < GRID_SIZE; col++) {
			for (byte row = 0; row < GRID_SIZE; row++) {
				placeSquare(col, row, new Square(), dark);
				dark = !dark;
			}
			dark = !dark;
		}

		// White men fill the light squares of rows 0 to 2: slot 0 goes to index 1, slot 4 to 8,
		// slot 8 to 17 and slot 11 to 23.
		for (byte i = 0; i < 12; i++) {
			Piece piece = new Piece(true);
			pieces[i] = piece;
			bindPiece((((i >= 8) | (i < 4)) ? i * 2 + 1 : i * 2), piece);
		}

		// Black men fill the light squares of rows 5 to 7: slot 0 goes to index 40, slot 4 to 49
		// and slot 8 to 56.
		for (byte i = 0; i < 12; i++) {
			Piece piece = new Piece(false);
			pieces[i + 12] = piece;
			bindPiece(
					(((i >= 8) | (i < 4)) ? 40 + i * 2 : 40 + (i * 2) + 1),
					piece);
		}

		cursor = 0;
		savedCursor = 56;

		selected = -1;
		jumpChain = false;
		gameOver = false;
		noMoves = false;
		notice = 0;
		blackPieces = 12;
		whitePieces = 12;
		whiteToMove = true;
		firstTurn = true;
		computerTurn = false;
		showingMessage = false;
	}

	public void startGame(byte newMode, int ai) {
		resetBoard();

		// Clearing firstTurn makes switchTurn start a computer move after each human move.
		firstTurn = false;
		computerTurn = false;
		mode = newMode;
		aiFlag = (byte) ai;

		// With a non-zero ai the computer moves first: computerTurn is set, and the key press that
		// dismisses the message calls playComputerMove.
		if (ai == 0) {
			engine.setup(false);
		} else {
			engine.setup(true);
			computerTurn = true;
		}

		showingMessage = true;
	}

	/**
	 * Flushes a repaint, then asks playComputerMove for a move for the side to move; that call
	 * does nothing if the game is over.
	 */
	public void refresh() {
		repaint();
		serviceRepaints();
		playComputerMove();
	}

	private synchronized void switchTurn() {
		// Swapping the cursors lets each side resume where its own cursor was.
		byte temp = savedCursor;
		savedCursor = cursor;
		cursor = temp;

		selected = -1;
		// Runs while whiteToMove still names the side that just moved, so only that side's men on
		// their far row are crowned.
		promoteBackRank();

		repaint();
		serviceRepaints();
		// If the computer just moved, the turn simply passes back. Otherwise, unless firstTurn is
		// set, the computer is now to move and plays at once, and that call ends in its own
		// switchTurn.
		if (!whiteToMove) {
			whiteToMove = true;
			if (computerTurn) {
				computerTurn = false;

			} else if (!firstTurn) {
				computerTurn = true;
				playComputerMove();
			}

		} else {
			whiteToMove = false;
			if (computerTurn) {
				computerTurn = false;

			} else if (!firstTurn) {
				computerTurn = true;
				playComputerMove();
			}
		}
		repaint();
		serviceRepaints();

		// noMoves is cleared and then recomputed for the side now to move; jumpChain is cleared
		// last, so a finished capture sequence cannot carry over into the next turn.
		noMoves = false;
		checkGameOver();
		jumpChain = false;
	}

	private synchronized void playComputerMove() {

		byte[] board = new byte[GRID_SIZE * GRID_SIZE];
		// Refreshes noMoves and gameOver for the side to move before the engine is asked for a
		// move.
		checkGameOver();

		repaint();
		serviceRepaints();
		if (!gameOver) {
			// Encodes the board for the engine: 0 is empty, 1 a white man, 2 a white king, 3 a
			// black man, 4 a black king.
			for (int i = 0; i < GRID_SIZE * GRID_SIZE; i++) {
				board[i] = 0;
				if (squares[i].piece != null) {
					Piece p = squares[i].piece;
					if ((p.white) && !p.king)
						board[i] = WHITE_MAN_CODE;
					if ((p.white) && p.king)
						board[i] = WHITE_KING_CODE;
					if (!p.white && !p.king)
						board[i] = BLACK_MAN_CODE;
					if (!(p.white) && p.king)
						board[i] = BLACK_KING_CODE;

				}
			}
			// move[0] is read as the number of squares in the path, and the loop walks the pairs
			// move[i] → move[i + 1] for i from 1 to move[0] − 1; a single jump from 17 to 35
			// arrives as {2, 17, 35}.
			byte[] move = engine.chooseMove(board, mode);
			System.out.print("!!! Wykonuje ruch: " + move[1]);
			for (int i = 1; i < move[0]; i++) {

				// Highlights the source square first, then puts the cursor on the destination,
				// because movePiece uses cursor as its target.
				cursor = move[i];
				selected = move[i];
				repaint();
				serviceRepaints();
				game.sleepFor(400);

				Runtime.getRuntime().gc();

				cursor = move[i + 1];
				selected = move[i];

				repaint();
				serviceRepaints();
				game.sleepFor(500);

				System.out.print("->" + cursor);
				// A difference of ±7 or ±9 is a plain step; any other difference is treated as a
				// jump, and the captured piece is the one midway, so 17 → 35 removes the piece on
				// 26.
				int diff = move[i] - move[i + 1];
				if (diff == 9 || diff == 7 || diff == -9 || diff == -7) {
				} else {

					Piece captured = squares[selected
							+ (cursor - selected)
							/ 2].piece;
					dirty[captured.square.index] = true;

					if (captured.white) {
						whitePieces--;
					} else {
						blackPieces--;
					}
					// Finds the captured piece's slot by identity, so that pieces stays in step
					// with the board.
					int index = 0;
					while (captured != pieces[index]) {
						index++;
					}

					pieces[index] = null;
					squares[selected + (cursor - selected) / 2].piece = null;

				}
				movePiece(squares[selected].piece);

				repaint();
				serviceRepaints();
				game.sleepFor(500);

			}
			System.out.println();
			// A path length below 1 from the engine ends the game.
			if (move[0] < 1) {
				gameOver = true;
			}

			// Clears the selection before switchTurn hands the turn back.
			selected = -1;
			switchTurn();
		}

	}

	/**
	 * Crowns each man of the side to move that stands on its far row (row 7 for white, row 0 for
	 * black), marks those squares dirty and returns how many were crowned.
	 */
	private int promoteBackRank() {
		int count = 0;

		int row;

		if (whiteToMove) {
			row = GRID_SIZE - 1;
		} else {
			row = 0;
		}

		for (int col = 0; col < GRID_SIZE; col++) {
			Piece piece = squares[(row * GRID_SIZE) + col].piece;
			if ((piece != null) && (piece.white == whiteToMove)
					&& (!piece.king)) {
				piece.king = true;
				count++;
				dirty[(row * GRID_SIZE) + col] = true;

			}
		}

		return count;
	}

	/**
	 * Orthogonal steps stop at the board edge. Diagonals are two orthogonal steps, so at an edge a
	 * diagonal shrinks to one step; UP_LEFT from column 0 only moves up. UP lowers the index by 8,
	 * towards row 0.
	 */
	private void moveCursor(int direction) {
		byte previous = cursor;

		switch (direction) {
		case LEFT:
			if ((cursor % GRID_SIZE) > 0) {
				cursor--;
			}
			break;
		case RIGHT:
			if ((cursor % GRID_SIZE) < (GRID_SIZE - 1)) {
				cursor++;
			}
			break;
		case UP:
			if (cursor >= GRID_SIZE) {
				cursor -= GRID_SIZE;
			}
			break;
		case DOWN:
			if (cursor < (GRID_SIZE * GRID_SIZE) - GRID_SIZE) {
				cursor += GRID_SIZE;
			}
			break;
		case UP_RIGHT:
			moveCursor(RIGHT);
			moveCursor(UP);
			break;
		case UP_LEFT:
			moveCursor(LEFT);
			moveCursor(UP);
			break;
		case DOWN_LEFT:
			moveCursor(LEFT);
			moveCursor(DOWN);
			break;
		case DOWN_RIGHT:
			moveCursor(RIGHT);
			moveCursor(DOWN);
			break;
		}

		// Repaints only when the cursor actually moved.
		if (cursor != previous) {
			repaint();
		}
	}

	/**
	 * Tests the four jump directions from index, which must hold a piece. A black man may jump
	 * only towards lower indices and a white man only towards higher ones, while kings may jump
	 * both ways. The jumped piece must belong to the side not to move, and the landing square two
	 * steps away must be empty and light. A white man on 17, with a black piece on 26 and 35
	 * empty, passes the +9 test.
	 */
	private boolean canCaptureFrom(byte index) {
		boolean king = (squares[index].piece.king);
		boolean white = (squares[index].piece.white);

		if (((king || (!white)) && (index - (GRID_SIZE + 1) > 0) &&
		// capture towards index - 9
				(squares[index - (GRID_SIZE + 1)].piece != null) &&
				(squares[index - (GRID_SIZE + 1)].piece.white != whiteToMove) &&
				(index - (2 * (GRID_SIZE + 1)) > 0) && // not off the board
				(squares[index - (2 * (GRID_SIZE + 1))].piece == null) && // vacant landing square
				(!squares[index - (2 * (GRID_SIZE + 1))].dark) // landing on a playable square
		)
				||

				// capture towards index - 7
				(((king || (!white)) && (index - (GRID_SIZE - 1) > 0) &&
				(squares[index - (GRID_SIZE - 1)].piece != null) &&
						(squares[index - (GRID_SIZE - 1)].piece.white != whiteToMove) &&
						(index - (2 * (GRID_SIZE - 1)) > 0) && // not off the board
						(squares[index - (2 * (GRID_SIZE - 1))].piece == null) && // vacant landing square
						(!squares[index - (2 * (GRID_SIZE - 1))].dark) // landing on a playable square
				))
				||

				// capture towards index + 7
				(((king || (white)) && (index + (GRID_SIZE - 1) < GRID_SIZE
						* GRID_SIZE) &&
				(squares[index + (GRID_SIZE - 1)].piece != null) &&
						(squares[index + (GRID_SIZE - 1)].piece.white != whiteToMove) &&
						(index + (2 * (GRID_SIZE - 1)) < GRID_SIZE * GRID_SIZE - 1) && // not off the board
						(squares[index + (2 * (GRID_SIZE - 1))].piece == null) && // vacant landing square
						(!squares[index + (2 * (GRID_SIZE - 1))].dark) // landing on a playable square
				))
				||

				// capture towards index + 9
				(((king || (white)) && (index + (GRID_SIZE + 1) < GRID_SIZE
						* GRID_SIZE) &&
				(squares[index + (GRID_SIZE + 1)].piece != null) &&
						(squares[index + (GRID_SIZE + 1)].piece.white != whiteToMove) &&
						(index + (2 * (GRID_SIZE + 1)) < GRID_SIZE * GRID_SIZE - 1) && // not off the board
						(squares[index + (2 * (GRID_SIZE + 1))].piece == null) && // vacant landing square
						(!squares[index + (2 * (GRID_SIZE + 1))].dark) // landing on a playable square
				))) {
			return true;
		}

		return false;
	}

	/**
	 * Given an index, tests only that square; given -1, scans the slots of the side to move and
	 * reports whether any of its pieces can capture.
	 */
	private boolean hasCapture(byte index) {
		if (index != -1) {
			return canCaptureFrom(index);
		}

		int offset = (whiteToMove) ? 0 : 12;

		for (int i = 0; i < 12; i++) {
			if ((pieces[i + offset] != null)) {
				if (canCaptureFrom(pieces[i + offset].square.index)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * When the side to move has a capture, noMoves is set and the search for plain moves is
	 * skipped. Otherwise each of that side's pieces is checked for an empty light square one
	 * diagonal step away: forward only for men, in all four directions for kings. The first such
	 * square returns at once. If none is found, that side's count is zeroed and the game ends, so
	 * paint names the other side as winner.
	 */
	private void checkGameOver() {
		int offset = 0;
		Square aboveLeft = null;
		Square aboveRight = null;
		Square belowLeft = null;
		Square belowRight = null;

		if (hasCapture((byte) -1)) {
			noMoves = true;
			return;
		}

		if (!whiteToMove) {
			offset = 12;
		} else {
			offset = 0;
		}

		for (int i = 0; i < 12; i++) {
			Piece current = pieces[i + offset];
			if ((current == null)) {
				continue;
			}
			aboveLeft = current.square;

			if (current.king != true) {

				// White men look at +7 and +9, black men at −7 and −9.
				if (whiteToMove) {
					if (current.square.index + (GRID_SIZE - 1) < GRID_SIZE
							* GRID_SIZE) {
						aboveLeft = squares[current.square.index + GRID_SIZE
								- 1];
					}

					if (current.square.index + (GRID_SIZE + 1) < GRID_SIZE
							* GRID_SIZE) {
						aboveRight = squares[current.square.index + GRID_SIZE
								+ 1];
					}

					if (((aboveLeft != null)
							&& ((aboveLeft.piece == null) && (!aboveLeft.dark)))
							|| (((aboveRight != null)
									&& ((aboveRight.piece == null) && (!aboveRight.dark))))) {
						return;
					}
				}
				if (!whiteToMove) {

					if ((current.square.index - (GRID_SIZE - 1)) >= 0) {
						aboveLeft = squares[current.square.index - GRID_SIZE
								+ 1];
					}

					if ((current.square.index - (GRID_SIZE + 1)) >= 0) {
						aboveRight = squares[current.square.index - GRID_SIZE
								- 1];
					}

					if (((aboveLeft != null)
							&& ((aboveLeft.piece == null) && (!aboveLeft.dark)))
							|| (((aboveRight != null)
									&& ((aboveRight.piece == null) && (!aboveRight.dark))))) {
						return;
					}
				}
			} else {
				int temp = current.square.index + (GRID_SIZE - 1);
				if ((temp < GRID_SIZE * GRID_SIZE - 1)) {
					aboveLeft = squares[temp];
				} else {
					aboveLeft = null;
				}

				temp = current.square.index + (GRID_SIZE + 1);
				if ((temp < GRID_SIZE * GRID_SIZE - 1)) {
					aboveRight = squares[temp];
				} else {
					aboveRight = null;
				}

				temp = current.square.index - (GRID_SIZE - 1);
				if (temp > 0) {
					belowLeft = squares[temp];
				} else {
					belowLeft = null;
				}

				temp = current.square.index - (GRID_SIZE + 1);
				if (temp > 0) {
					belowRight = squares[temp];
				} else {
					belowRight = null;
				}

				if (((aboveLeft != null)
						&& ((aboveLeft.piece == null) && (!aboveLeft.dark))
						|| ((aboveRight != null)
								&& ((aboveRight.piece == null) && (!aboveRight.dark))
								|| ((belowLeft != null)
										&& ((belowLeft.piece == null) && (!belowLeft.dark)) || (((belowRight != null)
										&& ((belowRight.piece == null) && (!belowRight.dark))))))))

				{
					return;
				}

			}

		}

		if (whiteToMove) {
			whitePieces = 0;
		} else {
			blackPieces = 0;
		}
		gameOver = true;
	}

	/**
	 * Moves the piece to the square under the cursor and unlinks its old square; callers must set
	 * cursor to the destination first.
	 */
	private void movePiece(Piece piece) {
		dirty[piece.square.index] = true;

		piece.square.piece = null;
		piece.square = squares[cursor];
		piece.square.piece = piece;

		dirty[piece.square.index] = true;
	}

	/**
	 * Returns 1 when the move is done, 2 for an invalid move, 3 when the
	 * capturing piece can capture again and 4 when a capture is mandatory.
	 */
	private synchronized byte tryMove() {
		if (squares[cursor].piece != null) {
			return 2; // invalid move (target square is occupied)
		}

		Piece piece = squares[selected].piece;

		// simple diagonal moves
		if ((cursor == selected + (GRID_SIZE - 1))
				|| (cursor == selected + (GRID_SIZE + 1))
				|| (cursor == selected - (GRID_SIZE - 1))
				|| cursor == selected - (GRID_SIZE + 1)) {
			// During a capture sequence, or when checkGameOver found a capture (noMoves), a plain
			// step is refused with code 4. A man may step only forward: white towards higher
			// indices and black towards lower.
			if (!jumpChain) {
				if (noMoves) {
					return 4;
				} else {
					if (!(piece.king)) {
						if (((whiteToMove) && (selected < cursor))
								|| ((!(whiteToMove)) && (selected > cursor))) {
							movePiece(piece);
							return 1;
						} else {
							return 2;
						}
					} else {
						movePiece(piece);
						return 1;
					}
				}
			} else {
				return 4;
			}
		} else

		// captures
		if ((cursor == selected + (2 * (GRID_SIZE - 1)))
				|| (cursor == selected + (2 * (GRID_SIZE + 1)))
				|| (cursor == selected - (2 * (GRID_SIZE - 1)))
				|| (cursor == selected - (2 * (GRID_SIZE + 1)))) {
			// piece to capture
			if (squares[selected
					+ (cursor - selected) / 2].piece == null
					|| (squares[selected
							+ (cursor - selected) / 2].piece.white == whiteToMove)) {
				return 2; // invalid move (nothing to jump/own piece)
			} else {

				// normal non-king checkers are forward moves
				boolean king = (squares[selected].piece.king);
				boolean white = (squares[selected].piece.white);
				if (!king && !white && ((cursor - selected) > 0)) {
					return 2;
				} else if (!king && white && ((cursor - selected) < 0)) {
					return 2;
				} else {
					// capture will occur

					Piece captured = squares[selected
							+ (cursor - selected)
							/ 2].piece;
					dirty[captured.square.index] = true;

					if (captured.white) {
						whitePieces--;
					} else {
						blackPieces--;
					}

					// Identity search for the captured piece's slot, which is then nulled so that
					// hasCapture and saveState skip it.
					int index = 0;
					while (captured != pieces[index]) {
						index++;
					}

					pieces[index] = null;
					squares[selected + (cursor - selected) / 2].piece = null;
				}
			}

			// Kings and white men end the turn only when hasCapture finds no further jump from the
			// landing square. A black man landing on row 0 ends it at once; cursor / GRID_SIZE
			// never reaches GRID_SIZE. Example: selected 17 and cursor 35 jump the piece on 26,
			// and 3 is returned if another jump exists from 35.
			movePiece(piece);
			if ((!piece.king && ((cursor / GRID_SIZE == 0) || piece.white)
					&& ((cursor / GRID_SIZE == GRID_SIZE) || !piece.white))
					|| !hasCapture(cursor)) {
				return 1;
			}
			return 3;
		}

		return 2; // invalid move (not a short or long diagonal from the
					// selected square)
	}

	/**
	 * index must equal cursor, which tryMove reads as the target. With a piece selected, a light
	 * target goes to tryMove and a dark one only raises notice 2. Code 1 ends the turn, and code 3
	 * keeps the piece selected on its landing square and starts a chain. Any other code drops the
	 * selection unless a chain is running, so a chaining piece stays selected after a refused
	 * move. With nothing selected, only a piece of the side to move can be picked.
	 */
	private synchronized void selectSquare(byte index) {
		byte result = 0;

		if (this.selected > -1) // a piece is selected: try to move it
		{
			if (!squares[index].dark) {
				result = tryMove();
			} else {
				// selected a dark square
				notice = 2;
			}
			if (result == 1) {
				switchTurn();
			}

			if (result != 3) {
				if (!jumpChain) {
					this.selected = -1;
				}
				if (result == 2 || result == 4) {
					notice = result;
				}
			} else {
				this.selected = cursor;
				jumpChain = true;
			}
		} else if (squares[index].piece != null
				&& squares[index].piece.white == whiteToMove) // select own piece
		{
			this.selected = index;
		}
		repaint();
		// A side with no pieces left ends the game.
		if (!((whitePieces > 0) && (blackPieces > 0))) {
			gameOver = true;
		}
	}

	/**
	 * Auto-repeat is forwarded only for the two negative codes and the digit keys 1 to 9, and it
	 * is ignored while the computer is to move unless the game is over.
	 */
	protected void keyRepeated(int keyCode) {
		if ((computerTurn && !gameOver)) {
			return;
		}
		switch (keyCode) {
		case -7:
		case -6:
		case 49:// 1
		case 50:// 2
		case 51:// 3
		case 52:// 4
		case 53:// 5
		case 54:// 6
		case 55:// 7
		case 56:// 8
		case 57:// 9
			keyPressed(keyCode);
			break;
		}
	}

	protected void keyPressed(int keyCode) {

		int direction = 0;

		// A shown message swallows the key: every square is marked dirty and the board repaints.
		// If the computer is to move, its move starts here, which is how a game with the AI moving
		// first begins.
		if (showingMessage) {
			showingMessage = false;
			for (int i = 0; i < GRID_SIZE * GRID_SIZE; i++) {
				dirty[i] = true;
			}
			repaint();
			serviceRepaints();

			if (computerTurn) {
				playComputerMove();
			}

			return;
		}
		// Human input is ignored while the computer is to move.
		if ((computerTurn && !gameOver)) {
			return;
		}
		// Any key dismisses a pending notice, and that key does nothing else.
		if (notice != 0) {
			notice = 0;
			repaint();
			return;

		}
		// Each supported code maps to a direction code, and both the digit keys and the negative
		// codes are accepted. The -6/-7 pair saves the game and returns to the main menu.
		synchronized (pieces) {
			switch (keyCode) {
			case -7:
			case -6:
				game.saveGame();
				game.showMainMenu();
				break;
			case -4:
			case 54:// 6
				direction = RIGHT;
				break;
			case -3:
			case 52:// 4
				direction = LEFT;
				break;
			case -2:
			case 56:// 8
				direction = DOWN;
				break;
			case -1:
			case 50:// 2
				direction = UP;
				break;
			case 8:
			case 53:// 5
				direction = SELECT;
				break;
			case 49:// 1
				direction = UP_LEFT;
				break;
			case 51:// 3
				direction = UP_RIGHT;
				break;
			case 55:// 7
				direction = DOWN_LEFT;
				break;
			case 57:// 9
				direction = DOWN_RIGHT;
				break;
			default:
				return;
			}

			// Once the game is over, cursor moves and selections are ignored; only the menu keys
			// still act.
			if (!gameOver) {
				if (direction == SELECT) {
					selectSquare(cursor);
				} else {
					moveCursor(direction);
				}
			}

		}
	}

	public void setGame(Warcaby game) {
		this.game = game;
	}

	/**
	 * Reads the layout written by saveState. A flag counts as true only when stored as 1, and
	 * bytes 16 to 63 hold 24 pairs of square index and king flag, with -1 marking a captured slot.
	 * Slot order decides colour, so slots 0 to 11 become white. squares must already exist, as the
	 * constructor builds it.
	 */
	public synchronized void loadState(byte[] state) {
		if (state[1] == 1) {
			whiteToMove = true;
		} else {
			whiteToMove = false;
		}
		cursor = state[2];
		selected = state[3];
		if (state[4] == 1) {
			jumpChain = true;
		} else {
			jumpChain = false;
		}
		if (state[5] == 1) {
			gameOver = true;
		} else {
			gameOver = false;
		}
		if (state[6] == 1) {
			noMoves = true;
		} else {
			noMoves = false;
		}
		notice = state[7];

		blackPieces = state[8];
		whitePieces = state[9];
		savedCursor = state[10];
		if (state[11] == 1) {
			firstTurn = true;
		} else {
			firstTurn = false;
		}
		if (state[12] == 1) {
			computerTurn = true;
		} else {
			computerTurn = false;
		}
		mode = state[13];
		if (state[14] == 1) {
			showingMessage = true;
		} else {
			showingMessage = false;
		}
		aiFlag = state[15];
		if (state[15] == 1) {
			engine.setup(true);
		} else {
			engine.setup(false);
		}

		// Unlinks every square before the pieces are bound again.
		for (int i = 0; i < GRID_SIZE * GRID_SIZE; i++) {
			squares[i].piece = null;

		}
		pieces = new Piece[24];
		int offset = 0;

		for (int i = 0; i < 24; i++) {
			if (state[16 + offset] == -1) {
				offset += 2;
				continue;
			}
			Piece piece;
			if (i < 12) {
				piece = new Piece(true);
			} else {
				piece = new Piece(false);
			}
			if (state[16 + offset + 1] == 1) {
				piece.king = true;
			}
			pieces[i] = piece;

			bindPiece(state[16 + offset], piece);

			dirty[i] = true;
			offset += 2;
		}
		repaint();
	}

	/**
	 * Packs the game into GRID_SIZE × GRID_SIZE = 64 bytes. Byte 0 is always 3, and bytes 1 to 15
	 * hold the turn, cursors, flags, notice, counts, mode and AI flag, with flags written as 1 or
	 * 2 (aiFlag as 1 or 0). Then 24 two-byte entries start at 16, and 16 + 24 × 2 = 64 fills the
	 * array exactly.
	 */
	public byte[] saveState() {
		byte[] state = new byte[GRID_SIZE * GRID_SIZE];
		state[0] = 3;
		if (whiteToMove) {
			state[1] = 1;
		} else {
			state[1] = 2;
		}
		state[2] = cursor;
		state[3] = selected;
		if (jumpChain) {
			state[4] = 1;
		} else {
			state[4] = 2;
		}
		if (gameOver) {
			state[5] = 1;
		} else {
			state[5] = 2;
		}

		if (noMoves) {
			state[6] = 1;
		} else {
			state[6] = 2;
		}

		state[7] = notice;
		state[8] = blackPieces;
		state[9] = whitePieces;
		state[10] = savedCursor;
		if (firstTurn) {
			state[11] = 1;
		} else {
			state[11] = 2;
		}
		if (computerTurn) {
			state[12] = 1;
		} else {
			state[12] = 2;
		}
		state[13] = mode;
		if (showingMessage) {
			state[14] = 1;
		} else {
			state[14] = 2;
		}

		if (aiFlag != 0) {
			state[15] = 1;
		} else {
			state[15] = 0;
		}
		int offset = 0;

		for (int i = 0; i < 24; i++) {
			Piece piece = pieces[i];
			// A captured slot keeps its place with index -1, so later slots keep their colour on
			// reload.
			if (piece == null) {
				state[16 + offset] = -1;
				offset += 2;
				continue;
			}
			state[16 + offset] = piece.square.index;
			if (piece.king) {
				state[16 + offset + 1] = 1;
			} else {
				state[16 + offset + 1] = 0;
			}
			offset += 2;

		}

		return state;
	}

	public void showNotify() {
		super.showNotify();

	}

	/**
	 * Redraws everything on each call: the background, each piece at its square's pixel position,
	 * the menu image, the side icons and a turn arrow, then any message box over the middle third
	 * of the screen.
	 */
	public void paint(Graphics g) {

		g.drawImage(tableImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		for (int i = 0; i < GRID_SIZE; i++) {
			for (int j = 0; j < GRID_SIZE; j++) {
				Piece piece = squares[i + (GRID_SIZE * j)].piece;
				if (piece != null) {
					if (piece.king) {
						if (piece.white) {
							g.drawImage(whiteKingImage, piece.square.pixelX,
									piece.square.pixelY, Graphics.TOP
											| Graphics.LEFT);
						} else {
							g.drawImage(blackKingImage, piece.square.pixelX,
									piece.square.pixelY, Graphics.TOP
											| Graphics.LEFT);
						}
					} else {
						if (piece.white) {
							g.drawImage(whitePawnImage, piece.square.pixelX,
									piece.square.pixelY, Graphics.TOP
											| Graphics.LEFT);
						} else {
							g.drawImage(blackPawnImage, piece.square.pixelX,
									piece.square.pixelY, Graphics.TOP
											| Graphics.LEFT);
						}
					}
				}
			}
		}

		// The upward arrow sits under the white icon at x = 8 when white is to move, otherwise
		// near the black icon at the right edge.
		int arrowX = 0;
		if (whiteToMove) {
			arrowX = 8;
		} else {
			arrowX = screenWidth - 7;
		}

		g.drawImage(menuImage, screenWidth - 1, screenHeight - 1,
				Graphics.BOTTOM | Graphics.RIGHT);

		g.drawImage(whitePawnImage, 3, 3, Graphics.TOP | Graphics.LEFT);
		g.drawImage(blackPawnImage, screenWidth - 15, 3, Graphics.TOP
				| Graphics.LEFT);

		g.setColor(0xeeeeee);
		g.drawLine(arrowX, 20, arrowX, 32);
		g.drawLine(arrowX - 2, 25, arrowX, 20);
		g.drawLine(arrowX + 2, 25, arrowX, 20);

		if (showingMessage) {
			g.setColor(COLOR_WHITE);
			g.fillRect(0, screenHeight / 3, screenWidth, screenHeight / 3);
			g.setColor(COLOR_BLACK);
			g.drawRect(0, screenHeight / 3, screenWidth - 1, screenHeight / 3);

			g.drawString("Good Luck", screenWidth / 2, screenHeight / 2 + 4,
					Graphics.HCENTER | Graphics.BASELINE);
		}

		// The selected square gets a red double frame and the cursor a purple one, both drawn just
		// outside the cell.
		if (!gameOver) {
			if (selected > -1) {

				g.setColor(0x444444);
				g.drawRect(squares[selected].pixelX - 1,
						squares[selected].pixelY - 1, cellSize + 1,
						cellSize + 1);

				g.setColor(0xff0000);
				g.drawRect(squares[selected].pixelX - 2,
						squares[selected].pixelY - 2, cellSize + 3,
						cellSize + 3);
			}

			g.setColor(0x444444);
			g.drawRect(squares[cursor].pixelX - 1, squares[cursor].pixelY - 1,
					cellSize + 1, cellSize + 1);

			g.setColor(0x8800ee);
			g.drawRect(squares[cursor].pixelX - 2, squares[cursor].pixelY - 2,
					cellSize + 3, cellSize + 3);

			if (notice != 0) {
				g.setColor(COLOR_WHITE);
				g.fillRect(0, screenHeight / 3, screenWidth, screenHeight / 3);
				g.setColor(COLOR_BLACK);
				g.drawRect(0, screenHeight / 3, screenWidth - 1,
						screenHeight / 3);
				// Notice 2 reads as an invalid move; any other non-zero value reads as a required
				// capture.
				if (notice == 2) {
					g.drawString("Invalid move", screenWidth / 2,
							screenHeight / 2 + 4, Graphics.HCENTER
									| Graphics.BASELINE);
				} else {
					g.drawString("Free captures", screenWidth / 2,
							screenHeight / 2 + 4, Graphics.HCENTER
									| Graphics.BASELINE);
				}
			}
		} else {
			g.setColor(COLOR_WHITE);
			g.fillRect(0, screenHeight / 3, screenWidth, screenHeight / 3);
			g.setColor(COLOR_BLACK);
			g.drawRect(0, screenHeight / 3, screenWidth - 1, screenHeight / 3);

			g.drawString("Game over", screenWidth / 2, screenHeight / 2 - 4,
					Graphics.HCENTER | Graphics.BASELINE);

			// The winner is read from whitePieces alone, which checkGameOver zeroes when white is
			// blocked.
			g.drawString((whitePieces == 0) ? "Blacks Won" : "White Won",
					screenWidth / 2, screenHeight / 2 + 10,
					Graphics.HCENTER | Graphics.BASELINE);
		}

	}

	/**
	 * One board cell; pieces use only light squares (col + row odd), and piece is null when the
	 * cell is empty.
	 */
	public class Square {
		public boolean dark;
		public Piece piece;
		public byte index;

		public int pixelY;
		public int pixelX;
	}

	/**
	 * A man or a king; bindPiece and movePiece keep square in step with Square.piece.
	 */
	public class Piece {
		public Square square;
		public boolean white;
		public boolean king;

		public Piece(boolean white) {
			this.king = false;
			this.white = white;
		}
	}
}
