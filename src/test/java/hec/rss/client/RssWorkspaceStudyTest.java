/*
 * Opens the reservoir client twice on the same workspace folder and checks that the study data
 * list has one open study, created on the first open and stored as study/Study.dat. On the second
 * open the list should read back that same study rather than make another.
 */
package hec.rss.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.client.b7;
import hec.watershed.model.Study;
import hec.watershed.model.StudyDataList;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The local reservoir workspace: its server-side workspace gives the client the study data list,
 * whose study a new network takes, kept in the workspace across a reopening.
 */
class RssWorkspaceStudyTest
{
	@TempDir
	Path dir;

	/**
	 * Points user.home at a home whose app.properties names the workspace, then starts the app,
	 * which opens it. Each call replaces the app, so the second call reopens the folder.
	 */
	private ClientWorkspace open(Path ws) throws Exception
	{
		Path home = dir.resolve("home");
		Files.createDirectories(home.resolve(".rss"));
		Files.writeString(home.resolve(".rss/app.properties"), "LastWorkspace=" + ws.toString().replace("\\", "/"));
		System.setProperty("user.home", home.toString());
		ClientApp.setApp(new RSS(new b7()));
		return ClientApp.Workspace();
	}

	@Test
	void studyIsMadeOnceAndReopened() throws Exception
	{
		Path ws = Files.createDirectories(dir.resolve("ws"));
		String home = System.getProperty("user.home");
		try
		{
			ClientWorkspace workspace = open(ws);
			StudyDataList list = (StudyDataList) workspace.getDataListContainer().getDataList(Study.class.getName());
			Study study = list.getOpenStudy();
			assertNotNull(study);
			// The first open must write the study file into the workspace.
			assertTrue(new File(ws.toFile(), "study/Study.dat").isFile());

			// After reopening, the list holds exactly one study, with the name from the first
			// open.
			StudyDataList again = (StudyDataList) open(ws).getDataListContainer().getDataList(Study.class.getName());
			assertEquals(1, again.getObjects().length);
			assertEquals(study.getName(), again.getOpenStudy().getName());
		}
		finally
		{
			System.setProperty("user.home", home);
		}
	}
}
