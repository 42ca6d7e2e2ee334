// Stand-in for hec.security.AuthenticationServiceDefinition of the outside HEC security library (not served by any registry).
package hec.security;

import java.io.Serializable;
import java.util.Properties;

/**
 * The type of the authentication service to use and the properties it is started with.
 */
public class AuthenticationServiceDefinition implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final String _type;
	private final Properties _properties = new Properties();

	public AuthenticationServiceDefinition(String type)
	{
		_type = type;
	}

	public String getAuthenticationServiceType()
	{
		return _type;
	}

	public void putProperty(String name, String value)
	{
		_properties.setProperty(name, value);
	}

	public String getProperty(String name)
	{
		return _properties.getProperty(name);
	}
}
