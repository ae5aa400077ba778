// Stand-in for Protégé 3, the host program that loads the tab: a class frame, which knows its instances.
package edu.stanford.smi.protege.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Cls extends Instance
{
    final List<Instance> instances = new ArrayList<>();

    Cls(String name, Cls directType) { super(name, directType); }

    /**
     * Only direct instances here; Protégé 3's getInstances also gives instances of subclasses.
     */
    public Collection<Instance> getInstances() { return Collections.unmodifiableList(instances); }
}
