// Stand-in for hec.lang.UserManagementExceptionList of the outside HEC library (not served by any registry).
package hec.lang;

import java.util.ArrayList;
import java.util.List;

/**
 * The failures of the listeners of one user-management event, thrown together.
 */
public class UserManagementExceptionList extends Exception
{
	private final List<UserManagementException> _exceptions = new ArrayList<>();

	public UserManagementExceptionList(UserManagementException exception)
	{
		add(exception);
	}

	public void add(UserManagementException exception)
	{
		_exceptions.add(exception);
	}

	@Override
	public String getMessage()
	{
		StringBuilder sb = new StringBuilder();
		for (UserManagementException exception : _exceptions)
		{
			if (sb.length() > 0)
			{
				sb.append('\n');
			}
			sb.append(exception.getMessage());
		}
		return sb.toString();
	}
}
