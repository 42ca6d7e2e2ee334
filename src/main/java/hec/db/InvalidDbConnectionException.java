/*
 * Exception for a DbConnection whose database url is missing or invalid, with the message rebuilt
 * from that connection on each getMessage call.
 */
package hec.db;

/**
 * Thrown to indicate an error setting up the database connection.
 * 
 */
public class InvalidDbConnectionException extends DbException
{
	private static final long serialVersionUID = 4683472816094334039L;
	private DbConnection dbConnection;

	public InvalidDbConnectionException(DbConnection dbConnection) {
		super(dbConnection.getPluginKey());
		this.dbConnection = dbConnection;
	}
	
	@Override
	public String getMessage()
	{
		StringBuffer sb = new StringBuffer();
		// A null url gives "Database url is undefined for plugin, K." for plugin key K. Otherwise
		// the url itself is named as invalid.
		if(dbConnection.getDatabaseUrl() == null)
		{
			sb.append("Database url is undefined for plugin, ");
			sb.append(dbConnection.getPluginKey());
			sb.append(".");
		}
		else
		{
			sb.append("Database url, ");
			sb.append(dbConnection.getDatabaseUrl());
			sb.append(", is invalid for plugin, ");
			sb.append(dbConnection.getPluginKey());
			sb.append(".");
		}
		
		return sb.toString();
	}
}
