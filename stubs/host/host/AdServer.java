/*
 * Stand-in for the ad server that the com.lanvirio.sdk client asks (MadsHttpClient always
 * uses https on port 443 of the host that MadsSettings names), which is not rebuilt. It listens
 * on port 443 of this machine's loopback, with a key for localhost made when it starts and
 * which this JVM is told to trust, and on port 80 for plain image fetches. POST /req/ with the
 * form field "xml" answers the first ad of stubs/data/ads.xml whose zone is the request's
 * zoneid and which fits its maximum width and height, or MADSNOAD; it serves each ad's image
 * as a PNG of the ad's size in one colour and each tracking pixel as a transparent one, and
 * counts the hits on each tracking pixel with the X-MADS-REQUESTTIME they carried.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AdServer {
	private static final String STORE_PASSWORD = "adserver";
	private static AdServer running;

	private final HttpServer server;
	private final HttpsServer secureServer;
	private final NodeList inventory;
	/** Each hit on a tracking pixel: its path, and the X-MADS-REQUESTTIME header or null. */
	public final List<String[]> pixelHits = new ArrayList<String[]>();

	private AdServer() throws Exception {
		inventory = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new java.io.File("stubs/data/ads.xml")).getElementsByTagName("ad");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/", this::handle);
		server.start();
		secureServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		secureServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
		secureServer.createContext("/", this::handle);
		secureServer.start();
	}

	/** A key pair for localhost made by the JDK's keytool, and this JVM's trust in it. */
	private static SSLContext tls() throws Exception {
		Path folder = Files.createTempDirectory("adserver");
		folder.toFile().deleteOnExit();
		Path store = folder.resolve("localhost.p12");
		store.toFile().deleteOnExit();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "localhost", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
				"-validity", "2", "-keystore", store.toString(), "-storepass", STORE_PASSWORD)
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool could not make the stand-in's key");
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(store)) {
			keys.load(in, STORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
		keyManagers.init(keys, STORE_PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), null, null);
		System.setProperty("javax.net.ssl.trustStore", store.toString());
		System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
		return context;
	}

	public static synchronized AdServer start() throws Exception {
		if (running == null) {
			running = new AdServer();
		}
		return running;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String base = (exchange instanceof HttpsExchange ? "https://" : "http://")
				+ exchange.getRequestHeaders().getFirst("Host");
		if (path.equals("/req/") && exchange.getRequestMethod().equals("POST")) {
			String answer = answer(requestXml(exchange.getRequestBody()), base);
			ChannelService.send(exchange, 200, "text/xml; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/ads/") && ad(path.substring(5).replace(".png", "")) != null) {
			Element ad = ad(path.substring(5).replace(".png", ""));
			ChannelService.send(exchange, 200, "image/png", ChannelService.solidPng(
					Integer.parseInt(ad.getAttribute("width")), Integer.parseInt(ad.getAttribute("height")), 0xFF3F51B5));
		} else if (path.startsWith("/pixel/")) {
			synchronized (pixelHits) {
				pixelHits.add(new String[] { path, exchange.getRequestHeaders().getFirst("X-MADS-REQUESTTIME") });
			}
			ChannelService.send(exchange, 200, "image/png", ChannelService.solidPng(1, 1, 0));
		} else {
			ChannelService.send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	private static String requestXml(InputStream body) throws IOException {
		String form = new String(body.readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : form.split("&")) {
			if (pair.startsWith("xml=")) {
				return URLDecoder.decode(pair.substring(4), "UTF-8");
			}
		}
		return "";
	}

	private String answer(String requestXml, String base) {
		try {
			Element request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(requestXml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			int maxWidth = max(request, "width");
			int maxHeight = max(request, "height");
			for (int i = 0; i < inventory.getLength(); i++) {
				Element ad = (Element) inventory.item(i);
				if (ad.getAttribute("zone").equals(request.getAttribute("zoneid"))
						&& Integer.parseInt(ad.getAttribute("width")) <= maxWidth
						&& Integer.parseInt(ad.getAttribute("height")) <= maxHeight) {
					String name = ad.getAttribute("name");
					return "<ad><imageurl>" + base + "/ads/" + name + ".png</imageurl>"
							+ "<clickurl>" + base + "/click/" + name + "</clickurl>"
							+ "<trackingpixelurl>" + base + "/pixel/" + name + "</trackingpixelurl></ad>";
				}
			}
		} catch (Exception e) {
			// an unreadable request gets no ad
		}
		return "MADSNOAD";
	}

	private static int max(Element request, String tag) {
		return Integer.parseInt(((Element) request.getElementsByTagName(tag).item(0)).getAttribute("max"));
	}

	private Element ad(String name) {
		for (int i = 0; i < inventory.getLength(); i++) {
			if (((Element) inventory.item(i)).getAttribute("name").equals(name)) {
				return (Element) inventory.item(i);
			}
		}
		return null;
	}
}
