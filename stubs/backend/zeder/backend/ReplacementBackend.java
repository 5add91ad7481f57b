// Replacement of the app's REST backend, which can't be reached here: a small working server on
// 127.0.0.1 (the JDK's HTTP server and Gson) that answers the routes the app calls from its
// in-memory state (BackendState). It checks each Authentication token by recomputing it with the
// app's own TokenEncryptor for the known users; it never decrypts anything. Tests and the start
// run start it and point the app at it with the zeder.backend.url setting.
package zeder.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import es.lorroto.android.zederapp.data.entity.user.NewPassEntity;
import es.lorroto.android.zederapp.data.push.RecipientInformation;
import es.lorroto.android.zederapp.domain.TokenEncryptor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplacementBackend {

    public static final String ROOT = "/api/app/v1/";
    private static final String DS = "DataService\\.svc/";
    private static final String FS = "FileDataService\\.svc/";
    private static final String W = DS + "worker/(\\d+)/";

    /** Answered as the HTTP status code, with a JSON error body. */
    static class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as a route sees it: the path's groups, the caller and the body. */
    static class Call {
        final Matcher path;
        final long caller;
        final byte[] body;
        final String contentType;

        Call(Matcher path, long caller, byte[] body, String contentType) {
            this.path = path;
            this.caller = caller;
            this.body = body;
            this.contentType = contentType;
        }

        long worker() {
            return Long.parseLong(path.group(1));
        }

        String arg(int group) {
            return path.group(group);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The bytes of the multipart part named "image". */
        byte[] image() {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            int part = raw.indexOf("name=\"image\"");
            if (part < 0) {
                throw new HttpError(400, "no image part");
            }
            int start = raw.indexOf("\r\n\r\n", part) + 4;
            int end = raw.indexOf("\r\n" + boundary, start);
            return Arrays.copyOfRange(body, start, end);
        }
    }

    interface Handler {
        Object handle(Call call);
    }

    /** Who may call a route: nobody needs a token, any known user, or the user in the path. */
    private enum Access { OPEN, USER, PATH_USER }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Access access;
        final Handler handler;

        Route(String method, String pattern, Access access, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(pattern);
            this.access = access;
            this.handler = handler;
        }
    }

    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final BackendState state;

    private ReplacementBackend(HttpServer server) {
        this.server = server;
        this.state = new BackendState("http://127.0.0.1:" + server.getAddress().getPort() + ROOT);
        addRoutes();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "replacement-backend");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static ReplacementBackend start() throws IOException {
        ReplacementBackend backend = new ReplacementBackend(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        backend.server.start();
        return backend;
    }

    /** The base URL to give the app as zeder.backend.url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    public BackendState state() {
        return state;
    }

    public void stop() {
        server.stop(0);
    }

    private void route(String method, String pattern, Access access, Handler handler) {
        routes.add(new Route(method, pattern, access, handler));
    }

    private void addRoutes() {
        route("POST", DS + "user/confirmPassword", Access.USER, call -> {
            NewPassEntity change = gson.fromJson(call.text(), NewPassEntity.class);
            JsonObject sent = gson.toJsonTree(change).getAsJsonObject();
            state.changePassword(call.caller, string(sent, NewPassEntity.PASSWORD), string(sent, NewPassEntity.PASSWORD_CONFIRMATION));
            return BackendState.ok();
        });
        route("GET", DS + "instruction", Access.USER, call -> state.instructionTypes());
        route("GET", DS + "user/(\\d+)", Access.PATH_USER, call -> state.login(call.worker()));
        route("GET", DS + "user/(\\d+)/resetPassword", Access.OPEN, call -> {
            state.resetPassword(call.worker());
            return BackendState.ok();
        });
        route("POST", W + "instruction", Access.USER, call -> state.createInstruction(call.worker(), call.text()));
        route("PUT", W + "instruction", Access.USER, call -> state.updateInstruction(call.worker(), call.text()));
        route("DELETE", W + "instruction/([^/]+)", Access.USER, call -> {
            state.deleteInstruction(call.arg(2));
            return BackendState.ok();
        });
        route("GET", W + "instruction/([^/]+)", Access.USER, call -> state.getInstruction(call.worker(), call.arg(2)));
        route("GET", W + "instructiontype", Access.USER, call -> state.workerInstructionTypes(call.worker()));
        route("GET", W + "instruction", Access.USER, call -> state.instructions(call.worker()));
        route("POST", W + "instruction/([^/]+)/confirm", Access.USER, call -> state.confirmInstruction(call.worker(), call.arg(2)));
        route("POST", W + "rating", Access.USER, call -> state.saveRating(call.worker(), call.text()));
        route("GET", W + "rating/([^/]+)", Access.USER, call -> state.rating(call.arg(2)));
        route("GET", W + "location", Access.USER, call -> state.locations(call.worker()));
        route("POST", W + "location", Access.USER, call -> state.createLocation(call.worker(), call.text()));
        route("PUT", W + "location", Access.USER, call -> state.updateLocation(call.worker(), call.text()));
        route("DELETE", W + "location/([^/]+)", Access.USER, call -> {
            state.archiveLocation(call.arg(2));
            return BackendState.ok();
        });
        route("GET", W + "location/([^/]+)", Access.USER, call -> state.getLocation(call.worker(), call.arg(2)));
        route("POST", W + "location/([^/]+)/join", Access.USER, call -> {
            state.joinLocation(call.worker(), call.arg(2));
            return BackendState.ok();
        });
        route("POST", W + "location/([^/]+)/confirm", Access.USER, call -> state.confirmLocation(call.worker(), call.arg(2)));
        route("GET", W + "locations/worker/(\\d+)", Access.USER, call -> state.ownerLocations(call.worker(), Long.parseLong(call.arg(2))));
        route("GET", W + "workers/training/([^/]*)", Access.USER, call -> state.trainingWorkers(call.worker(), call.arg(2)));
        route("GET", W + "workers/location/([^/]+)/transfer", Access.USER, call -> state.transferWorkers(call.worker(), call.arg(2)));
        route("GET", W + "startInfo", Access.USER, call -> state.startInfo(call.worker()));
        route("GET", W + "publication", Access.USER, call -> state.publications());
        route("GET", W + "dataReview", Access.USER, call -> state.dataReview(call.worker()));
        route("POST", W + "dataReview/(\\d+)", Access.USER, call -> {
            state.acceptStep(call.worker(), Integer.parseInt(call.arg(2)));
            return BackendState.ok();
        });
        route("GET", W + "message", Access.USER, call -> state.inbox(call.worker()));
        route("GET", W + "message/([^/]+)", Access.USER, call -> state.readMessage(call.worker(), call.arg(2)));
        route("GET", W + "message/([^/]+)/reject", Access.USER, call -> {
            state.rejectMessage(call.worker(), call.arg(2));
            return BackendState.ok();
        });
        route("GET", W + "message/([^/]+)/confirm", Access.USER, call -> {
            state.confirmMessage(call.worker(), call.arg(2));
            return BackendState.ok();
        });
        route("DELETE", W + "message/([^/]+)", Access.USER, call -> {
            state.archiveMessage(call.worker(), call.arg(2));
            return BackendState.ok();
        });
        route("GET", DS + "worker/(\\d+)", Access.USER, call -> state.workerInfo(call.worker()));
        route("GET", W + "documentationPhoto", Access.USER, call -> state.documentationPhotos(call.worker()));
        route("DELETE", W + "documentationPhoto/([^/]+)", Access.USER, call -> state.deleteDocumentationPhoto(call.worker(), call.arg(2)));
        route("PUT", FS + "media/instruction", Access.USER, call -> state.storeMedia(call.image(), null));
        route("PUT", FS + "media/instruction/([^/]+)", Access.USER, call -> state.storeMedia(call.image(), call.arg(1)));
        route("PUT", FS + "worker/(\\d+)/documentationPhoto/([^/]+)", Access.USER, call -> {
            state.uploadDocumentationPhoto(call.worker(), call.arg(2), call.image());
            return BackendState.ok();
        });
        route("POST", "NotificationService\\.svc/subscribe", Access.USER, call -> {
            JsonObject sent = gson.toJsonTree(gson.fromJson(call.text(), RecipientInformation.class)).getAsJsonObject();
            return state.subscribe(call.caller, string(sent, "azureRegistrationID"), string(sent, "deviceToken"));
        });
        route("GET", "media/([^/]+)", Access.OPEN, call -> state.media(call.arg(1)));
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : null;
    }

    /**
     * The user whose token this is: the salt is read from the token, and the token is made again
     * with TokenEncryptor for each known user. Null when none matches.
     */
    private Long caller(String token) {
        if (token == null || token.equalsIgnoreCase("none")) {
            return null;
        }
        String decoded;
        try {
            decoded = new String(Base64.getMimeDecoder().decode(token), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        if (colon < 0 || decoded.length() < colon + 17) {
            return null;
        }
        String salt = decoded.substring(colon + 1, colon + 17);
        for (BackendState.User user : state.users()) {
            if (new TokenEncryptor().encryptWithSalt(String.valueOf(user.sasi), user.password, salt).equals(token)) {
                return user.sasi;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] answer;
        String type = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith(ROOT)) {
                throw new HttpError(404, "unknown path " + path);
            }
            Object result = dispatch(exchange, path.substring(ROOT.length()));
            if (result instanceof byte[]) {
                answer = (byte[]) result;
                type = "application/octet-stream";
            } else {
                answer = gson.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            code = e.code;
            answer = error(e.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            answer = error(String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private byte[] error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", true);
        error.addProperty("errorMessage", message);
        return gson.toJson(error).getBytes(StandardCharsets.UTF_8);
    }

    private Object dispatch(HttpExchange exchange, String path) throws IOException {
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (!route.method.equals(exchange.getRequestMethod()) || !matcher.matches()) {
                continue;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            Long caller = route.access == Access.OPEN ? null : caller(exchange.getRequestHeaders().getFirst("Authentication"));
            if (route.access == Access.PATH_USER) {
                BackendState.User user = state.user(Long.parseLong(matcher.group(1)));
                if (user.isLocked()) {
                    throw new HttpError(406, "too many failed log-ins: a new password was sent");
                }
                if (caller == null || caller != user.sasi) {
                    synchronized (state) {
                        user.failedLogins++;
                    }
                    throw new HttpError(401, "wrong worker number or password");
                }
            } else if (route.access == Access.USER) {
                if (caller == null) {
                    throw new HttpError(401, "unknown token");
                }
                if (state.user(caller).isLocked()) {
                    throw new HttpError(406, "account locked");
                }
            }
            return route.handler.handle(new Call(matcher, caller == null ? 0 : caller, body,
                    exchange.getRequestHeaders().getFirst("Content-Type")));
        }
        throw new HttpError(404, "no route " + exchange.getRequestMethod() + " " + path);
    }
}
