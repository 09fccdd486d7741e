package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.ixmelio.digitalselection.make.MainActivity;
import com.sun.net.httpserver.HttpServer;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The card's image download, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AdCardViewTest {
    private HttpServer server;
    private String base;
    private final AtomicInteger loopHits = new AtomicInteger();
    private AdCardView card;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/img.png", exchange -> send(exchange, 200, png.toByteArray()));
        server.createContext("/moved", exchange -> {
            exchange.getResponseHeaders().add("Location", "/img.png");
            send(exchange, 302, new byte[0]);
        });
        server.createContext("/loop", exchange -> {
            loopHits.incrementAndGet();
            exchange.getResponseHeaders().add("Location", "/loop");
            send(exchange, 302, new byte[0]);
        });
        server.createContext("/big", exchange -> send(exchange, 200, new byte[2 * 1024 * 1024 + 1]));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlatformAdDestination destination = new PlatformAdDestination("product", "杯", "", "19", "");
        PlatformVideoController controller = new PlatformVideoController(activity, new MethodChannel(new FlutterEngine(activity).getDartExecutor(), "buymux/gromore"));
        card = new AdCardView(activity, destination, new ClickListener(1, controller, destination));
    }

    private static void send(com.sun.net.httpserver.HttpExchange exchange, int code, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void imageLoadsFromALocalUrlThroughARedirect() {
        Bitmap bitmap = card.loadBitmap(base + "/moved");
        assertNotNull(bitmap);
        assertEquals(40, bitmap.getWidth());
    }

    @Test
    public void refusedUrlsLoopsAndOversizedBodies() {
        assertNull(card.loadBitmap("ftp://127.0.0.1/img.png"));
        assertNull(card.loadBitmap("http://user@127.0.0.1:" + server.getAddress().getPort() + "/img.png"));
        assertNull(card.loadBitmap(base + "/loop"));
        assertEquals(4, loopHits.get());
        assertNull(card.loadBitmap(base + "/big"));
    }

    @Test
    public void anUnreachableImageHostKeepsThePlaceholderAndTheApp() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> uncaught.add(error));
        try {
            PlatformAdDestination refused = new PlatformAdDestination("product", "杯", "http://127.0.0.1:" + closedPort + "/img.png", "19", "");
            AdCardView refusedCard = new AdCardView(card.getActivity(), refused, card.callback);
            refusedCard.getExecutor().shutdown();
            assertTrue(refusedCard.getExecutor().awaitTermination(10, TimeUnit.SECONDS));
            Thread.sleep(200);
            assertEquals(List.of(), uncaught);
            assertNull(refusedCard.getBitmap());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
