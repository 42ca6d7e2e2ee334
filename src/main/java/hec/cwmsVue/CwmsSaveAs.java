/*
 * Save-as dialog for DSS data that keeps the shared pathname object _path in step with the
 * full-pathname text field and the six part fields. An edit in either place is copied into _path,
 * and the base class setText is called afterwards. getPathname also pulls in any field edits that
 * never fired an action, so callers get the current pathname.
 */
package hec.cwmsVue;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.SaveAs;
import hec.heclib.dss.DSSPathname;
import hec.io.TimeSeriesContainer;

public class CwmsSaveAs extends SaveAs
{
	
	public CwmsSaveAs(CwmsListSelection cwmsListSelection, CombinedDataManager dataManager, TimeSeriesContainer timeSeriesContainer)
	{
		super(cwmsListSelection, dataManager, timeSeriesContainer);
	}
	
	protected void pathnameTextField_ActionPerformed()
	{
		String E;
		String D;
		
		// For time series the D and E parts are kept from the current path, so typing a full
		// pathname cannot change them; other data takes the typed pathname whole.
		if (_dataContainer instanceof TimeSeriesContainer)
		{
			D = _path.dPart();
			E = _path.ePart();
		
			_path.setPathname(pathnameTextField.getText());
			_path.setDPart(D);
			_path.setRealEPart(E);
		}
		else
		{
			_path.setPathname(pathnameTextField.getText());
		}
		
		setText();
	}

	protected void partTextField_ActionPerformed(Object comp)
	{
		// Only the part field that fired the event is copied into _path; the E part goes through
		// setRealEPart, as in the pathname handler.
		if (comp == APartTextField)
		{
			_path.setAPart(APartTextField.getText());
		}
		else if (comp == BPartTextField)
		{
			_path.setBPart(BPartTextField.getText());
		}
		else if (comp == CPartTextField)
		{
			_path.setCPart(CPartTextField.getText());
		}
		else if (comp == DPartTextField)
		{
			_path.setDPart(DPartTextField.getText());
		}
		else if (comp == EPartTextField)
		{
			_path.setRealEPart(EPartTextField.getText());
		}
		else if (comp == FPartTextField)
		{
			_path.setFPart(FPartTextField.getText());
		}
		
		setText();
	}

	/*
	 * (non-Javadoc)
	 * @see hec.dssgui.SaveAs#getPathname()
	 */
	@Override
	public DSSPathname getPathname()
	{
		// The full pathname is applied first and the part fields after it, so a part field whose
		// text differs from the typed pathname wins.
		if (! _path.pathname().equals(pathnameTextField.getText()))
		{
			_path.setPathname(pathnameTextField.getText());
		}
		if (! _path.aPart().equals(APartTextField.getText()))
		{
			_path.setAPart(APartTextField.getText());
		}
		if (! _path.bPart().equals(BPartTextField.getText()))
		{
			_path.setBPart(BPartTextField.getText());
		}
		if (! _path.cPart().equals(CPartTextField.getText()))
		{
			_path.setCPart(CPartTextField.getText());
		}
		if (! _path.dPart().equals(DPartTextField.getText()))
		{
			_path.setDPart(DPartTextField.getText());
		}
		if (! _path.ePart().equals(EPartTextField.getText()))
		{
			_path.setRealEPart(EPartTextField.getText());
		}
		if (! _path.fPart().equals(FPartTextField.getText()))
		{
			_path.setFPart(FPartTextField.getText());
		}
		setText();
		
		return _path;
	}
	
}
