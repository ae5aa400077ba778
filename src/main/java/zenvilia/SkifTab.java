/*
 * Loads a chosen SUO-KIF text file into the tab's knowledge base and logs every step to the text
 * area. load reads and trims the lines and lets Predicates cut them into whole predicates. It then
 * collects each subrelation child with its parents, plus each documentation string. Children are
 * handled in rounds from the top relations down: once all of a child's parents are handled,
 * SubRelation finds or creates the child's slot under each parent slot, sets its facets and makes
 * the inherited relation-type instances. The module list and the error messages are static, so
 * every SkifTab object shares them.
 */
package zenvilia;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protege.widget.AbstractTabWidget;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The Protégé tab that loads SUO-KIF files into the project's knowledge base: each
 * (subrelation C P) makes C a subslot of P, and C inherits P's relation types as instances.
 */
public class SkifTab extends AbstractTabWidget
{
    /**
     * Counts the filled entries of modInstance; a module is added only when its instance is not
     * already listed, so reloading the same file does not add it again.
     */
    static int numModuleInstances = 0;
    static Instance[] modInstance = new Instance[100];
    /**
     * Messages of the current load, with errorCount as the next free entry; load resets the count
     * but not the array, so entries past the count are left over from earlier loads.
     */
    static String[] errorMessage = new String[1000];
    static int errorCount = 0;

    /**
     * Matches a whole predicate with exactly two names, e.g. "(subrelation near located)" gives
     * child near and parent located; a third argument makes the match fail.
     */
    static final Pattern SUBRELATION = Pattern.compile("\\(subrelation\\s+(\\S+)\\s+(\\S+)\\s*\\)");
    /**
     * The quoted text is matched greedily, so it runs to the last quote before the closing paren,
     * inner quotes included.
     */
    static final Pattern DOCUMENTATION = Pattern.compile("\\(documentation\\s+(\\S+)\\s+\"(.*)\"\\s*\\)");
    /**
     * Maps each stop code that Predicates.getPredicates may append as its last entry to the
     * wording used in the log.
     */
    static final Map<String, String> STOPS = Map.of("END", "a line outside any predicate",
        "R", "a right paren too many", "N", "a balanced line that does not end in ')'",
        "J", "an unclosed predicate at the end");

    /**
     * The log of every load; the tests read their results from it.
     */
    JTextArea jTextArea1 = new JTextArea(20, 70);

    /**
     * Builds the tab: a logo and two buttons that each open a file chooser, above the scrolling
     * log.
     */
    public void initialize()
    {
        setLabel("SKIF");
        ImagePanel logo = new ImagePanel();
        logo.setPreferredSize(new Dimension(ImagePanel.iw, ImagePanel.ih));
        JButton load = new JButton("Load KIF file…");
        // A cancelled chooser gives null, and nothing is loaded.
        load.addActionListener(e -> { File f = chooseFile(); if (f != null) loadFile(f); });
        JButton view = new JButton("View image…");
        view.addActionListener(e -> { File f = chooseFile(); if (f != null) new ImageFrame(f.getPath()).setVisible(true); });
        JPanel top = new JPanel();
        top.add(logo);
        top.add(load);
        top.add(view);
        setLayout(new BorderLayout());
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(jTextArea1), BorderLayout.CENTER);
    }

    /**
     * Opens in the working directory and returns null unless the user approves a file.
     */
    File chooseFile()
    {
        JFileChooser chooser = new JFileChooser(".");
        return chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    /**
     * Wraps load with the progress monitor; setting quit in finally ends it after a read error as
     * well as after success, and a read error is only logged.
     */
    void loadFile(File file)
    {
        WaitforProgress progress = new WaitforProgress(this);
        progress.start();
        try { load(file); }
        catch (IOException e) { jTextArea1.append("***ERR*** can't read " + file + ": " + e + "\n"); }
        finally { progress.quit = 1; }
    }

    void load(File file) throws IOException
    {
        jTextArea1.append("Loading " + file + "\n");
        // Reset for each file, so the summary counts this file's errors only.
        errorCount = 0;
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath()))
            lines.add(line.trim());
        // For an empty file the range is 0 to -1, which getPredicates rejects with null; a file
        // whose first line is stray text gives an array of nulls. Both cases stop at the check
        // below.
        String[] preds = Predicates.getPredicates(lines.toArray(new String[0]), 0, lines.size() - 1);
        if ((preds == null) || (preds[0] == null))
        {
            jTextArea1.append("No predicates in " + file.getName() + "\n");
            return;
        }
        int n = preds.length;
        // A stop code is dropped by decrementing n, so the loops below never read it; e.g. {"(a)",
        // "END"} logs the stop and leaves n = 1.
        if (STOPS.containsKey(preds[n - 1]))
            jTextArea1.append("***ERR*** reading stopped at " + STOPS.get(preds[--n]) + "\n");

        KnowledgeBase kb = getKnowledgeBase();
        // The module takes the file name without its last extension: sample.kif becomes sample,
        // a.b.kif becomes a.b.
        String module = file.getName().replaceFirst("\\.[^.]*$", "");
        Instance mod = kb.getInstance(module);
        // Looked up by name first, so loading a file twice keeps one module.
        if (mod == null) mod = kb.createInstance(module, kb.getCls(":Module"));
        if (!Arrays.asList(modInstance).contains(mod)) modInstance[numModuleInstances++] = mod;

        // the parents of each child, the child's block number and its documentation
        Map<String, List<String>> parents = new LinkedHashMap<>();
        // Only the index of a child's first subrelation is kept; it is handed to SubRelation as
        // the child's block.
        Map<String, Integer> blocks = new HashMap<>();
        Map<String, String> docs = new HashMap<>();
        List<String[]> pairs = new ArrayList<>();
        for (int i = 0; i < n; i++)
        {
            Matcher m = SUBRELATION.matcher(preds[i]);
            if (m.matches())
            {
                pairs.add(new String[] {m.group(1), m.group(2)});
                // A LinkedHashMap keeps children in the order they first appear, which fixes the
                // order of loading within each round; a repeated pair adds the parent twice.
                parents.computeIfAbsent(m.group(1), c -> new ArrayList<>()).add(m.group(2));
                blocks.putIfAbsent(m.group(1), i);
            }
            m = DOCUMENTATION.matcher(preds[i]);
            // A later documentation for the same name replaces an earlier one, and it may come
            // before or after the subrelation.
            if (m.matches()) docs.put(m.group(1), m.group(2));
        }

        // A working copy of the slots; per the tests, createSubSlot adds each slot it makes, so
        // later findSlot calls see it.
        ArrayList skifSs = new ArrayList(kb.getSlots());
        ArrayList skifIs = new ArrayList();
        ArrayList allFrames = new ArrayList();
        for (Instance frame : kb.getInstances())
        {
            allFrames.add(frame.getName());
            // Only plain instances, neither classes nor slots, are passed to inheritDirectTypes.
            if (!(frame instanceof Cls) && !(frame instanceof Slot)) skifIs.add(frame);
        }
        // Sorted because SubRelation.uniqueName inserts each new name at its sorted place.
        Collections.sort(allFrames);

        // from the tops down, a child is loaded once all of its parents are
        String[] tops = SubRelation.listTops(pairs.toArray(new String[0][]));
        // listTops gives the parents that are never children, or null when there are no pairs;
        // these count as done without being loaded.
        List<String> done = new ArrayList<>(tops == null ? List.of() : Arrays.asList(tops));
        int loaded = 0, slotsMade = 0, instancesMade = 0;
        // Passes repeat until one loads nothing. A child whose parents are not all done in one
        // pass is retried in a later pass, so a child named before its parent in the file still
        // loads. Children in a cycle, or under a parent that never becomes done, are skipped
        // without a message.
        for (boolean more = true; more; )
        {
            more = false;
            for (String c : parents.keySet())
            {
                List<String> ps = parents.get(c);
                if (done.contains(c) || !done.containsAll(ps)) continue;
                // Marked done before its parent slots are checked, so a child with a missing
                // parent still counts as done and its own children are tried. Unless the knowledge
                // base already has the child's slot, each of those children then reports it as
                // missing.
                done.add(c);
                more = true;
                SubRelation sr = new SubRelation(c, blocks.get(c), module, ps.size(), 0, loaded);
                sr.blockDocs = docs.getOrDefault(c, "");
                Slot[] parentSlots = new Slot[ps.size()];
                boolean missing = false;
                for (int k = 0; k < ps.size(); k++)
                {
                    sr.addParent(ps.get(k));
                    parentSlots[k] = SubRelation.findSlot(ps.get(k), skifSs);
                    if (parentSlots[k] == null)
                    {
                        errorMessage[errorCount] = "  ***ERR*** no slot " + ps.get(k) + " in the KB for the parent of " + c + "\n";
                        jTextArea1.append(errorMessage[errorCount++]);
                        missing = true;
                    }
                }
                // Nothing is created for a child with any missing parent, not even links to the
                // parents that were found.
                if (missing) continue;
                // Null when the child has no slot yet; createSubSlot then creates it on the first
                // parent and links it on later ones, and the returned slot is passed into the next
                // call.
                Slot slot = SubRelation.findSlot(c, skifSs);
                for (int k = 0; k < ps.size(); k++)
                {
                    // The flags are fresh for each call, and existThisFlag stays 'n' only when
                    // this call created the slot; with two parents, the first call counts a new
                    // slot and the second does not. loaded counts each child and parent link, not
                    // each child.
                    StringBuffer existThisFlag = new StringBuffer("n"), prevLinkedTo = new StringBuffer("n");
                    slot = SubRelation.createSubSlot(c, parentSlots[k], slot, skifSs, jTextArea1, kb,
                        existThisFlag, prevLinkedTo, allFrames);
                    sr.addParentSlot(ps.get(k), parentSlots[k], jTextArea1);
                    if (existThisFlag.charAt(0) == 'n') slotsMade++;
                    loaded++;
                }
                sr.childSlot = slot;
                SubRelation.setSubSlotFacets(c, slot, sr.blockDocs, sr.srBlock);
                // Adds the number of relation-type instances made for the child.
                instancesMade += sr.inheritDirectTypes(c, slot.getName(), allFrames, skifIs, jTextArea1, kb);
                jTextArea1.append("  " + slot.getName() + " is a subslot of " + ps + "\n");
            }
        }
        // n here excludes any stop code.
        jTextArea1.append("Read " + n + " predicates: " + loaded + " subrelations loaded, " + slotsMade
            + " slots and " + instancesMade + " instances made, " + errorCount + " errors.\n");
    }
}
