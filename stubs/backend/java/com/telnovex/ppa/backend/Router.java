// A stand-in, written for this project, for the academy's REST backend, which can't be had here:
// the table from method and path pattern to endpoint handler.
package com.telnovex.ppa.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes "METHOD path/{param}" to handlers. Patterns are relative to the base URL, as in
 * PPAService. When several patterns match a path, the one with fewer {params} wins.
 */
public final class Router {

    public interface Handler {
        Reply handle(Request request);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean needsToken;
        final Handler handler;
        final int paramCount;

        Route(String method, String pattern, boolean needsToken, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.needsToken = needsToken;
            this.handler = handler;
            int count = 0;
            for (String segment : segments) {
                if (isParam(segment)) {
                    count++;
                }
            }
            this.paramCount = count;
        }

        /** The {params} of path, or null when the path does not fit the pattern. */
        Map<String, String> match(String[] path) {
            if (path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                if (isParam(segments[i])) {
                    if (path[i].isEmpty()) {
                        return null;
                    }
                    params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** An endpoint that needs a valid x-access-token; without one it answers 401. */
    public Router add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
        return this;
    }

    /** An endpoint that needs no token. */
    public Router open(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
        return this;
    }

    /** "METHOD pattern" of every route, in the order added. */
    public List<String> list() {
        List<String> lines = new ArrayList<>();
        for (Route route : routes) {
            lines.add(route.method + " " + String.join("/", route.segments));
        }
        return lines;
    }

    Reply dispatch(Request request) {
        String[] path = split(request.path);
        Route best = null;
        Map<String, String> bestParams = null;
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> params = route.match(path);
            if (params == null) {
                continue;
            }
            pathKnown = true;
            if (route.method.equals(request.method) && (best == null || route.paramCount < best.paramCount)) {
                best = route;
                bestParams = params;
            }
        }
        if (best == null) {
            String what = request.method + " /" + String.join("/", path);
            return pathKnown
                    ? Reply.error(405, "Method not allowed: " + what)
                    : Reply.error(404, "No such endpoint: " + what);
        }
        if (best.needsToken && request.user == null) {
            return Reply.error(401, request.token == null || request.token.isEmpty()
                    ? "No token provided in the x-access-token header"
                    : "Failed to authenticate token");
        }
        request.setParams(bestParams);
        return best.handler.handle(request);
    }

    private static boolean isParam(String segment) {
        return segment.length() > 2 && segment.startsWith("{") && segment.endsWith("}");
    }

    /** "/a/b/" gives [a, b]; "" gives []. */
    private static String[] split(String path) {
        String trimmed = path;
        while (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/", -1);
    }
}
