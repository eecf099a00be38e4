/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. One handler per endpoint.
 */
package stubserver;

import com.google.gson.JsonObject;

/**
 * Answers one endpoint (one host + path) from the request and the server's state.
 */
public interface Endpoint {
    /**
     * @param state the whole state; an endpoint reads and changes its own sections
     */
    Reply handle(Request request, JsonObject state) throws Exception;
}
