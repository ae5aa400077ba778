// Stand-in for Protégé 3, the host program that loads the tab: the knowledge base of the open
// project, holding its frames by name. A name stands for one frame only.
package edu.stanford.smi.protege.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KnowledgeBase
{
    /**
     * Starts empty; a Protégé 3 knowledge base always holds system frames such as :THING.
     */
    private final Map<String, Instance> frames = new LinkedHashMap<>();

    public Cls createCls(String name) { return add(new Cls(name, null)); }

    public Slot createSlot(String name, Cls type) { return add(new Slot(name, type)); }

    public Instance createInstance(String name, Cls type) { return add(new Instance(name, type)); }

    private <T extends Instance> T add(T frame)
    {
        if (frames.putIfAbsent(frame.getName(), frame) != null)
            throw new IllegalArgumentException("duplicate frame name: " + frame.getName());
        if (frame.getDirectType() != null) frame.getDirectType().instances.add(frame);
        return frame;
    }

    public Cls getCls(String name)
    {
        Instance frame = frames.get(name);
        return frame instanceof Cls ? (Cls) frame : null;
    }

    public Instance getInstance(String name) { return frames.get(name); }

    /** Every frame: classes and slots are instances too. */
    public Collection<Instance> getInstances() { return Collections.unmodifiableCollection(frames.values()); }

    public Collection<Slot> getSlots()
    {
        List<Slot> slots = new ArrayList<>();
        for (Instance frame : frames.values())
            if (frame instanceof Slot) slots.add((Slot) frame);
        return slots;
    }
}
