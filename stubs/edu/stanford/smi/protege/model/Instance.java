// Stand-in for Protégé 3, the host program that loads the tab (not served by any registry reached here):
// a frame of the knowledge base, with its name, its direct type and its own slot values.
package edu.stanford.smi.protege.model;

import java.util.HashMap;
import java.util.Map;

public class Instance
{
    private final String name;
    private final Cls directType;
    final Map<String, Object> ownSlotValues = new HashMap<>();

    Instance(String name, Cls directType)
    {
        this.name = name;
        this.directType = directType;
    }

    public String getName() { return name; }

    public Cls getDirectType() { return directType; }
}
