/*
 * Plot panel tied to a DiversionRulePanel. Its popup plot opens only when that owner holds a rule,
 * and the popup's title carries the rule's name.
 */
package hec.rss.client;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanel;
import hec.rss.model.OpRule;

class MyG2dPanel extends G2dPanel
{
    final DiversionRulePanel owner;
    MyG2dPanel(DiversionRulePanel panel)
    {
        super();
        owner = panel;
    }
    public void showPopupPlot()
    {
        if(owner._rule== null) return;

        G2dDialog dlg = createPopupPlot();
        OpRule rule = owner._rule;


        rule.getSystem().getNameForKeyString(rule.getController().getName());

        dlg.setTitle("Diversion Function:    "+rule.getName());
        dlg.setVisible(true);
   }

  }
