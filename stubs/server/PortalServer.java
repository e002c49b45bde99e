/*
 * Stand-in for the servers the app talks to and that can't be had here: the home-phone account
 * portal (the host in LoginHelper's and FeaturesHelper's URLs), the app's registration server
 * (/calleasier/gcm/register/ and /unregister/) and its feedback server (/about/savefeedback.php).
 * One HTTPS server on 127.0.0.1:443 answers for all three host names (stubs/hosts points them
 * here). The portal pages are written from the code that reads them: each marker that the app's
 * parsers cut sits on its own line, in the order they read it. State lives in memory, seeded from
 * server/accounts.txt, and is written to target/portal/ for tests and people to read.
 *
 * Run: java -cp target/classes server.PortalServer stubs   (stubs/server.sh does this)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PortalServer {

	static class Voicemail {
		String id, from, received, length;
		boolean unread;
	}

	static class Account {
		String username, password, line, number, access, extension, pin, usMinutes, intlMinutes;
		String forward = "", nan = "", quality = "NORMAL", captcha;
		boolean forwarding, nanOn, doNotDisturb, intlBlock, callerIdBlock;
		List<Voicemail> voicemails = new ArrayList<Voicemail>();
	}

	private static final String FORM = "application/x-www-form-urlencoded";
	private static final String NOT_LOGGED_IN = "<html><body>You are not logged in. Please log in.</body></html>";
	private static final String[] WORDS = { "maple", "river", "copper", "lantern", "orbit", "meadow", "falcon", "harbor", "violet", "summit" };
	private static final SecureRandom random = new SecureRandom();

	private static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private static final Map<String, Account> sessions = new LinkedHashMap<String, Account>();
	private static final Map<String, Map<String, String>> registrations = new LinkedHashMap<String, Map<String, String>>();
	private static File out;

	public static void main(String[] args) throws Exception {
		File stubs = new File(args.length > 0 ? args[0] : "stubs");
		out = new File("target/portal");
		new File(out, "uploads").mkdirs();
		loadAccounts(new File(stubs, "server/accounts.txt"));
		writeAccounts();

		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(new File(stubs, "server/server.p12"))) {
			keyStore.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", PortalServer::handle);
		server.start();
		System.out.println("Server replacement listening on https://127.0.0.1:443");
	}

	private static void loadAccounts(File file) throws IOException {
		for (String row : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			String[] f = row.trim().split("\\s+");
			if (f[0].equals("account")) {
				Account a = new Account();
				a.username = f[1]; a.password = f[2]; a.line = f[3]; a.number = f[4]; a.access = f[5];
				a.extension = f[6]; a.pin = f[7]; a.usMinutes = f[8]; a.intlMinutes = f[9];
				accounts.put(a.username, a);
			} else if (f[0].equals("voicemail")) {
				Voicemail v = new Voicemail();
				v.id = f[2]; v.from = f[3]; v.received = f[4]; v.length = f[5]; v.unread = f[6].equals("unread");
				accounts.get(f[1]).voicemails.add(v);
			}
		}
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			// A path that starts with "//" (summaryLinkArea's) parses as an authority and a path.
			URI uri = exchange.getRequestURI();
			String path = (uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getPath();
			byte[] body = exchange.getRequestBody().readAllBytes();
			String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
			if (path.startsWith("/calleasier/gcm/")) {
				register(exchange, path.contains("/unregister"), type, body);
			} else if (path.equals("/about/savefeedback.php")) {
				// Like a PHP page's $_POST, the fields are read only from a body labelled as a form.
				Map<String, String> form = type.startsWith(FORM) ? form(new String(body, StandardCharsets.UTF_8)) : new LinkedHashMap<String, String>();
				append("feedback.txt", form.toString());
				send(exchange, 200, "text/html", "<html><body>Your feedback has been submitted and emailed to the developer</body></html>");
			} else if (path.startsWith("/account/")) {
				portal(exchange, path, form(new String(body, StandardCharsets.UTF_8)));
			} else {
				send(exchange, 404, "text/plain", "Not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", "Server error: " + e);
		}
	}

	private static void portal(HttpExchange exchange, String path, Map<String, String> form) throws IOException {
		if (path.equals("/account/login.html")) {
			send(exchange, 200, "text/html", "<html><body><form action=\"doLogin.json\" method=\"post\">\n"
					+ "<input name=\"username\"/><input name=\"password\" type=\"password\"/></form></body></html>");
			return;
		}
		if (path.equals("/account/doLogin.json")) {
			Account a = accounts.get(form.get("username"));
			if (a == null || !a.password.equals(form.get("password"))) {
				send(exchange, 200, "application/json", error("The username or password you entered is incorrect"));
				return;
			}
			// One session an account: a new login ends the one before.
			String session = UUID.randomUUID().toString();
			sessions.values().remove(a);
			sessions.put(session, a);
			writeAccounts();
			exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
			send(exchange, 200, "application/json", "{\"hasErrors\":false,\"redirect\":\"summary.html\"}");
			return;
		}
		Account a = sessions.get(cookie(exchange));
		if (a == null) {
			send(exchange, 200, path.endsWith(".json") ? "application/json" : "text/html",
					path.endsWith(".json") ? error("Not logged in") : NOT_LOGGED_IN);
			return;
		}
		switch (path) {
		case "/account/logout.html":
			sessions.remove(cookie(exchange));
			writeAccounts();
			send(exchange, 200, "text/html", "<html><body>You have been logged out.</body></html>");
			return;
		case "/account/summary.html":
			send(exchange, 200, "text/html", "<html><body>\n"
					+ "<a href=\"summary.html?lineNumber=" + a.line + "\"><span>" + a.line + "</span></a>\n"
					+ "<script>var account = {\n"
					+ "accountNumber: \"" + a.number + "\",\n"
					+ "};</script>\n</body></html>");
			return;
		case "/account/profile.html":
			send(exchange, 200, "text/html", "<html><body><dl>\n<dt>User name</dt>\n<dd id=\"userName_display\">"
					+ a.username + "</dd>\n</dl></body></html>");
			return;
		case "/account/summaryLinkArea.html":
			send(exchange, 200, "text/html", "<div class=\"usage\">\n"
					+ "<span class=\"usedText\">" + a.usMinutes + " of Unlim U.S. Minutes</span>\n"
					+ "<span class=\"usedText\">" + a.intlMinutes + " of Unlim Intl Minutes</span>\n</div>");
			return;
		case "/account/callSettings/loadCallingFeatures.html":
			send(exchange, 200, "text/html", "<div class=\"features\">\n"
					+ "<p>Forward calls to <span id=\"fwdNumber_display\">" + (a.forwarding ? a.forward : "") + "</span></p>\n"
					+ "<p>Network availability number <span id=\"nanNumber_display\">" + (a.nanOn ? shown(a.nan) : "") + "</span></p>\n"
					+ toggle("doNotDisturbToggle", a.doNotDisturb)
					+ toggle("internationalCallBlockToggle", a.intlBlock)
					+ toggle("callerIdBlockToggle", a.callerIdBlock) + "</div>");
			return;
		case "/account/messages/loadMessages.html":
			StringBuilder rows = new StringBuilder("<table class=\"messages\">\n");
			for (Voicemail v : a.voicemails) {
				rows.append("<tr id=\"msg_").append(v.id).append("\" class=\"").append(v.unread ? "odd" : "even").append("\">\n")
						.append("<td><input type=\"checkbox\" class=\"msg_check\" value=\"").append(v.id).append("-1_INBOX\" /></td>\n")
						.append("<td class=\"activityTime\" id=\"at").append(v.received).append("\">").append(v.received).append("</td>\n")
						.append("<td class=\"messageNumber\"> ").append(v.from).append("</td>\n")
						.append("<td class=\"messageLength\"> ").append(v.length).append("</td>\n")
						.append(v.unread ? "<td><span class=\"unread\">New</span></td>\n" : "<td></td>\n")
						.append("<td><span><input type=\"hidden\" name=\"fileName\" value=\"vm").append(v.id).append(".wav\"></span></td>\n")
						.append("</tr>\n");
			}
			send(exchange, 200, "text/html", rows.append("</table>").toString());
			return;
		case "/account/messages/voicemail.wav":
			Voicemail heard = null;
			for (Voicemail v : a.voicemails) {
				if (form.get("messageId") != null && form.get("messageId").startsWith(v.id + "-")) heard = v;
			}
			if (heard == null) {
				send(exchange, 404, "text/plain", "No such message");
				return;
			}
			heard.unread = false;
			writeAccounts();
			send(exchange, 200, "audio/wav", wav(Integer.parseInt(heard.id)));
			return;
		case "/account/extensions/load.html":
			if (exchange.getRequestURI().getQuery() != null && form.containsKey("freeExtensionNumber")) {
				String extension = form.get("freeExtensionNumber");
				if (!extension.matches("\\+?[0-9]{7,15}")) {
					send(exchange, 200, "text/html", "<div class=\"error\">Please enter a valid phone number</div>");
					return;
				}
				a.extension = extension;
				writeAccounts();
				send(exchange, 200, "text/html", "<div class=\"notice\">Your settings have been saved</div>");
				return;
			}
			send(exchange, 200, "text/html", "<div class=\"extensions\">\n"
					+ "<input type=\"text\" class=\"extensionPhoneNumber\" value=\"" + shown(a.extension) + "\" maxlength=\"20\" />\n"
					+ "<div class=\"extensionAccessNumber\">" + a.access + "</div>\n</div>");
			return;
		case "/account/extensions/save/pin.json":
			String pin = form.get("newPin");
			if (pin == null || !pin.matches("[0-9]{4}") || !pin.equals(form.get("confirmPin"))) {
				send(exchange, 200, "application/json", error("Your PIN must be 4 digits"));
				return;
			}
			a.pin = pin;
			writeAccounts();
			send(exchange, 200, "application/json", "{\"hasErrors\":false,\"newPin\":\"" + pin + "\"}");
			return;
		case "/account/callSettings/networkAvailability/toggle.json":
			a.nanOn = "true".equals(form.get("enabled")) && !a.nan.isEmpty();
			writeAccounts();
			send(exchange, 200, "application/json", "{\"enabled\":" + form.get("enabled") + "}");
			return;
		case "/account/callSettings/networkAvailability/save.json":
			String nan = form.get("nanNumber");
			if (nan == null || !nan.matches("[0-9]{7,15}")) {
				send(exchange, 200, "application/json", error("Please enter a valid phone number"));
				return;
			}
			a.nan = nan;
			a.nanOn = true;
			writeAccounts();
			send(exchange, 200, "application/json", "{\"enabled\":true,\"nanNumber\":\"" + nan + "\"}");
			return;
		case "/account/deviceSettings/bandwidthSaver/save.json":
			String quality = form.get("quality");
			boolean known = "NORMAL".equals(quality) || "HIGHER".equals(quality) || "HIGHEST".equals(quality);
			if (known) {
				a.quality = quality;
				writeAccounts();
			}
			send(exchange, 200, "application/json", "{\"success\":" + known + "}");
			return;
		case "/account/callSettings/internationalCallBlock/toggle.json":
			a.intlBlock = Boolean.parseBoolean(form.get("enabled"));
			writeAccounts();
			send(exchange, 200, "application/json", "{\"enabled\":" + a.intlBlock + "}");
			return;
		case "/account/callSettings/callerIdBlock/toggle.json":
			a.callerIdBlock = Boolean.parseBoolean(form.get("enabled"));
			writeAccounts();
			send(exchange, 200, "application/json", "{\"enabled\":" + a.callerIdBlock + "}");
			return;
		case "/account/callSettings/doNotDisturb/toggle.json":
			a.doNotDisturb = Boolean.parseBoolean(form.get("enabled"));
			writeAccounts();
			send(exchange, 200, "application/json", "{\"enabled\":" + a.doNotDisturb + "}");
			return;
		case "/account/callSettings/callForwarding/toggle.json":
			// Turning forwarding on takes effect with the save that follows, once its captcha is right.
			if (!"true".equals(form.get("enabled"))) {
				a.forwarding = false;
				writeAccounts();
			}
			send(exchange, 200, "application/json", "{\"enabled\":" + form.get("enabled") + "}");
			return;
		case "/account/callSettings/callForwarding/save.json":
			String word = a.captcha;
			a.captcha = null;
			if (word == null || !word.equalsIgnoreCase(String.valueOf(form.get("captcha")).trim())) {
				send(exchange, 200, "application/json", error("The characters you entered do not match the image"));
				return;
			}
			String forward = String.valueOf(form.get("fwdNumber"));
			if (!forward.replace("011 +", "011").matches("[0-9]{7,15}")) {
				send(exchange, 200, "application/json", error("Please enter a valid phone number"));
				return;
			}
			a.forward = forward;
			a.forwarding = true;
			writeAccounts();
			send(exchange, 200, "application/json", "{\"enabled\":true,\"fwdNumber\":\"" + forward + "\"}");
			return;
		case "/account/captcha.html":
			a.captcha = WORDS[random.nextInt(WORDS.length)];
			append("captcha-words.txt", a.username + " " + a.captcha);
			send(exchange, 200, "image/png", captcha(a.captcha));
			return;
		default:
			send(exchange, 404, "text/html", "<html><body>Page not found</body></html>");
		}
	}

	/** Registration server: a form, JSON or multipart post of the device's fields. */
	private static void register(HttpExchange exchange, boolean unregister, String type, byte[] body) throws IOException {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		Map<String, String> fields;
		if (type.startsWith("multipart/form-data")) {
			fields = multipart(text, type.substring(type.indexOf("boundary=") + 9));
		} else if (type.startsWith("application/json") || text.startsWith("{")) {
			fields = json(new String(body, StandardCharsets.UTF_8));
		} else if (type.startsWith(FORM)) {
			fields = form(new String(body, StandardCharsets.UTF_8));
		} else {
			fields = new LinkedHashMap<String, String>();
		}
		String device = fields.get("DeviceID");
		if (fields.containsKey("uploaded_file")) {
			append("uploads.txt", fields.get("uploaded_file") + " " + fields);
			send(exchange, 200, "text/plain", "File uploaded");
		} else if (device == null) {
			send(exchange, 400, "text/plain", "DeviceID missing");
		} else if (unregister) {
			registrations.remove(device);
			writeRegistrations();
			send(exchange, 200, "text/plain", "Device ID unregistered");
		} else {
			registrations.put(device, fields);
			writeRegistrations();
			send(exchange, 200, "text/plain", "Device ID registered");
		}
	}

	private static Map<String, String> multipart(String body, String boundary) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		// Parts end at the closing delimiter; what follows it is the epilogue, not fields.
		String parts = body.split(Pattern.quote("--" + boundary + "--"))[0];
		for (String part : parts.split(Pattern.quote("--" + boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) continue;
			String head = part.substring(0, split);
			String content = part.substring(split + 4).replaceAll("\r\n\\z", "");
			Matcher name = Pattern.compile("name=\"?([^;\"\r\n]+)").matcher(head);
			Matcher file = Pattern.compile("filename=\"?([^;\"\r\n]+)").matcher(head);
			if (file.find()) {
				String fileName = new File(file.group(1)).getName();
				try (OutputStream o = new FileOutputStream(new File(out, "uploads/" + fileName))) {
					o.write(content.getBytes(StandardCharsets.ISO_8859_1));
				}
				fields.put("uploaded_file", fileName);
			} else if (name.find()) {
				fields.put(name.group(1), content);
			}
		}
		return fields;
	}

	private static Map<String, String> json(String body) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		// Unlike a full JSON parser, this reads only members whose value is a string or null. A
		// number, true, false, array or object value is skipped, and members of nested objects
		// land in the same flat map. Escapes other than \/ and \" stay as written, so \n arrives
		// as a backslash followed by n.
		Matcher m = Pattern.compile("\"([^\"]+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|null)").matcher(body);
		while (m.find()) {
			fields.put(m.group(1), m.group(2) == null ? null : m.group(2).replace("\\/", "/").replace("\\\"", "\""));
		}
		return fields;
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			// A pair with no "=" is dropped here. PHP's $_POST, which the feedback page imitates,
			// keeps such a bare name with an empty value.
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}

	private static String cookie(HttpExchange exchange) {
		String cookies = exchange.getRequestHeaders().getFirst("Cookie");
		Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(String.valueOf(cookies));
		return m.find() ? m.group(1) : null;
	}

	/** A saved U.S. number is shown as the seed data writes it, without the country 1: "(917)555-0133". */
	private static String shown(String number) {
		return number.replaceFirst("^\\+?1?([0-9]{3})([0-9]{3})([0-9]{4})$", "($1)$2-$3");
	}

	private static String toggle(String id, boolean value) {
		return "<div id=\"" + id + "\" class=\"toggle " + (value ? "on" : "off") + "\" value=\"" + value + "\"></div>\n";
	}

	/** The app's parsers read an error's message from its first line or from a later one. */
	private static String error(String message) {
		String fields = "\"hasErrors\":true,\"message\":\"" + message + "\"";
		return "{" + fields + ",\n" + fields + "}";
	}

	private static byte[] captcha(String word) throws IOException {
		BufferedImage image = new BufferedImage(200, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 200, 60);
		g.setColor(Color.LIGHT_GRAY);
		for (int i = 0; i < 8; i++) {
			g.drawLine(random.nextInt(200), random.nextInt(60), random.nextInt(200), random.nextInt(60));
		}
		g.setColor(Color.DARK_GRAY);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 32));
		g.drawString(word, 20, 42);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	/** Half a second of a tone, as 8 kHz 16-bit mono PCM. */
	private static byte[] wav(int seed) {
		int samples = 4000;
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes()).putInt(samples * 2);
		double hz = 300 + seed % 500;
		for (int i = 0; i < samples; i++) {
			b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / 8000)));
		}
		return b.array();
	}

	private static void send(HttpExchange exchange, int status, String type, Object body) throws IOException {
		byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream o = exchange.getResponseBody()) {
			o.write(bytes);
		}
	}

	private static void append(String file, String line) throws IOException {
		try (PrintWriter w = new PrintWriter(new FileOutputStream(new File(out, file), true))) {
			w.println(line);
		}
	}

	private static void writeAccounts() throws IOException {
		StringBuilder s = new StringBuilder();
		for (Account a : accounts.values()) {
			s.append("[").append(a.username).append("]\nline=").append(a.line).append("\nextension=").append(a.extension)
					.append("\npin=").append(a.pin).append("\nforwarding=").append(a.forwarding).append("\nforward=").append(a.forward)
					.append("\nnanOn=").append(a.nanOn).append("\nnan=").append(a.nan).append("\nquality=").append(a.quality)
					.append("\ndoNotDisturb=").append(a.doNotDisturb).append("\nintlBlock=").append(a.intlBlock)
					.append("\ncallerIdBlock=").append(a.callerIdBlock).append("\nloggedIn=").append(sessions.containsValue(a));
			for (Voicemail v : a.voicemails) {
				s.append("\nvoicemail=").append(v.id).append(v.unread ? " unread" : " read");
			}
			s.append("\n\n");
		}
		Files.write(new File(out, "accounts.txt").toPath(), s.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void writeRegistrations() throws IOException {
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, Map<String, String>> e : registrations.entrySet()) {
			s.append(e.getKey()).append(' ').append(e.getValue()).append('\n');
		}
		Files.write(new File(out, "registrations.txt").toPath(), s.toString().getBytes(StandardCharsets.UTF_8));
	}
}
