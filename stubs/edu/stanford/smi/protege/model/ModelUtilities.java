// Stand-in for Protégé 3, the host program that loads the tab: own slot values kept on the frame.
package edu.stanford.smi.protege.model;

public class ModelUtilities
{
    public static void setOwnSlotValue(Instance frame, String slotName, Object value)
    {
        frame.ownSlotValues.put(slotName, value);
    }

    public static Object getOwnSlotValue(Instance frame, String slotName)
    {
        return frame.ownSlotValues.get(slotName);
    }
}
