// Stand-in for the ad platform's feature server (get.php, feedBack.php and the promoted image), on 127.0.0.1 for runs and tests.
package featureserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class FeatureServer {

	private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAFAAAAAwCAIAAAAJh2qgAAAATElEQVR42u3PAQEAMAgDIDXIcz6isQwyaEC/v5VkKoywsLCwsLCwsLCwsLCwsLCwsLCwsLCwsLCwsLCwsLCwsLCwsLCwsLCwsHBu+ABuhAG+saox7QAAAABJRU5ErkJggg==");

	/** JSON of the game get.php promotes (retcode 1), or null (retcode 0). */
	public volatile String game;
	/** What feedBack.php answers: 1 ok, 2 with feedbackGame, 0 none. */
	public volatile int feedbackRetcode = 1;
	public volatile String feedbackGame;
	/** Each request as path?form, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private final HttpServer server;

	/** Port 0 takes a free port. */
	public FeatureServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static String game(String packageName, String image, int index) {
		return "{\"package\":\"" + packageName + "\",\"image\":\"" + image + "\",\"index\":" + index + "}";
	}

	private static byte[] answer(int retcode, String game) {
		return ("{\"retcode\":" + retcode + ",\"message\":\"retcode " + retcode + "\"" + (game == null ? "" : ",\"game\":" + game) + "}").getBytes(StandardCharsets.UTF_8);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		requests.add(path + "?" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		byte[] out = null;
		if (path.endsWith("get.php")) {
			String g = game;
			out = answer(g == null ? 0 : 1, g);
		} else if (path.endsWith("feedBack.php")) {
			int retcode = feedbackRetcode;
			out = answer(retcode, retcode == 2 ? feedbackGame : null);
		} else if (path.endsWith(".png")) {
			out = PNG;
		}
		ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
		if (out != null) {
			try (OutputStream body = ex.getResponseBody()) {
				body.write(out);
			}
		}
		ex.close();
	}

	/** Arguments: PORT [PACKAGE [INDEX [FEEDBACK_RETCODE]]]; without PACKAGE get.php promotes nothing. */
	public static void main(String[] args) throws IOException {
		FeatureServer s = new FeatureServer(Integer.parseInt(args[0]));
		if (args.length > 1)
			s.game = game(args[1], "http://127.0.0.1:" + s.getPort() + "/feature_server/fullScreen/image.png", args.length > 2 ? Integer.parseInt(args[2]) : 0);
		if (args.length > 3)
			s.feedbackRetcode = Integer.parseInt(args[3]);
		s.feedbackGame = s.game;
		System.out.println("feature server on 127.0.0.1:" + s.getPort() + (s.game == null ? ", no game" : ", game " + s.game));
	}
}
