/* Stands in for the geonames site sws.geonames.org (not reachable from here), as an HTTP proxy for it. */
package eu.fentenex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves the RDF files of a folder by the path of the requested URL: a request for
 * http://sws.geonames.org/6255148/contains.rdf is answered with &lt;folder&gt;/6255148/contains.rdf. Point a JVM at it
 * with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=&lt;port&gt;.
 */
public final class GeonamesStandInServer {

	private GeonamesStandInServer() {
	}

	/** Starts serving the folder on 127.0.0.1 at the port (0: a free one, see getAddress()). */
	public static HttpServer start(final File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, exchange.getRequestURI().getPath());
				boolean inFolder = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
				byte[] body = inFolder && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
				exchange.getResponseHeaders().set("Content-Type", "application/rdf+xml");
				exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
				try (OutputStream outputStream = exchange.getResponseBody()) {
					if (body != null) {
						outputStream.write(body);
					}
				}
			}
		});
		server.start();
		return server;
	}

	/** Arguments: the folder and the port. */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Serving " + args[0] + " at " + server.getAddress());
	}
}
