/*
 * Checks which move the engine picks for black on boards built by board(). blackMoves runs level 1
 * under twenty fixed seeds and gathers the distinct results, so every random pick must obey the
 * rule under test.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/** The computer's choice for black, at level 1 over twenty random seeds or at level 2 (board codes: 1 white man, 3 black man). */
public class EngineTest {

    static byte[] board(int[] white, int[] black) {
        byte[] board = new byte[64];
        for (int square : white) {
            board[square] = 1;
        }
        for (int square : black) {
            board[square] = 3;
        }
        return board;
    }

    /**
     * A fresh engine per seed keeps each pick independent of the others.
     */
    static Set<String> blackMoves(int[] white, int[] black) {
        Set<String> moves = new TreeSet<String>();
        for (int seed = 0; seed < 20; seed++) {
            DraughtsEngine engine = new DraughtsEngine();
            engine.rnd = new Random(seed);
            engine.setup(false);
            moves.add(Arrays.toString(engine.chooseMove(board(white, black), 1)));
        }
        return moves;
    }

    @Test
    public void capturesOfDifferentLengthsAreCompulsoryAndComeWhole() {
        // Black can take 37 from 44 to land on 30, or take 35 and 19 from 44 to reach 12, or take
        // 37 and 19 from 46 to reach 10.
        assertEquals(new TreeSet<String>(Arrays.asList("[2, 44, 30]", "[3, 44, 26, 12]", "[3, 46, 28, 10]")),
                blackMoves(new int[] {35, 37, 19}, new int[] {44, 46, 58}));
    }

    @Test
    public void menNeitherStepNorCaptureBackward() {
        Set<String> forward = new TreeSet<String>(Arrays.asList("[2, 28, 19]", "[2, 28, 21]"));
        // Taking 37 backward from 28 would land on 46.
        assertTrue(forward.containsAll(blackMoves(new int[] {37}, new int[] {28})));
    }

    @Test
    public void levelTwoKeepsTheCaptureWithTheBestWorstOutcome() {
        DraughtsEngine engine = new DraughtsEngine();
        engine.setup(false);
        engine.chooseMove(board(new int[] {30}, new int[] {8}), 2); // the first move after setup is a random one
        // Black's captures here are 53 over 46, 58 over 51 and 60 over 51.
        assertArrayEquals(new byte[] {2, 53, 39}, engine.chooseMove(board(new int[] {28, 46, 51}, new int[] {21, 49, 53, 58, 60}), 2));
    }
}
