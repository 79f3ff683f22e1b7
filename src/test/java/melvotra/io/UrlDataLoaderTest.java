/*
 * Starts a local HTTP server on a free loopback port, with a chain of 302 redirects ending at a
 * text page and a path that redirects to itself. It checks that UrlDataLoader follows the chain
 * and reads the page, and that the self-redirect fails with an IOException about a forwarding
 * cycle.
 */
package melvotra.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class UrlDataLoaderTest {

  @Test
  void followsRedirectsToTheLastPageAndStopsAtACycle() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    redirect(server, "/first", base + "/second");
    redirect(server, "/second", base + "/page");
    redirect(server, "/loop", base + "/loop");
    server.createContext("/page", exchange -> {
      byte[] body = "one\r\ntwo\n".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    try {
      // The body's CRLF and LF endings come back joined by single newlines, with no trailing
      // newline.
      assertEquals("one\ntwo", load(base + "/first"));
      IOException cycle = assertThrows(IOException.class, () -> load(base + "/loop"));
      assertTrue(cycle.getMessage().startsWith("URL forwarding cycle detected"), cycle.getMessage());
    } finally {
      server.stop(0);
    }
  }

  private static void redirect(HttpServer server, String path, String location) {
    server.createContext(path, exchange -> {
      exchange.getResponseHeaders().set("Location", location);
      // A length of -1 sends the headers with no body, which is all a redirect carries.
      exchange.sendResponseHeaders(302, -1);
      exchange.close();
    });
  }

  private static String load(String url) throws IOException {
    return new UrlDataLoader(new URL(url), null, null).connectAndRead();
  }
}
