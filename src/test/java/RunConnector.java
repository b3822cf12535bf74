/*
 * Passes five positional strings to the connector's setters, keyed by setter name, and executes it
 * through Bonita's ConnectorExecutor. The result is the output map; main prints that map for
 * command-line arguments.
 */
import java.util.HashMap;
import java.util.Map;

import org.ow2.bonita.definition.activity.ConnectorExecutor;

// Runs the connector in the engine
public class RunConnector {
	public static Map<String, Object> run(String... inputs) throws Exception {
		String[] setters = { "setAlfresco_host", "setAlfresco_port", "setAlfresco_username", "setAlfresco_password", "setSite_name" };
		Map<String, Object[]> parameters = new HashMap<String, Object[]>();
		for (int i = 0; i < setters.length; i++) {
			// Inputs follow the order of setters: host, port, username, password, site name. Fewer
			// than five throw ArrayIndexOutOfBoundsException.
			parameters.put(setters[i], new Object[] { inputs[i] });
		}
		return ConnectorExecutor.executeConnector(new GetUrlFromSiteName(), parameters);
	}

	public static void main(String[] args) throws Exception {
		System.out.println(run(args));
	}
}
