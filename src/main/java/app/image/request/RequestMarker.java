package app.image.request;

/**
 * What the interceptors hand an envelope's error code to.
 */
public interface RequestMarker {

    void handleErrorCode(int code);
}
