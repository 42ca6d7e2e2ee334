/*
 * Adapts a remote RmiFileManager to the FileOpener interface, so callers can open, create, lock
 * and unlock files and list files and drives on the remote side. Each method forwards one remote
 * call and catches RemoteException. On that exception it prints the error to standard output and
 * returns null or false instead of throwing.
 */
package hec.dssgui;

import hec.appInterface.FileOpener;
import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.Identifier;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

public class FileManagerOpener implements FileOpener 
{

	/**
	 * Constructor 
	 */
	public FileManagerOpener(RmiFileManager fmEjb, String officeId)
	{
		fileManager = fmEjb;
		this.officeId = officeId;
	}

	@Override
	public Identifier openFile(Identifier fileId, boolean useIdentifierString) 
	{
		Identifier opened = null;
		try 
		{
			// The office id comes from the constructor. A null from the remote call and a failed
			// call both reach the caller as null, so the two cannot be told apart.
			opened = fileManager.openFile(officeId, fileId);
		} catch (RemoteException e) 
		{
			System.out.println("Error opening file: " + fileId.getPath() + " Error: " +
										e.getMessage());
		}
		return opened;
	}

	@Override
	public Identifier createFile(Identifier fileId) 
	{
		Identifier newFile = null;
		try 
		{
			newFile = fileManager.newFile(officeId, fileId);
		} catch (RemoteException e) 
		{
			System.out.println("Error creating file: " + fileId.getPath() + " Error: " +
											e.getMessage());
		}
		return newFile;
	}

	@Override
	public boolean lockFile(Identifier fileId, FileLock lock) 
	{
		boolean success = false;
		try 
		{
			// Unlike open, create and the list calls, locking passes no office id, and only the
			// identifier and the lock go to the remote manager.
			success = fileManager.lockFile(fileId, lock);
		} catch (RemoteException e) 
		{
			System.out.println("Error locking file: " + fileId.getPath() +
											" Error:" + e.getMessage());
		}
		return success;
	}

	@Override
	public boolean unlockFile(Identifier fileId, FileLock lock) 
	{
		boolean success = false;
		try 
		{
			success = fileManager.unlockFile(fileId, lock);
		} catch (RemoteException e) 
		{
			System.out.println("Error unlocking file: " + fileId.getPath() +
											   " Error: " + e.getMessage());
		}
		return success;
	}

	@Override
	public List getFileList(String folder, String extension) 
	{
		Vector fileList = null;
		try 
		{
			// The remote Vector is returned as it is, raw-typed. On RemoteException the caller
			// gets null, not an empty list.
			fileList = fileManager.getRemoteFileIDList(officeId, folder, extension);
		} catch (RemoteException e) 
		{
			System.out.println("Error getting file list for " + folder + " Error: " +
								e.getMessage());
		}
		return fileList;
	}

	@Override
	public List getDriveList() 
	{
		Vector driveList = null;
		try 
		{
			driveList = fileManager.getRemoteDriveIDList(officeId);
		} catch (RemoteException e) 
		{
			System.out.println("Error getting drive list. Error: " + e.getMessage());
		}
		return driveList;
	}

	private RmiFileManager fileManager;
	private String officeId;

}
