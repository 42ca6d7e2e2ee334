/*
 * Interface supplying the project name, write file name, record name, provider and location for
 * output.
 */
package hec.metvue.client;

public abstract interface IDataWrite
{
  public abstract String getPrjName();

  public abstract String getWriteFileName(boolean flag);

  public abstract String getWriteRecordName();

  public abstract String getProvider();

  public abstract String getLocation();
}
