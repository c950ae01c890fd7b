// Stand-in for the list web site that firstclass reads, which is out of reach here.
// On loopback it serves /list?pn=N: the entries of the data file (a line an entry:
// title|site-relative article link|thumbnail file) from offset pn (0 when there is none),
// 12 a page, in the markup that firstclass parses; and /img/<file>: a thumbnail's bytes,
// read beside the data file.
// Run: java stubs/ListSite.java [port] [data file]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class ListSite {
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		Path data = Path.of(args.length > 1 ? args[1] : "stubs/list.txt");
		List<String> entries = Files.readAllLines(data);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/list", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			int pn = query != null && query.startsWith("pn=") ? Integer.parseInt(query.substring(3)) : 0;
			String img = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/img/";
			StringBuilder page = new StringBuilder("<html><body><div class=\"exp-pic-list-container\">"
					+ "<div class=\"new-exp-pic-list\">");
			for (int i = pn; i < Math.min(pn + 12, entries.size()); i++) {
				String[] entry = entries.get(i).split("\\|");
				page.append("<dl><dt><a href=\"").append(entry[1]).append("\"><img src=\"").append(img)
						.append(entry[2]).append("\"></a></dt><dd>").append(entry[0]).append("</dd></dl>");
			}
			page.append("</div></div></body></html>");
			send(exchange, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/img/", exchange -> send(exchange, "image/png",
				Files.readAllBytes(data.resolveSibling(exchange.getRequestURI().getPath().substring(5)))));
		server.start();
		System.out.println("listening on http://127.0.0.1:" + port + "/list");
	}

	static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
