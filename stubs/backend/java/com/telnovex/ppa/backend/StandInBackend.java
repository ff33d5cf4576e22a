// A stand-in, written for this project, for the academy's REST backend (what PPAService
// describes), which can't be had here: a small HTTP server on the loopback address that answers
// the app's calls from in-memory data seeded from stubs/backend/seed.json.
package com.telnovex.ppa.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * Start with start(port) (0 picks a free port) and point the app at baseUrl(), e.g. through the
 * ppa.api.url system property. Each start loads a fresh copy of the seed file, named by the
 * ppa.backend.seed system property (default stubs/backend/seed.json, relative to the working
 * directory). Requests are handled one at a time.
 */
public final class StandInBackend {
    public static final String SEED_PROPERTY = "ppa.backend.seed";
    public static final String PORT_PROPERTY = "ppa.backend.port";
    private static final String DEFAULT_SEED = "stubs/backend/seed.json";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final State state;
    private final Tokens tokens = new Tokens();
    private final Router router = new Router();
    private final HttpServer server;
    private final Path images;
    private int requestCount;
    private boolean held;

    private StandInBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Path seed = Paths.get(System.getProperty(SEED_PROPERTY, DEFAULT_SEED));
        images = seed.resolveSibling("images");
        state = new State(seed, baseUrl());
        new Endpoints(state, tokens).register(router);
        new PaymentsReviewsLeaguesEndpoints(state).register(router);
        new PlayerEndpoints(state).register(router);
        new MessageEndpoints(state).register(router);
        new RegistrationEndpoints(state).register(router);
        new AccountEndpoints(state, tokens).register(router);
        new ProgramEndpoints(state).register(router);
        new TrainingProgramsEndpoints(state).register(router);
        new CampEndpoints(state).register(router);
        new CoachEndpoints(state).register(router);
        server.createContext("/", this::handle);
        server.createContext("/images/", this::image);
        server.start();
    }

    public static StandInBackend start(int port) {
        try {
            return new StandInBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException("Can't start the stand-in backend on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The Android version GET config/getCurrentAppVersion reports; above "8" the app asks to update. */
    public void setAndroidVersion(String version) {
        synchronized (state) {
            state.config().addProperty("android", version);
        }
    }

    /** The status (e.g. "Open", "Closed") and description GET registration/checkRegistrationStatus/{program} reports. */
    public void setRegistrationStatus(String program, String status, String description) {
        synchronized (state) {
            JsonObject value = new JsonObject();
            value.addProperty("status", status);
            value.addProperty("description", description);
            state.collectionOf("registrationStatus").add(program, value);
        }
    }

    /** Keeps only the first entries of a list shared by all users (e.g. "trainingPlans"), as a server offering fewer would. */
    public void keepShared(String name, int count) {
        synchronized (state) {
            JsonArray list = state.shared(name);
            while (list.size() > count) {
                list.remove(list.size() - 1);
            }
        }
    }

    /** A copy of the seeded user's list in a per-user collection (e.g. "registrations"), for tests to read what it holds. */
    public JsonArray listOf(String collection, String login) {
        synchronized (state) {
            return state.listOf(collection, state.userByLogin(login).get("id").getAsString()).deepCopy();
        }
    }

    /** A valid token for a seeded user (by username or email), as POST users/login would give. */
    public String tokenFor(String login) {
        synchronized (state) {
            JsonObject user = state.userByLogin(login);
            if (user == null) {
                throw new IllegalArgumentException("No seeded user " + login);
            }
            return tokens.issue(user);
        }
    }

    /** A field of a user's record (by username or email), as text; null if the record has none. */
    public String userField(String login, String field) {
        synchronized (state) {
            JsonObject user = state.userByLogin(login);
            if (user == null) {
                throw new IllegalArgumentException("No user " + login);
            }
            return Endpoints.text(user, field);
        }
    }

    /** The JSON text of an owner's list in a per-user collection, e.g. ("academyClicks", "1"). */
    public String stored(String collection, String ownerId) {
        synchronized (state) {
            return gson.toJson(state.listOf(collection, ownerId));
        }
    }

    /**
     * Holds every answer until release(), as a slow network would: a host uses it to let a new
     * screen draw its first frame before the data it asked for arrives.
     */
    public synchronized void hold() {
        held = true;
    }

    public synchronized void release() {
        held = false;
        notifyAll();
    }

    /** How many requests it has answered since it started. */
    public synchronized int requestCount() {
        return requestCount;
    }

    /** "METHOD pattern" of each endpoint served. */
    public List<String> endpoints() {
        return router.list();
    }

    private void handle(HttpExchange exchange) throws IOException {
        synchronized (this) {
            requestCount++;
            while (held) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        Reply reply;
        try {
            String token = exchange.getRequestHeaders().getFirst("x-access-token");
            byte[] body = readBody(exchange.getRequestBody());
            synchronized (state) {
                String userId = tokens.userIdOf(token);
                Request request = new Request(exchange.getRequestMethod(),
                        exchange.getRequestURI().getPath(), token,
                        userId == null ? null : state.userById(userId), body,
                        exchange.getRequestHeaders().getFirst("Content-Type"));
                try {
                    reply = router.dispatch(request);
                } catch (Reply.Failure failure) {
                    reply = failure.reply;
                }
            }
        } catch (RuntimeException e) {
            reply = Reply.error(500, "Stand-in backend error: " + e);
        }
        byte[] bytes;
        synchronized (state) {
            bytes = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * GET images/NAME: the picture stubs/backend/images/NAME that the seed's image URLs name, or
     * a file uploaded under that name.
     */
    private void image(HttpExchange exchange) throws IOException {
        String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
        Path file = images.resolve(name);
        byte[] uploaded;
        synchronized (state) {
            uploaded = state.upload(name);
        }
        if (!"GET".equals(exchange.getRequestMethod()) || (uploaded == null && !Files.isRegularFile(file))) {
            handle(exchange);
            return;
        }
        byte[] bytes = uploaded != null ? uploaded : Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** Runs it on its own: port from -Dppa.backend.port (default 8080), until killed. */
    public static void main(String[] args) {
        StandInBackend backend = start(Integer.getInteger(PORT_PROPERTY, 8080));
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("PPA stand-in backend listening on " + backend.baseUrl());
    }
}
