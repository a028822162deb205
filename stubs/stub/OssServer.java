package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Aliyun's OSS server (out of reach here): keeps objects in memory on 127.0.0.1.
 * PUT /bucket/key stores the body; GET /bucket/key answers it, or 404 NoSuchKey.
 */
public class OssServer {
	/** Starts the server on the port (0 picks a free one) and returns it. */
	public static HttpServer start(int port) throws IOException {
		final Map<String, byte[]> objects = new ConcurrentHashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			int status = 200;
			byte[] body = new byte[0];
			// Every method but PUT is answered as a GET, unlike OSS, where DELETE removes the
			// object.
			if (exchange.getRequestMethod().equals("PUT")) {
				objects.put(path, exchange.getRequestBody().readAllBytes());
			} else if (objects.containsKey(path)) {
				body = objects.get(path);
			} else {
				status = 404;
				exchange.getResponseHeaders().set("Content-Type", "application/xml");
				body = "<Error><Code>NoSuchKey</Code></Error>"
						.getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
