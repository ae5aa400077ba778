/*
 * Drives SkifTab against the small knowledge base from TabLauncher, which has a located slot and a
 * located_1 instance of TransitiveRelation. It loads the sample file and temporary files, then
 * checks the slots, facets, instances and log lines that result. It also checks that the progress
 * monitor closes and how the image windows are sized.
 */
package zenvilia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.ModelUtilities;
import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protege.widget.TabLauncher;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SkifTabTest
{
    /**
     * JUnit makes a new test object for each test, so each test starts from a fresh knowledge base
     * and an empty log.
     */
    KnowledgeBase kb = TabLauncher.createKnowledgeBase();
    SkifTab tab = TabLauncher.createTab(kb);

    @TempDir
    Path dir;

    Object value(String frame, String slot) { return ModelUtilities.getOwnSlotValue(kb.getInstance(frame), slot); }

    @Test
    void loadingTheSampleMakesSubslotsAndInheritedRelationTypes()
    {
        // Read from the working directory where the tests run.
        tab.loadFile(new File("sample.kif"));
        Slot near = (Slot) kb.getInstance("near");
        // near hangs under located and adjacent under near, so adjacent can only be loaded after
        // near.
        assertEquals(List.of(kb.getInstance("located")), List.copyOf(near.getDirectSuperslots()));
        assertEquals(List.of(near), List.copyOf(((Slot) kb.getInstance("adjacent")).getDirectSuperslots()));
        assertEquals("adjacent", value("adjacent", ":SUO-name"));
        assertEquals(4, value("adjacent", ":LOAD-SEQUENCE"));
        assertEquals("An object is near a place when it is located close to it.", value("near", ":DOCUMENTATION"));

        Instance module = kb.getInstance("sample");
        assertSame(kb.getCls(":Module"), module.getDirectType());
        // Each of these subrelations gets an instance named with the suffix _1, typed
        // TransitiveRelation and tied to the module.
        for (String name : List.of("near_1", "exactlyLocated_1", "adjacent_1"))
        {
            assertSame(kb.getCls("TransitiveRelation"), kb.getInstance(name).getDirectType());
            assertSame(module, value(name, ":isInModule"));
        }
        assertEquals("Two objects are near each other and touch.", value("adjacent_1", ":documentation"));
        // Six predicates give three subrelations; the other three are not subrelations.
        assertTrue(tab.jTextArea1.getText().endsWith(
            "Read 6 predicates: 3 subrelations loaded, 3 slots and 3 instances made, 0 errors.\n"), tab.jTextArea1.getText());
    }

    @Test
    void anEmptyFileIsReportedAndChangesNothing() throws Exception
    {
        int frames = kb.getInstances().size();
        // Two blank lines yield no predicate, and load returns before it creates the module, so
        // the frame count is unchanged.
        tab.loadFile(Files.writeString(dir.resolve("empty.kif"), "\n  \n").toFile());
        assertEquals(frames, kb.getInstances().size());
        assertTrue(tab.jTextArea1.getText().endsWith("No predicates in empty.kif\n"));
    }

    @Test
    void aMissingParentAndAStopAreReportedAndTheRestIsLoaded() throws Exception
    {
        // Trace: the stray third line stops reading, so n = 2 and next is never read. listTops
        // gives missing and located. far fails on the missing slot (one error, nothing made),
        // while inside is created under located with one inherited instance.
        tab.loadFile(Files.writeString(dir.resolve("part.kif"),
            "(subrelation far missing)\n(subrelation inside located)\nstray text\n(subrelation next located)\n").toFile());
        String text = tab.jTextArea1.getText();
        assertTrue(text.contains("reading stopped at a line outside any predicate"), text);
        assertTrue(text.contains("no slot missing in the KB for the parent of far"), text);
        assertTrue(text.endsWith("Read 2 predicates: 1 subrelations loaded, 1 slots and 1 instances made, 1 errors.\n"), text);
        assertEquals(null, kb.getInstance("far"));
        assertEquals(null, kb.getInstance("next"));
        assertTrue(kb.getInstance("inside") instanceof Slot);
    }

    @Test
    void theProgressMonitorClosesWhenTheLoadQuitsIt() throws Exception
    {
        // WaitforProgress runs as its own thread, as the start and join show; after quit is set
        // and the thread ends, no dialog may still be showing.
        WaitforProgress progress = new WaitforProgress(tab);
        progress.start();
        Thread.sleep(2500);
        progress.quit = 1;
        progress.join();
        assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isShowing()));
    }

    @Test
    void anImageFrameIsSizedToItsImageAndTheLogoKeepsItsOwn() throws Exception
    {
        // A file that is not an image must build and dispose without an exception.
        new ImageFrame(Files.writeString(dir.resolve("notes.txt"), "not an image").toString()).dispose();
        File png = dir.resolve("picture.png").toFile();
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        ImagePanel logo = new ImagePanel();
        ImageFrame frame = new ImageFrame(png.getPath());
        // The frame comes out 4 pixels wider and 24 taller than the 300 by 200 image, and is
        // titled with its path.
        assertEquals(new Dimension(304, 224), frame.getSize());
        assertEquals(png.getPath(), frame.getTitle());
        // The logo keeps its own 96-pixel width, not the size of the frame's image.
        assertEquals(96, logo.image.getWidth(null));
        frame.dispose();
    }
}
