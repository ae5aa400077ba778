// Stand-in for Protégé 3, the host program that loads the tab: a slot frame with its direct superslots.
package edu.stanford.smi.protege.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Slot extends Instance
{
    private final List<Slot> directSuperslots = new ArrayList<>();

    Slot(String name, Cls directType) { super(name, directType); }

    public Collection<Slot> getDirectSuperslots() { return Collections.unmodifiableList(directSuperslots); }

    public void addDirectSuperslot(Slot superslot) { directSuperslots.add(superslot); }
}
