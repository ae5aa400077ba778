/*
 * Checks how Predicates.getPredicates turns an array of lines into whole predicates: lines are
 * joined, comment and blank lines are skipped, a stop code follows the last good predicate, and a
 * bad range gives null. Also checks the output of its main method.
 */
package zenvilia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class PredicatesTest
{
    @Test
    void mainPrintsTheTwoPredicatesOfItsSample()
    {
        // System.out is swapped for a buffer and restored in finally, so a failing main cannot
        // leave later tests writing into it.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try { Predicates.main(new String[0]); }
        finally { System.setOut(out); }
        assertTrue(buffer.toString().contains("Found 2 predicates.\n"
            + "(I'm fine (at 1 are too) I'm fine (at 2) I'm fine (at 3))\n"
            + "(I'm fine ((at 5) I'm ) fine ((at 6)))\n"), buffer.toString());
    }

    @Test
    void predicatesSpanLinesAndCommentLinesAreSkipped()
    {
        // The ';' line inside the open predicate is skipped, and joined lines are separated by one
        // space.
        String[] s = {"(a (b", "; (not) one", "c))", "(d)"};
        assertArrayEquals(new String[] {"(a (b c))", "(d)"}, Predicates.getPredicates(s, 0, 3));
        assertArrayEquals(new String[] {"(d)"}, Predicates.getPredicates(s, 3, 3));
        // Blank lines add nothing, not even a space.
        assertArrayEquals(new String[] {"(a (b c))", "(d)"}, Predicates.getPredicates(new String[] {"", "(a (b", "", "c))", "(d)"}, 0, 4));
    }

    @Test
    void stopsAreFlaggedAfterThePredicatesFound()
    {
        // Each stop code follows the predicates read before it, and nothing after the stop is
        // returned: (c) is lost in each case.
        assertArrayEquals(new String[] {"(a)", "END"}, Predicates.getPredicates(new String[] {"(a)", "b", "(c)"}, 0, 2));
        assertArrayEquals(new String[] {"(a)", "R"}, Predicates.getPredicates(new String[] {"(a)", "(b))", "(c)"}, 0, 2));
        // An extra right paren stops reading even mid-line, dropping the ((c) that follows it.
        assertArrayEquals(new String[] {"(a)", "R"}, Predicates.getPredicates(new String[] {"(a)", "(b))((c)"}, 0, 1));
        assertArrayEquals(new String[] {"(a)", "N"}, Predicates.getPredicates(new String[] {"(a)", "(b) c", "(c)"}, 0, 2));
        assertArrayEquals(new String[] {"N"}, Predicates.getPredicates(new String[] {"(b) c"}, 0, 0));
        assertArrayEquals(new String[] {"(a)", "J"}, Predicates.getPredicates(new String[] {"(a)", "(b (c)"}, 0, 1));
        // A stray first line gives nulls rather than END, which load reports as no predicates.
        assertArrayEquals(new String[] {null, null}, Predicates.getPredicates(new String[] {"b", "(a)"}, 0, 1));
    }

    @Test
    void anInvalidRangeGivesNull()
    {
        String[] s = {"(a)", "(b)", "(c)"};
        // A start after the end, or below zero, gives null.
        assertNull(Predicates.getPredicates(s, 2, 0));
        assertNull(Predicates.getPredicates(s, -1, 1));
    }
}
