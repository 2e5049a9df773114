package com.hp.asi.utils.connections.http.service;

import com.hp.asi.external.api.credentials.model.EntityType;
import com.hp.asi.external.api.credentials.model.ResourceType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * STAND-IN for two HP central services that can't be had here: the credential store
 * (/central/service/credentialStore/credentials and /relations) and the UIM session service
 * (/services/swd/session). It keeps credentials and relations in memory, as the clients send them, and
 * answers with the status codes the clients react to. A URL names a resource by resource type, entity type
 * and identifier; either spelling of a type (constant name or credential-store name) is accepted. Sessions
 * are given to the users named at the start. Listens on 127.0.0.1 only.
 */
public class CentralServicesStandIn {

    private static final String CREDENTIALS = "/central/service/credentialStore/credentials";
    private static final String RELATIONS = "/central/service/credentialStore/relations";
    private static final String SESSION = "/services/swd/session";

    private final ObjectMapper mapper = new ObjectMapper();
    private final List<Map<String, Object>> credentials = new ArrayList<>();
    private final List<String[]> relations = new ArrayList<>();
    private final Map<String, String> users;
    private final HttpServer server;

    /**
     * Starts the services.
     *
     * @param port the port to listen on, 0 for any free one
     * @param users the users that may open a session, with their passwords
     */
    public CentralServicesStandIn(int port, Map<String, String> users) throws IOException {
        this.users = users;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(CREDENTIALS, this::credentials);
        server.createContext(RELATIONS, this::relations);
        server.createContext(SESSION, this::session);
        server.start();
    }

    /**
     * @return the base URL of the services, the credentials_root and uim_root of config.json
     */
    public String getRoot() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Runs the services until the process is stopped.
     *
     * @param args the port, then the users as name=password
     */
    public static void main(String[] args) throws IOException {
        Map<String, String> users = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            users.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        System.out.println(new CentralServicesStandIn(Integer.parseInt(args[0]), users).getRoot());
    }

    private synchronized void credentials(HttpExchange exchange) throws IOException {
        String[] path = path(exchange, CREDENTIALS);
        switch (exchange.getRequestMethod()) {
            case "POST":
                Map<String, Object> command = read(exchange);
                if (find(command) != null) {
                    answer(exchange, 403, null);
                } else {
                    command.put("id", UUID.randomUUID().toString());
                    credentials.add(command);
                    answer(exchange, 200, null);
                }
                break;
            case "GET":
                ResourceType resourceType = path.length > 0 ? resourceType(path[0]) : null;
                if (resourceType == null) {
                    answer(exchange, 400, Map.of("error", true, "errorMessage", "Unknown resource type"));
                    break;
                }
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> credential : credentials) {
                    if (matches(credential, resourceType, path.length > 1 ? path[1] : null,
                            path.length > 2 ? path[2] : null)) {
                        found.add(credential);
                    }
                }
                answer(exchange, 200, Map.of("error", false, "credentials", found));
                break;
            case "PUT":
                Map<String, Object> credential = find(path);
                if (credential == null) {
                    answer(exchange, 404, null);
                } else {
                    credential.putAll(read(exchange));
                    answer(exchange, 200, null);
                }
                break;
            default:
                Map<String, Object> deleted = find(path);
                if (deleted == null) {
                    answer(exchange, 404, null);
                } else {
                    credentials.remove(deleted);
                    relations.removeIf(r -> involves(r, deleted));
                    answer(exchange, 204, null);
                }
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized void relations(HttpExchange exchange) throws IOException {
        String[] path = path(exchange, RELATIONS);
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, Object> command = read(exchange);
            Map<String, Object> from = find((Map<String, Object>) command.get("resource"));
            Map<String, Object> to = find((Map<String, Object>) command.get("relatedResource"));
            if (from == null || to == null || from == to) {
                answer(exchange, 409, null);
            } else if (related(from, to)) {
                answer(exchange, 403, null);
            } else {
                relations.add(new String[] { (String) from.get("id"), (String) to.get("id") });
                answer(exchange, 200, null);
            }
            return;
        }
        Map<String, Object> credential = find(path);
        if (credential == null) {
            answer(exchange, 404, null);
        } else if ("GET".equals(exchange.getRequestMethod())) {
            List<Map<String, Object>> relationships = new ArrayList<>();
            for (String[] relation : relations) {
                if (involves(relation, credential)) {
                    relationships.add(Map.of("fromResource", byId(relation[0]), "toResource", byId(relation[1])));
                }
            }
            answer(exchange, 200, Map.of("error", false, "relationships", relationships));
        } else {
            relations.removeIf(r -> involves(r, credential));
            answer(exchange, 204, null);
        }
    }

    private void session(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        String password = users.get(form.get("username"));
        if ("POST".equals(exchange.getRequestMethod()) && password != null && password.equals(form.get("password"))) {
            byte[] key = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, key.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(key);
            }
        } else {
            answer(exchange, 401, null);
        }
    }

    private boolean related(Map<String, Object> one, Map<String, Object> other) {
        for (String[] relation : relations) {
            if (involves(relation, one) && involves(relation, other)) {
                return true;
            }
        }
        return false;
    }

    private static boolean involves(String[] relation, Map<String, Object> credential) {
        return relation[0].equals(credential.get("id")) || relation[1].equals(credential.get("id"));
    }

    private Map<String, Object> byId(String id) {
        for (Map<String, Object> credential : credentials) {
            if (id.equals(credential.get("id"))) {
                return credential;
            }
        }
        return null;
    }

    private Map<String, Object> find(String[] path) {
        return path.length == 3 ? find(Map.of("resourceType", path[0], "entityType", path[1],
                "resourceIdentifier", path[2])) : null;
    }

    /** The stored credential of the resource that the given object names, or null. */
    private Map<String, Object> find(Map<String, Object> resource) {
        ResourceType resourceType = resource == null ? null : resourceType((String) resource.get("resourceType"));
        if (resourceType == null || resource.get("resourceIdentifier") == null) {
            return null;
        }
        for (Map<String, Object> credential : credentials) {
            if (matches(credential, resourceType, (String) resource.get("entityType"),
                    (String) resource.get("resourceIdentifier"))) {
                return credential;
            }
        }
        return null;
    }

    private boolean matches(Map<String, Object> credential, ResourceType resourceType, String entityType,
            String resourceIdentifier) {
        if (resourceType != resourceType((String) credential.get("resourceType"))) {
            return false;
        }
        if (entityType != null) {
            EntityType wanted = resourceType.getEntityType(entityType);
            if (wanted == null || wanted != resourceType.getEntityType((String) credential.get("entityType"))) {
                return false;
            }
        }
        return resourceIdentifier == null || resourceIdentifier.equals(credential.get("resourceIdentifier"));
    }

    private static ResourceType resourceType(String name) {
        for (ResourceType type : ResourceType.values()) {
            if (type.name().equalsIgnoreCase(name) || type.getName().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    private static String[] path(HttpExchange exchange, String context) {
        String rest = exchange.getRequestURI().getPath().substring(context.length()).replaceAll("^/+|/+$", "");
        return rest.isEmpty() ? new String[0] : rest.split("/");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> read(HttpExchange exchange) throws IOException {
        return new LinkedHashMap<>(mapper.readValue(exchange.getRequestBody(), Map.class));
    }

    private void answer(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] json = body == null ? new byte[0] : mapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, status == 204 || json.length == 0 ? -1 : json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }
}
