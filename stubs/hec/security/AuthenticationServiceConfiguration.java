// Stand-in for hec.security.AuthenticationServiceConfiguration of the outside HEC security library (not served by any registry).
package hec.security;

import org.jdom.Element;

/**
 * The login server's choice of authentication service, read from an element such as
 * {@code <authentication-service type="FILE"><property name="n" value="v"/></authentication-service>}.
 */
public class AuthenticationServiceConfiguration
{
	private final AuthenticationServiceDefinition _definition;

	public AuthenticationServiceConfiguration(Element element)
	{
		_definition = new AuthenticationServiceDefinition(element.getAttributeValue("type", AuthenticationType.FILE.name()));
		for (Object child : element.getChildren("property"))
		{
			Element property = (Element) child;
			_definition.putProperty(property.getAttributeValue("name"), property.getAttributeValue("value"));
		}
	}

	private AuthenticationServiceConfiguration(AuthenticationServiceDefinition definition)
	{
		_definition = definition;
	}

	/**
	 * The password-file service with no properties.
	 */
	public static AuthenticationServiceConfiguration getDefault()
	{
		return new AuthenticationServiceConfiguration(new AuthenticationServiceDefinition(AuthenticationType.FILE.name()));
	}

	public AuthenticationServiceDefinition getAuthenticationServiceDefinition()
	{
		return _definition;
	}
}
