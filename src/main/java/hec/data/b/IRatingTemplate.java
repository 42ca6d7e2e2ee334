/*
 * Read-only view of a rating template: the office, the ordered independent parameters, the
 * dependent parameter and the template version.
 */
package hec.data.b;

import hec.data.Parameter;
import hec.data.Version;

import java.util.List;

/**
 * A rating template: the independent parameters, the dependent parameter and the template
 * version, for one office.
 */
public interface IRatingTemplate
{
	public hec.data.DbOfficeId getOfficeId();

	public List<Parameter> getIndependentParameterList();

	public Parameter getDependentParameter();

	public Version getTemplateVersion();
}
