/*
 * Runs HttpClient against a local server on a free port and checks both what reaches the server
 * and what the game gets through the processRequest, processFile and processFileProgress natives.
 * The handler records each request's method, path, body, X-Token and Cookie, and replies with
 * METHOD:body. It sends 10000 bytes for /file, a 404 for /missing and a cookie for /login. Each
 * test sends with HttpClient, then await runs the main looper until the expected number of native
 * calls has arrived.
 */
package com.galritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galritra.shadows.NativeLog;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpClientTest extends GameTest {
	private HttpServer server;
	private String url;
	/** What the server got: method, path, body, X-Token and Cookie headers. */
	private final List<String> received = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back into url; a backlog of 0
		// takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws java.io.IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		String path = exchange.getRequestURI().getPath();
		// The handler runs on the server's threads, so each append holds the list's lock.
		synchronized (received) {
			// For example, a GET to /a carrying X-Token: t1 and no cookie is recorded as "GET /a
			// t1 null", where the double space is the empty body.
			received.add(exchange.getRequestMethod() + " " + path + " " + body + " "
					+ exchange.getRequestHeaders().getFirst("X-Token") + " "
					+ exchange.getRequestHeaders().getFirst("Cookie"));
		}
		// new char[10000] holds only '\0' characters, which become 10000 'x' bytes.
		byte[] reply = (path.equals("/file") ? new String(new char[10000]).replace('\0', 'x')
				: exchange.getRequestMethod() + ":" + body).getBytes("UTF-8");
		exchange.getResponseHeaders().add("X-Reply", "yes");
		exchange.getResponseHeaders().add("Content-Type", "text/plain");
		if (path.equals("/login")) {
			exchange.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
		}
		// The length is the reply's byte count, so the client receives a fixed Content-Length.
		exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}

	private static ArrayList<String> headers(String... lines) {
		return new ArrayList<String>(Arrays.asList(lines));
	}

	@Test
	public void methodsReachTheServerAndResultsReachTheGame() throws Exception {
		// The body "ignored" is not sent with a GET, as the empty body the server records shows.
		HttpClient.send(1, "GET", url + "/a", "ignored", headers("X-Token: t1"), 0);
		List<List<Object>> results = await("processRequest", 1);
		// A result holds the id, success, status, body and then the header text, where each header
		// appears as "name : value" followed by a newline.
		assertEquals(Arrays.asList(1, true, 200, "GET:"), results.get(0).subList(0, 4));
		assertTrue(((String) results.get(0).get(4)).contains("X-reply : yes\n"));

		// A lower-case "post" goes out as POST, as the echoed reply shows.
		HttpClient.send(2, "post", url + "/b", "hello", headers(), 0);
		// Waiting after each send keeps the order of received fixed.
		await("processRequest", 2);
		HttpClient.send(3, "PUT", url + "/c", "put body", headers(), 0);
		await("processRequest", 3);
		HttpClient.send(4, "DELETE", url + "/d", "", headers(), 0);
		results = await("processRequest", 4);
		assertEquals("POST:hello", results.get(1).get(3));
		assertEquals("PUT:put body", results.get(2).get(3));
		assertEquals("DELETE:", results.get(3).get(3));
		assertEquals(Arrays.asList("GET /a  t1 null", "POST /b hello null null", "PUT /c put body null null",
				"DELETE /d  null null"), received);
	}

	@Test
	public void failuresReportTheirStatus() throws Exception {
		HttpClient.send(5, "GET", url + "/missing", "", headers(), 0);
		// A 404 counts as a failure but still carries its status and body.
		assertEquals(Arrays.asList(5, false, 404, "GET:"), await("processRequest", 1).get(0).subList(0, 4));

		// A port that was bound and then closed is very likely to refuse connections, which gives
		// status 0, a null body and empty headers.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		HttpClient.send(6, "GET", "http://127.0.0.1:" + port + "/", "", headers(), 0);
		assertEquals(Arrays.asList(6, false, 0, null, ""), await("processRequest", 2).get(1));

		// The PATCH still yields a result but never reaches the server, so the third result is
		// request 8 and the server has only two requests.
		HttpClient.send(7, "PATCH", url + "/e", "x", headers(), 0);
		HttpClient.send(8, "GET", url + "/f", "", headers(), 0);
		List<List<Object>> results = await("processRequest", 3);
		assertEquals(8, results.get(2).get(0));
		assertEquals(3, results.size());
		assertEquals(2, received.size());
	}

	@Test
	public void cookiesFromAResponseGoWithLaterRequests() throws Exception {
		HttpClient.send(1, "GET", url + "/login", "", headers(), 0);
		await("processRequest", 1);
		// The activity is rebuilt between the requests, yet the cookie set by /login still goes
		// with the next one.
		controller.recreate();
		HttpClient.send(2, "GET", url + "/next", "", headers(), 0);
		await("processRequest", 2);
		assertEquals("GET /next  null sid=abc", received.get(1));
	}

	@Test
	public void getFileSavesTheBodyWithProgress() throws Exception {
		File file = File.createTempFile("download", ".bin");
		// getFile writes the body to the given path, and its last progress call reports 10000 of
		// 10000 as doubles.
		HttpClient.getFile(9, url + "/file", file.getPath(), headers("X-Token: t2"), 0);
		List<Object> done = await("processFile", 1).get(0);
		assertEquals(Arrays.asList(9, true, 200), done.subList(0, 3));
		assertEquals(10000, Files.readAllBytes(file.toPath()).length);
		List<List<Object>> progress = NativeLog.of("processFileProgress");
		assertEquals(Arrays.asList(9, 10000.0, 10000.0), progress.get(progress.size() - 1));
		assertEquals("GET /file  t2 null", received.get(0));
	}
}
