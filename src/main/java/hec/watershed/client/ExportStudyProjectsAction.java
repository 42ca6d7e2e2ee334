/*
 * Menu action that finds the workspace's study list, points the condition list at the open study,
 * and opens a modal export dialog filled with the current condition.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.watershed.model.Condition;
import hec.watershed.model.ConditionDataList;
import hec.watershed.model.Study;
import hec.watershed.model.StudyDataList;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the export of the study's configuration elements and stations to shapefiles, on the
 * configurations of the workspace's study.
 */
@SuppressWarnings("serial")
public class ExportStudyProjectsAction extends AbstractAction
{
	public ExportStudyProjectsAction()
	{
		super("Export to Shapefiles...");
	}

	public void actionPerformed(ActionEvent e)
	{
		ClientWorkspace ws = ClientApp.Workspace();
		StudyDataList studies = ws == null ? null : (StudyDataList) ws.getCommonDataList(Study.class.getName(), "");
		// A missing workspace and a workspace without a study list both end here with an error
		// message.
		if (studies == null)
		{
			ClientApp.app().postError("The workspace has no study.", "Export to Shapefiles");
			return;
		}
		ConditionDataList conditions = (ConditionDataList) ws.getCommonDataList(Condition.class.getName(), "");
		// The condition list must be set to the open study before its current condition is read
		// for the form.
		conditions.init(studies.getOpenStudy());
		ExportStudyProjectsDialog dlg = new ExportStudyProjectsDialog(ClientApp.frame(), true);
		dlg.fillForm(conditions.getCurrentCondition());
		// The dialog is modal, so this call returns only after the dialog closes.
		dlg.setVisible(true);
	}
}
