// Stand-in for Protégé 3, the host program that loads the tab: builds the knowledge base of a
// SUO-KIF project, hands it to a new SkifTab and shows the tab in a window.
package edu.stanford.smi.protege.widget;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.KnowledgeBase;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import zenvilia.SkifTab;

public class TabLauncher
{
    /** The frames that a Protégé project of SUO-KIF holds for the tab. */
    public static KnowledgeBase createKnowledgeBase()
    {
        KnowledgeBase kb = new KnowledgeBase();
        Cls inheritable = kb.createCls("InheritableRelation");
        Cls transitive = kb.createCls("TransitiveRelation");
        kb.createCls(":Module");
        kb.createInstance("TransitiveRelation_1", inheritable);
        kb.createSlot("located", null);
        kb.createInstance("located_1", transitive);
        return kb;
    }

    public static SkifTab createTab(KnowledgeBase kb)
    {
        SkifTab tab = new SkifTab();
        ((AbstractTabWidget) tab).knowledgeBase = kb;
        tab.initialize();
        return tab;
    }

    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(() -> {
            SkifTab tab = createTab(createKnowledgeBase());
            JTabbedPane tabs = new JTabbedPane();
            tabs.addTab(tab.getLabel(), tab);
            JFrame frame = new JFrame("Protégé 3 stand-in");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(tabs);
            frame.pack();
            frame.setVisible(true);
        });
    }
}
