// Stand-in for hec.security.UserGroupList of the outside HEC security library (not served by any registry).
package hec.security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The privilege groups a user belongs to, each with the office it belongs to (null for none).
 */
public class UserGroupList implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final List<String[]> _groups = new ArrayList<>();

	public void add(String groupId, String officeId)
	{
		_groups.add(new String[] {groupId, officeId});
	}

	/**
	 * The offices of the groups, each once.
	 */
	public Set<String> getGroupOfficeIdSet()
	{
		Set<String> offices = new LinkedHashSet<>();
		for (String[] group : _groups)
		{
			if (group[1] != null)
			{
				offices.add(group[1]);
			}
		}
		return offices;
	}
}
