/*
 * Stand-in for the channel's web service (http://<host>/Ipad/servis.ashx?process=P) and for
 * the image hosts its answers name; the real servers cannot be reached here. It listens on
 * 127.0.0.1 and is reached as the JVM's http proxy (http.proxyHost/http.proxyPort), so it
 * receives each request's absolute url. Its answers live in stubs/data/servis.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ChannelService {
	private static final Pattern DAY = Pattern.compile("Gun=\"(\\d)\"");
	/** The height of every image placeholder; the app's own art is drawn from shapes. */
	public static final int PLACEHOLDER_HEIGHT = 5;
	private static ChannelService running;

	private final HttpServer server;
	private final Path data = Paths.get("stubs", "data", "servis");
	// each image url served, in order: its placeholder is (index + 1) pixels wide, in a colour of its own
	private final List<String> images = new ArrayList<String>();

	private ChannelService() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the stand-in once and points the JVM's http proxy at it. */
	public static synchronized ChannelService start() throws IOException {
		if (running == null) {
			running = new ChannelService();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
		return running;
	}

	/** The url of the image whose placeholder is this wide, else null. */
	public synchronized String imageUrl(int width) {
		return width >= 1 && width <= images.size() ? images.get(width - 1) : null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath() == null ? "" : uri.getPath();
		if (path.endsWith("/Ipad/servis.ashx")) {
			String process = parameter(uri, "process");
			byte[] body = answer(process == null ? "" : process, parameter(uri, "productid"))
					.getBytes(StandardCharsets.UTF_8);
			send(exchange, 200, "text/xml; charset=utf-8", body);
		} else if (path.matches(".*\\.(jpg|jpeg|png|gif)")) {
			send(exchange, 200, "image/png", placeholder(uri.toString()));
		} else {
			send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	private String answer(String process, String productId) throws IOException {
		Path file = data.resolve(process + ".xml");
		if (!process.matches("[a-z]+") || !Files.exists(file)) {
			return "<servis/>";
		}
		String xml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		if (process.endsWith("ozet")) {
			// only the detail of that product
			StringBuilder out = new StringBuilder("<servis>\n");
			for (String line : xml.split("\n")) {
				if (line.startsWith("<Detay ") && line.contains("ProductID=\"" + productId + "\"")) {
					out.append(line).append('\n');
				}
			}
			return out.append("</servis>\n").toString();
		}
		if (process.equals("yayinakisi")) {
			// the programmes of the current week, Monday to Sunday
			LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
			Matcher m = DAY.matcher(xml);
			StringBuffer out = new StringBuffer();
			while (m.find()) {
				m.appendReplacement(out, "Tarih=\"" + monday.plusDays(Integer.parseInt(m.group(1))) + "\"");
			}
			m.appendTail(out);
			return out.toString();
		}
		return xml;
	}

	private static String parameter(URI uri, String name) {
		String query = uri.getRawQuery();
		if (query == null) {
			return null;
		}
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return null;
	}

	private synchronized byte[] placeholder(String url) throws IOException {
		int index = images.indexOf(url);
		if (index < 0) {
			images.add(url);
			index = images.size() - 1;
		}
		return solidPng(index + 1, PLACEHOLDER_HEIGHT, Color.HSBtoRGB(index * 0.13f, 0.5f, 0.6f));
	}

	/** A PNG of that size in one colour (ARGB; 0 is fully transparent). */
	public static byte[] solidPng(int width, int height, int argb) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, argb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
