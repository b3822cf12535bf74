// Stands in for an Alfresco server: answers GET /alfresco/service/api/people/{user}/sites from stubs/sites.txt.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

public class AlfrescoStub {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/alfresco/service/api/people/", exchange -> {
			String user = exchange.getRequestURI().getPath().split("/")[5];
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			String creds = auth == null ? "" : new String(Base64.getDecoder().decode(auth.substring(6).trim()));
			StringBuilder sites = new StringBuilder();
			for (String line : Files.readAllLines(Paths.get("stubs", "sites.txt"))) {
				String[] site = line.split(":", 4);
				if (site[0].equals(user) && creds.equals(user + ":" + site[1])) {
					sites.append(sites.length() > 0 ? "," : "").append("{\"title\":\"").append(site[3])
						.append("\",\"url\":\"/alfresco/service/api/sites/").append(site[2]).append("\"}");
				}
			}
			boolean known = sites.length() > 0;
			byte[] body = ("[" + sites + "]").getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			// A valid user with no sites gets 401 here, the same as wrong credentials; Alfresco
			// itself answers such a user with 200 and an empty list.
			exchange.sendResponseHeaders(known ? 200 : 401, known ? body.length : -1);
			if (known) exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("Alfresco stand-in listening on port " + server.getAddress().getPort());
	}
}
