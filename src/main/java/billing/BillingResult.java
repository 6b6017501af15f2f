package billing;

/**
 * Outcome of a billing call: a Play billing response code (0 = OK, 1 = user cancelled) or one of
 * BillingActivity's own negative codes, with a message.
 */
public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public boolean isCancelled() {
        return response == 1;
    }

    @Override
    public String toString() {
        return message + " (response: " + response + ")";
    }
}
