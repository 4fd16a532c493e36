package app.location;

import com.xiaomi.market.sdk.UpdateResponse;

/**
 * What the Xiaomi update agent answered: its status (0 = an update is offered) and the offered
 * update, if any.
 */
public final class UpdateResult {
    public final int status;
    private final UpdateResponse response;

    public UpdateResult(int status, UpdateResponse response) {
        this.status = status;
        this.response = response;
    }

    public UpdateResponse getResponse() {
        return response;
    }
}
