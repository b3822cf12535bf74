/*
 * Starts stubs/AlfrescoStub.java in its own JVM before any test and reads the listening port from
 * the first line it prints. Each test then drives the connector through RunConnector against that
 * port. The tests cover a padded title that should still give the expected site_url, an unknown
 * title, and a wrong password.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class GetUrlFromSiteNameTest {
	private static Process alfresco;
	private static String port;

	@BeforeClass
	public static void startAlfresco() throws Exception {
		// Port "0" lets the OS pick a free port. The source file is run directly, which needs Java
		// 11 or later, and its relative path needs the project root as the working directory.
		alfresco = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AlfrescoStub.java", "0").redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(alfresco.getInputStream())).readLine();
		// The port is the text after the last space, so "... listening on port 54321" gives
		// "54321".
		port = line.substring(line.lastIndexOf(' ') + 1);
	}

	@AfterClass
	public static void stopAlfresco() {
		alfresco.destroy();
	}

	@Test
	public void givesUrlOfSiteWhoseTitleMatches() throws Exception {
		assertEquals("sales-support", RunConnector.run("localhost", port, "admin", "admin", " Sales - Support ").get("site_url"));
	}

	@Test
	public void failsOnUnknownTitleAndRefusedCredentials() {
		assertEquals("error with aquiring logged user url", assertThrows(RuntimeException.class, () -> RunConnector.run("localhost", port, "admin", "admin", "Unknown Site")).getMessage());
		assertThrows(RuntimeException.class, () -> RunConnector.run("localhost", port, "admin", "wrong", "Marketing Site"));
	}
}
