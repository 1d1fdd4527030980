package unnamed;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds one request's data. Name, body and callback are fixed at construction, while parts and
 * params can still grow afterwards.
 */
public final class RequestData {
    private final String name;
    private final byte[] body;
    private RequestPart[] parts;
    private final BarcodeFormat callback;
    private Map<RequestOption, Object> params;
    private final long timestamp;

    public RequestData(String name, byte[] body, RequestPart[] parts, BarcodeFormat callback) {
        this(name, body, parts, callback, System.currentTimeMillis());
    }

    public RequestData(String name, byte[] body, RequestPart[] parts, BarcodeFormat callback, long timestamp) {
        this.name = name;
        this.body = body;
        this.parts = parts;
        this.callback = callback;
        this.params = null;
        this.timestamp = timestamp;
    }

    public String getName() {
        return this.name;
    }

    /**
     * A null map is ignored. The first non-null map is kept as is, not copied, so later merges and
     * putParam calls write into the caller's map.
     */
    public void mergeParams(Map<RequestOption, Object> newParams) {
        if (newParams != null) {
            if (this.params == null) {
                this.params = newParams;
            } else {
                this.params.putAll(newParams);
            }
        }
    }

    /**
     * Creates an EnumMap keyed by RequestOption on first use. A repeated option replaces the
     * earlier value.
     */
    public void putParam(RequestOption option, Object value) {
        if (this.params == null) {
            this.params = new EnumMap<>(RequestOption.class);
        }
        this.params.put(option, value);
    }

    /**
     * When no parts are held yet, p is taken as is, even if it is null or empty. Otherwise a null
     * or empty p changes nothing. Example: 2 held plus 3 new gives a new array of 5, with the old
     * parts first.
     */
    public void addParts(RequestPart[] p) {
        if (this.parts == null) {
            this.parts = p;
        } else if (p != null && p.length > 0) {
            RequestPart[] tmp = new RequestPart[(this.parts.length + p.length)];
            System.arraycopy(this.parts, 0, tmp, 0, this.parts.length);
            System.arraycopy(p, 0, tmp, this.parts.length, p.length);
            this.parts = tmp;
        }
    }

    public byte[] getBody() {
        return this.body;
    }

    public RequestPart[] getParts() {
        return this.parts;
    }

    public BarcodeFormat getCallback() {
        return this.callback;
    }

    public Map<RequestOption, Object> getParams() {
        return this.params;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
