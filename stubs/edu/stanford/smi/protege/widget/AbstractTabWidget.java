// Stand-in for Protégé 3, the host program that loads the tab: the panel that a tab extends. The
// host hands it the project's knowledge base, then calls initialize().
package edu.stanford.smi.protege.widget;

import edu.stanford.smi.protege.model.KnowledgeBase;

import javax.swing.JPanel;

public abstract class AbstractTabWidget extends JPanel
{
    private String label;
    KnowledgeBase knowledgeBase;

    public abstract void initialize();

    public void setLabel(String label) { this.label = label; }

    public String getLabel() { return label; }

    public KnowledgeBase getKnowledgeBase() { return knowledgeBase; }
}
