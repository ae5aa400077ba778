/*
 * Holds one sub-relation's data while it is turned into Protege slots and instances: its name,
 * block number, module, parent names with their classes and slots, relation types, domains and
 * range. Parents are first appended by addParent, and their slots are then attached by parent
 * index through addParentSlot or setParentSlot. Static helpers find slots by name with any '_'
 * extension stripped, create or link subslots under a super slot, set subslot facets, and make
 * unique frame names by inserting them into a sorted name list. inheritDirectTypes uses these to
 * create an instance of the new name for each parent direct type that the relation lacks.
 */
package zenvilia;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.ModelUtilities;
import edu.stanford.smi.protege.model.Slot;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JTextArea;

class SubRelation
{
    /**
     * Separator of name extensions; names are compared only up to its first occurrence, and only
     * when that occurrence is past position 0, so "_x" keeps its whole name.
     */
    static char EXTNchar = '_';
    String suoName;
    int srBlock;
    String module;
    int newParentCount;
    /**
     * Filled in order by addParent; newParentCount counts the used entries, while parentCount is
     * the capacity fixed in the constructor.
     */
    String[] parents;         // parent names
    Cls[] parentClass;
    Slot childSlot;
    int childCount, parentCount, relationTypeCount, parentClassCount;  //  for this subrel
    int allRelationTypeCount; 
    String domain1, domainsubclass1, domain2, domainsubclass2, 
      domain3, domainsubclass3, domain4, domainsubclass4, domain5, domainsubclass5, rangeName, rangeSubclassName, docs;
    String blockDocs = "";
    String[] valType, relationTypes;
    String[] allRelationTypes;
    Slot[] parentSlot;
    int parentSlotCount;
    boolean[] parentSlotExists;
    int[] childSlotIndex;     // indices of the child slots
    int originalSrIndex;
    boolean isaFunction, isFaceted;
    boolean[] isLinkedTo;
    boolean[] faceted;     // y/n has a slotFacet for a parent
    int arity;
  Cls rangeClass;
  Cls[] domain1Classes;
  int domain1ClassCount;
  Cls domain1Class, domain2Class, domain3Class, domain4Class, domain5Class;


    /**
     * pc sizes every per-parent array and rtc sizes relationTypes; allRelationTypes holds at most
     * 25 and domain1Classes 20, and going past any of these capacities throws
     * ArrayIndexOutOfBoundsException.
     */
    SubRelation(String name, int currentSearchIndex, String mod, int pc, int rtc, int osri)
    { 
        suoName = name;
        srBlock = currentSearchIndex;
        module = mod;
        originalSrIndex = osri;
        isFaceted = false;
        parents = new String[pc];
        parentClass = new Cls[pc];
        parentSlot = new Slot[pc];
        parentSlotCount = 0;
        faceted = new boolean[pc];
        isLinkedTo = new boolean[pc];
        parentSlotExists = new boolean[pc];
        childSlot = null;
        for (int ll=0; ll<pc; ll++)
        {
           parents[ll] = "";
           parentSlot[ll] = null;
           parentClass[ll] = null;
           faceted[ll] = false;
           isLinkedTo[ll] = false;
           parentSlotExists[ll] = false;
        }
        parentCount = pc;
        relationTypes = new String[rtc];
        relationTypeCount = 0;
        allRelationTypes = new String[25];
        allRelationTypeCount = 0;
        newParentCount = 0;
        parentClassCount = 0;
        docs = "";
        isaFunction = false;
        arity = 0;
        valType = new String[5];
        rangeName = "";
        rangeSubclassName = "";
        rangeClass = null;
        domain1Classes = new Cls[20];
        domain1ClassCount = 0;
        domain1 = "";
        domain2 = "";
        domain3 = "";
        domain4 = "";
        domain5 = "";
        domainsubclass1 = "";
        domainsubclass2 = "";
        domainsubclass3 = "";
        domainsubclass4 = "";
        domainsubclass5 = "";
        rangeName = "";
        rangeSubclassName = "";
        domain1Class = domain2Class = domain3Class = domain4Class = domain5Class = null;
    }

    /**
     * Collects the direct type name of each instance whose stripped name equals suoName, in list
     * order and with repeats kept; returns null when none match, and more than 50 matches overflow
     * the working array.
     */
    public String[] getInstanceTypes(ArrayList skifIs, JTextArea jTextArea1)
    {
      String pname;
      String[] iTypes = new String[50];
      Cls pc = null;
      int i, isp, typeCount = 0;
      Instance srs;

      for (isp=0; isp<skifIs.size(); isp++)
      {
        srs = (Instance)skifIs.get(isp);
        pname = srs.getName();
        int ind = pname.indexOf(EXTNchar);
        if (ind > 0)  pname = pname.substring(0, ind);  // strip off extension
        if (suoName.equals(pname))
        {
           pc = srs.getDirectType();
           iTypes[typeCount++] = pc.getName();
        }
      }

      if (typeCount > 0)   
      {
        String[] itypes = new String[typeCount];
        for (i=0;i<typeCount;i++) itypes[i] = iTypes[i]; 
        return itypes;
      }
      else return null;
    }


    /**
     * Needs addParent to have run first, else returns null. For parents "a" and "b" with instances
     * a_1 and a_2 of type T and b of type U, the result is [T, U]: each type name appears once
     * however many instances match.
     */
    public String[] getParentTypes(ArrayList skifIs)
    {
      String pname, dtname;
      String[] pTypes = new String[50];
      Cls pc = null;
      int i, j, matching, typeCount = 0;
      Instance srs;

      if (newParentCount < 1) return null;

      for (i=0; i<newParentCount; i++)
      {
        for (j=0; j<skifIs.size(); j++)
        {
          srs = (Instance)skifIs.get(j);
          pname = srs.getName();
          int ind = pname.indexOf(EXTNchar);
          if (ind > 0)  pname = pname.substring(0, ind);  // strip off extension
          // The direct type is read for every instance scanned, not just for the matching ones, so
          // each instance in skifIs must have one.
          pc = srs.getDirectType();
          dtname = pc.getName();
          if (parents[i].equals(pname))  // check for repeats, to eliminate
          {                              //  the many duplicates returned
            matching = 0;
            for (int k=0; k<typeCount; k++)
            {
              if (dtname.equals(pTypes[k])) { matching = 1; break; }
            }
            // Linear search of the types found so far keeps the result free of repeats; more than
            // 50 distinct types overflow pTypes.
            if (matching == 0) pTypes[typeCount++] = dtname;
          }
        }
      }
      if (typeCount > 0)   
      {
        String[] ptypes = new String[typeCount];
        for (i=0;i<typeCount;i++) ptypes[i] = pTypes[i]; 
        return ptypes;
      }
      else  return null;
    }



    /**
     * Copies the first cc child slot indices from sri, which must hold at least cc entries; with
     * cc of 0 childSlotIndex is left as it was, null after construction.
     */
    public void createChildren(int cc, int[] sri)
    {
      int k;
      childCount = cc;
      if (cc > 0)
      {
        childSlotIndex = new int[cc];
        for (k=0; k<cc; k++)
        {
           childSlotIndex[k] = sri[k];  // same index information, just no objects
        }
      }
    }

    /**
     * Appends at the next free parent position; the index it gets is the one later used by
     * addParentSlot(String, ...) for that parent.
     */
    void addParent(String p) { parents[newParentCount++] = p; }

    void addParentClass(Cls pc) { parentClass[parentClassCount++] = pc; }

    /**
     * Appends at position parentSlotCount, which is independent of the index a parent got from
     * addParent.
     */
    void addParentSlot(Slot ps) { parentSlot[parentSlotCount++] = ps; }

    /**
     * Returns the index of parent s among the added parents, storing the slot there if that
     * position is empty. Storing the same slot again returns the index without counting it twice;
     * an unknown parent name or a different slot already stored gives -1 and a message.
     */
    int addParentSlot(String s, Slot parentSlot2, JTextArea jTextArea1) 
    {  
       int psi = -1, i;
       boolean parentInList = false;
       for (i=0; i<newParentCount; i++)
       { 
         if (parents[i].equals(s)) { parentInList = true; psi = i; break; } 
       } 
       if (!parentInList)
       {
         jTextArea1.append(" ***PROG ERR*** 36: parent "+s+" not found for slot "+suoName+
                           " with parent count = "+newParentCount+"??\n");
         return -1;
       }
       else  // determine if an object already exists for that parent
       {   
          if (parentSlot[psi] == null) { parentSlot[psi] = parentSlot2; parentSlotCount++; }
          else if (parentSlot[psi] != parentSlot2) 
          { 
            jTextArea1.append(" ***PROG ERR*** 36b: stored slot for parent "+parentSlot[psi].getName()+
                " is not the same as the new slot "+s+"??\n");
            return -1;
          }
       }
       return psi;
    }


    boolean setParentSlot(Slot parentSlot2, int psi) 
    { 
       // Bounds are checked against the capacity parentCount, not against newParentCount, so a
       // position with no added parent name can still receive a slot.
       if ((psi >= parentCount) || (psi < 0)) return false;

       // Overwrites any slot already there and still increments parentSlotCount.
       parentSlot[psi] = parentSlot2;
       parentSlotCount++;
       return true; 
    }

    /**
     * Appends to relationTypes, whose capacity is the rtc given to the constructor.
     */
    void addInstance(String r) { relationTypes[relationTypeCount++] = r; }
    void addRelationType(String r) { allRelationTypes[allRelationTypeCount++] = r; }

    static Slot findSlot(String slotName, ArrayList skifSs)
    {
        int ii;
        Slot s = null;
        boolean isPresent = false;

        // Extensions are stripped on both sides, so "foo_2" matches the first slot named "foo" or
        // "foo_1" in skifSs.
        int ini = slotName.indexOf(EXTNchar);
        if (ini > 0) slotName = slotName.substring(0, ini);  // strip off extension        

        for (ii=0; ii<skifSs.size(); ii++)
        {
          s = (Slot)skifSs.get(ii);
          String ss = s.getName();
          ini = ss.indexOf(EXTNchar);
          if (ini > 0) ss = ss.substring(0, ini);  // strip off extension        
          if (ss.equals(slotName)) { isPresent = true; break; }
        }
        // A null result means no slot in the list matched; s alone cannot show this, because it
        // keeps the last slot scanned.
        if (isPresent) return s;
        else return null;
    }


   /**
    * existThisFlag and prevLinkedTo act as one-character out-values: their first character becomes
    * "y" when the slot already exists, and when s0 is already among its direct superslots. The
    * returned slot is linked under s0 in both cases.
    */
   static Slot createSubSlot(String slotName, Slot s0, Slot subSlot, ArrayList skifSs, JTextArea jTextArea1, 
       KnowledgeBase kb, StringBuffer existThisFlag, StringBuffer prevLinkedTo, ArrayList allFrames)
   {  // need to include kb for createSlot, slotName is unique string to create the subslot, (a subrel)

        Slot s;
        boolean exists = false;

        s = findSlot(slotName, skifSs);
        if (s != null) exists = true; 

        if (exists)   
        {  
           existThisFlag.replace(0,1,"y");  
           if (subSlot == null) jTextArea1.append(" ***ERR 17*** \'existing\' subslot "+slotName+
                                            " not indexed!\n");
           if (s != subSlot) 
            jTextArea1.append(" ***ERR*** 'existing' subslot "+slotName+" not equal to indexed slot??.\n");
              
           ArrayList superSlots = new ArrayList(s.getDirectSuperslots());
           boolean found = false;
           Slot ss;
           int i;

           for (i=0; i<superSlots.size(); i++)
           {
              ss = (Slot)superSlots.get(i);
              if (ss == s0)  { found = true; prevLinkedTo.replace(0,1,"y"); break; }
           }
           // An existing slot is still made a subslot of s0 if that link is missing, so calling
           // again for the same name adds no second link.
           if (!found) s.addDirectSuperslot(s0);  // the slot may already exist in the kb,
                        // but if our super entry hasn't been made, make it
           return s;
        }

        if (subSlot != null) jTextArea1.append(" ***ERR*** 'Non-existing' subslot "+slotName+
                                        " has an index!\n");
        // exists is false on this path, so the note always reads *new*.
        if ((slotName.equals("refers")) || (slotName.equals("parent")) || (slotName.equals("smaller"))) 
          jTextArea1.append(" ***NOTE 1163 *** Creating "+(exists?"*old*":"*new*")+" slot = "+slotName+
                          " at CreateSubSlot().\n");
        // The new slot takes s0's direct type, gets a name that uniqueName also inserts into
        // allFrames, and is added to skifSs so later findSlot calls find it.
        s = kb.createSlot(uniqueName(slotName, allFrames, jTextArea1), s0.getDirectType());
        skifSs.add(s);
        s.addDirectSuperslot(s0);
        return s;
   }




   /**
    * Writes the three own-slot values onto subSlot; pName becomes its :SUO-name and thisBlockNum
    * its :LOAD-SEQUENCE.
    */
   static void setSubSlotFacets(String pName, Slot subSlot, String subSlotDocs, int thisBlockNum)
   {   // set :DOCUMENTATION, :LOAD-SEQUENCE and :SUO-name of the subSlot
        ModelUtilities.setOwnSlotValue(subSlot, ":DOCUMENTATION", subSlotDocs);
        ModelUtilities.setOwnSlotValue(subSlot, ":LOAD-SEQUENCE", thisBlockNum);
        ModelUtilities.setOwnSlotValue(subSlot, ":SUO-name", pName);
   }








    static String uniqueName(String iName, ArrayList asFrames, JTextArea jTextArea1)
    // adds '_' suffix for possible name conflicts by the Protege Java API 
    // creates a unique name based on the actual allFrames array, and inserts it there
    //
    //  allFrames input must be sorted lexicographically for correct efficient
    //     behavior of java.util.Collections.binarySearch()
    {
       boolean found2 = false;
       int pf, pflast, ipflast;

        int ini = iName.indexOf(EXTNchar);
        String iName2 = iName;
        if (ini > 0) 
        {  // strip off any extension 
          iName2 = iName.substring(0,ini); 
          jTextArea1.append("*** ERR 57a *** "+iName+" passed to uniqueNames()!!!\n");
        }

       String pfname = iName2;
       // binarySearch returns -(insertion point)-1 for an absent name, so -pf-1 inserts it in
       // sorted order and the list stays sorted for later calls.
       pf = Collections.binarySearch(asFrames,pfname);
       if (pf < 0)  { asFrames.add(-pf-1,pfname); return pfname; }
       // The base name is present, so the next entry is examined; if the base is last, base_1 is
       // appended straight after it.
       pf = pf + 1;
       if (pf >= asFrames.size())   
       { 
         String sfname1 = iName2+EXTNchar+"1";
         asFrames.add(pf,sfname1);
         return sfname1; 
       }
       String s2 = iName2+EXTNchar+"1";
       pf = Collections.binarySearch(asFrames,s2);
       if (pf < 0)  { asFrames.add(-pf-1,s2); return s2; }
       // base_1 is present too; if it is last, base_2 is appended after it.
       pflast = pf+1;
       if (pflast >= asFrames.size())   
       { 
         String s3 = iName2+EXTNchar+"2";
         asFrames.add(pflast,s3); 
         return s3; 
       }
       String s4 = (String) asFrames.get(pflast);
       String prefix = iName2+EXTNchar;
       pfname = prefix+"2";
       // With [a, a_1, b] s4 is "b", so "a_2" is chosen. With [a, a_1, a_2, a_3, b] the loop
       // counts a_2 and a_3, giving ipflast 3, and the pre-increment yields "a_4".
       if (s4.startsWith(prefix))
       { 
         ipflast = 1;
         for (pf=pflast; pf<asFrames.size() && ((String) asFrames.get(pf)).startsWith(prefix); pf++)
         { 
            ipflast++;
         }
         pfname = prefix+(++ipflast);
         // Rechecks the counted run of prefixed names and moves to the next number whenever the
         // candidate is already among them.
         do
         {
           found2 = false;
           for (pf=pflast;pf<pflast+ipflast-2 && pf<asFrames.size();pf++)
           { 
              if (pfname.equals(asFrames.get(pf))) 
              { 
                 pfname = prefix+(++ipflast);
                 found2 = true;
                 break; 
              } 
           }
         } while (found2);
       }
       // The final binarySearch finds the sorted insertion point for the chosen name.
       pf = Collections.binarySearch(asFrames,pfname);
       if (pf >= 0)  
          jTextArea1.append("*** PROG ERR 66 *** "+pfname+" already in allFrames??!!\n");
       asFrames.add(-pf-1,pfname);
       return pfname;
    }


   int inheritDirectTypes(String newname, String oldname, ArrayList allFrames, 
        ArrayList skifIs, JTextArea jTextArea1, KnowledgeBase kb)
   {
            int i,j, iips;
            boolean found, found2;
            String pname;
            Cls dirType;
            Instance i2;
            String[] parentTypes, myTypes;

            int instanceCount = 0;
            // Only parent types that name an instance of the class "InheritableRelation" lead to
            // new instances; the kb must contain that class.
            Cls instanceCls = kb.getCls("InheritableRelation");
            ArrayList allInstances = new ArrayList(instanceCls.getInstances()); 
            // Both lookups run before any instance is created, so instances added below do not
            // change which types are handled.
            parentTypes = getParentTypes(skifIs);
            myTypes = getInstanceTypes(skifIs, jTextArea1);

            if ((parentTypes == null) || (parentTypes.length < 1))
            {  
              jTextArea1.append("  ***ERR 51 *** parents of slot "+newname+" have no instance types??\n");
              return 0;
            }
            else
            for (i=0; i<parentTypes.length; i++)
            {
               found = false;
               for (j=0; j<allInstances.size(); j++)
               {
                 i2 = (Instance)allInstances.get(j);
                 pname = i2.getName();
                 iips = pname.indexOf(EXTNchar);
                 if (iips > 0)  pname = pname.substring(0, iips);  // strip off extension
                 if (pname.equals(parentTypes[i]))  { found = true; break; }
               }
               if (found)
               { 
                  // The class used for the new instance is looked up by the parent type name
                  // itself.
                  dirType = kb.getCls(parentTypes[i]);
                  if ((myTypes != null) && (myTypes.length >= 1))
                  {
                    found2 = false;
                    for (j=0; j<myTypes.length; j++)
                    {
                      if (myTypes[j].equals(parentTypes[i]))  { found2 = true; break; } 
                    }
                    // An instance is created only for parent types the relation does not already
                    // have as an instance type.
                    if (!found2) 
                    {  
                      String instanceName = uniqueName(newname, allFrames, jTextArea1);
                      Instance new1 = kb.createInstance(instanceName, dirType); 
                      ModelUtilities.setOwnSlotValue(new1, ":documentation", blockDocs);
                      ModelUtilities.setOwnSlotValue(new1, ":LOAD-SEQUENCE", srBlock);
                      ModelUtilities.setOwnSlotValue(new1, ":SUO-name", suoName);
                      int mim = 0;
                      // The instance is linked to the first module instance in SkifTab whose name
                      // equals module; with no match no :isInModule value is set.
                      for (mim=0; mim<SkifTab.numModuleInstances; mim++) 
                         if (SkifTab.modInstance[mim].getName().equals(module))  
                         { 
                            ModelUtilities.setOwnSlotValue(new1, ":isInModule", SkifTab.modInstance[mim]);             
                            break;
                         }
                      // uniqueName returns the name unchanged only when it was not yet in
                      // allFrames.
                      if (instanceName.equals(newname)) jTextArea1.append("  ***PROG ERR 64*** Created duplicate name for "+newname+"!!!\n");
                      // check for 2 underscores
                      boolean foundmore = false;
                      String iaName = new1.getName();
                      int fi = iaName.indexOf(EXTNchar);
                      int la = iaName.lastIndexOf(EXTNchar);
                      // Differing first and last positions mean the name holds more than one '_';
                      // the message is also stored in SkifTab.errorMessage at errorCount.
                      if (fi != la)
                      {  SkifTab.errorMessage[SkifTab.errorCount] = 
                              "  ***ERR 62 *** Created instance "+iaName+" with two underscores!!\n";
                         jTextArea1.append(SkifTab.errorMessage[SkifTab.errorCount++]);
                         // Drops the last extension and looks for the remaining name in allFrames,
                         // printing up to two neighbours on each side of every match.
                         String iaName2 = iaName.substring(0,iaName.lastIndexOf(EXTNchar));
                         foundmore = false;
                         for (int ii=0; ii<allFrames.size(); ii++)
                         {
                           String frameName = (String) allFrames.get(ii);
                           if (frameName.equals(iaName2)) 
                           { 
                              jTextArea1.append("*** ERR 62b *** found "+allFrames.get(ii)+" in allFrames!!!\n");
                              for (int iii=Math.max(0, ii-2); iii<Math.min(allFrames.size(), ii+3); iii++)
                                 jTextArea1.append(allFrames.get(iii)+"  ");
                              jTextArea1.append("\n");
                              foundmore = true; 
                            }
                         }
                         if (!foundmore) jTextArea1.append("*** NOTE 62c *** Can't find anything in allFrames!!!\n");
                      } // end 2 underscores check
                      // Adding the instance to skifIs lets later getInstanceTypes and
                      // getParentTypes calls see it.
                      skifIs.add(new1); instanceCount++;
                    }
                  }
                  else
                  {
                    // The relation has no instance types yet, so every parent type that names an
                    // InheritableRelation instance gets a new instance.
                    String instanceName = uniqueName(newname, allFrames, jTextArea1); 
                    Instance new1 = kb.createInstance(instanceName, dirType);
                    ModelUtilities.setOwnSlotValue(new1, ":documentation", blockDocs);
                    ModelUtilities.setOwnSlotValue(new1, ":LOAD-SEQUENCE", srBlock);
                    ModelUtilities.setOwnSlotValue(new1, ":SUO-name", suoName);
                    int mim = 0;
                    for (mim=0; mim<SkifTab.numModuleInstances; mim++) 
                       if (SkifTab.modInstance[mim].getName().equals(module))  
                       { 
                          ModelUtilities.setOwnSlotValue(new1, ":isInModule", SkifTab.modInstance[mim]); 
                          break;
                       }
                    // check for 2 underscores
                    String iaName = new1.getName();
                    int fi = iaName.indexOf(EXTNchar);
                    int la = iaName.lastIndexOf(EXTNchar);
                    // Here a name with more than one '_' is only reported, not recorded in
                    // SkifTab.errorMessage.
                    if (fi != la)
                       jTextArea1.append("  ***ERR 61 *** Created instance "+iaName+" with two underscores!!\n");
                    skifIs.add(new1); instanceCount++; 
                  }
               }
            }
            // Counts the instances created in both branches; zero also results when no parent type
            // names an InheritableRelation instance.
            return instanceCount;
   }






//  Returns, without repeats, each second element of the pairs that is not
//  the first element of any pair.
  static String[] listTops(String[][] orderList)
  {

     // A null or empty list gives null; each row is a pair [a, b] and needs at least two entries.
     if (orderList == null) return null;
     int listLength = orderList.length;
     if (listLength < 1) return null; 

     String tops[] = new String[listLength];
     int numTops = 0;

//    take each "b" of a pair that is not listed as an "a" in any pair
     for (int ix=0; ix<listLength; ix++)
     {
        boolean isTop = true;
        // For pairs (x,y), (y,z), (w,z), y is the first element of (y,z) and is dropped, while z
        // is first of no pair and is kept once, giving [z].
        for (int ix2=0; ix2<listLength; ix2++)
        {
          if (orderList[ix][1].equals(orderList[ix2][0])) { isTop = false; break; }
        }
        if (isTop)   // include orderList[ix][1] in the list, if not already there
        {
          boolean isPresent = false;  // but have we already included it here?
          for(int ix3=0; ix3<numTops; ix3++)
          {
            if (tops[ix3].equals(orderList[ix][1])) { isPresent = true; break; } 
          }
          if (isPresent == false)  { tops[numTops++] = orderList[ix][1]; } 
        }
     }

     // Copies the found tops into an array of exactly numTops entries; when every second element
     // is also a first element, the result is empty rather than null.
     String tops2[] = new String[numTops];   // trim to the number found
     for (int i6 = 0; i6<numTops; i6++) tops2[i6] = tops[i6]; 
     return tops2;
  }

}
