/*
 * Tests SubRelation's static helpers and inheritDirectTypes against a fresh TabLauncher knowledge
 * base. Name lists are kept sorted, and they grow as the helpers add names. text collects any log
 * lines, and createSubSlot is expected to write none.
 */
package zenvilia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.ModelUtilities;
import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protege.widget.TabLauncher;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class SubRelationTest
{
    KnowledgeBase kb = TabLauncher.createKnowledgeBase();
    JTextArea text = new JTextArea();
    ArrayList skifSs = new ArrayList(kb.getSlots());
    /**
     * Kept sorted, as load sorts its own frame list.
     */
    ArrayList allFrames = new ArrayList(List.of("TransitiveRelation", "TransitiveRelation_1", "located", "located_1"));

    @Test
    void uniqueNameAddsTheFirstFreeSuffix()
    {
        // Each result is inserted at its sorted place, as the list check below shows, so a later
        // call sees it.
        ArrayList frames = new ArrayList(List.of("a", "b", "b_1", "c", "c_1", "c_2", "d"));
        assertEquals("a_1", SubRelation.uniqueName("a", frames, text));
        assertEquals("b_2", SubRelation.uniqueName("b", frames, text));
        assertEquals("c_3", SubRelation.uniqueName("c", frames, text));
        assertEquals("e", SubRelation.uniqueName("e", frames, text));
        assertEquals(List.of("a", "a_1", "b", "b_1", "b_2", "c", "c_1", "c_2", "c_3", "d", "e"), frames);
        // With r_3 free, the result is still r_5.
        assertEquals("r_5", SubRelation.uniqueName("r", new ArrayList(List.of("r", "r_1", "r_2", "r_4")), text));
    }

    @Test
    void listTopsGivesTheParentsThatAreNoChildren()
    {
        // c and d are parents that never appear as a child; b is a parent but also a child of c,
        // so it is left out, and c is listed once though it has two children.
        assertArrayEquals(new String[] {"c", "d"},
            SubRelation.listTops(new String[][] {{"a", "b"}, {"b", "c"}, {"e", "c"}, {"f", "d"}}));
        // No pairs give null, not an empty array; load turns that into an empty done list.
        assertNull(SubRelation.listTops(new String[0][]));
    }

    @Test
    void createSubSlotMakesANewSlotThenLinksItToASecondParent()
    {
        Slot located = SubRelation.findSlot("located", skifSs);
        Slot other = kb.createSlot("other", null);
        StringBuffer exists = new StringBuffer("n"), linked = new StringBuffer("n");
        // With no slot yet, near is created under located and added to skifSs, and the flag stays
        // n.
        Slot near = SubRelation.createSubSlot("near", located, null, skifSs, text, kb, exists, linked, allFrames);
        assertEquals("near", near.getName());
        assertEquals("n", exists.toString());
        assertSame(near, SubRelation.findSlot("near", skifSs));

        // Given the existing slot and a second parent, the same slot comes back linked to both,
        // with exists set to y.
        assertSame(near, SubRelation.createSubSlot("near", other, near, skifSs, text, kb, exists, linked, allFrames));
        assertEquals(List.of(located, other), new ArrayList(near.getDirectSuperslots()));
        assertEquals("y", exists.toString());
        assertEquals("n", linked.toString());
        // Repeating the same parent sets linked to y and adds no second link.
        SubRelation.createSubSlot("near", other, near, skifSs, text, kb, exists, linked, allFrames);
        assertEquals("y", linked.toString());
        assertEquals(2, near.getDirectSuperslots().size());
        assertEquals("", text.getText());
    }

    @Test
    void inheritDirectTypesMakesAnInstanceOfEachNewInheritableParentType()
    {
        // The plain instances that load would gather here: TransitiveRelation_1, typed
        // InheritableRelation, and located_1, typed TransitiveRelation.
        ArrayList skifIs = new ArrayList(List.of(kb.getInstance("TransitiveRelation_1"), kb.getInstance("located_1")));
        // The second argument, 4, comes back as :LOAD-SEQUENCE on the instance made.
        SubRelation sr = new SubRelation("near", 4, "mod", 1, 0, 0);
        sr.addParent("located");
        sr.blockDocs = "close by";
        // near is now a frame name, as it is after load has made its slot.
        allFrames.add("near");
        // One instance is made, near_1, typed TransitiveRelation like located_1, and it carries
        // the block docs, the sequence and the SUO name.
        assertEquals(1, sr.inheritDirectTypes("near", "near", allFrames, skifIs, text, kb));
        Instance made = kb.getInstance("near_1");
        assertSame(kb.getCls("TransitiveRelation"), made.getDirectType());
        assertEquals("close by", ModelUtilities.getOwnSlotValue(made, ":documentation"));
        assertEquals(4, ModelUtilities.getOwnSlotValue(made, ":LOAD-SEQUENCE"));
        assertEquals("near", ModelUtilities.getOwnSlotValue(made, ":SUO-name"));

        // A second call makes nothing; the first call added its new instance to skifIs, which now
        // holds three.
        assertEquals(0, sr.inheritDirectTypes("near", "near", allFrames, skifIs, text, kb));
        assertEquals(3, skifIs.size());
    }
}
