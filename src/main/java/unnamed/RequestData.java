package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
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

    /**
     * Runs one zxing reader and copies its result: text, raw bytes, points, format, time and
     * metadata. Any zxing failure ends in the shared NoOpCallback.
     */
    static RequestData read(Reader reader, BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NoOpCallback {
        Result result;
        try {
            result = reader.decode(image, hints);
        } catch (ReaderException e) {
            throw NoOpCallback.getInstance();
        }
        ResultPoint[] points = result.getResultPoints();
        RequestPart[] parts = null;
        if (points != null) {
            parts = new RequestPart[points.length];
            for (int i = 0; i < points.length; i++) {
                if (points[i] != null) {
                    parts[i] = new RequestPart(points[i].getX(), points[i].getY());
                }
            }
        }
        RequestData data = new RequestData(result.getText(), result.getRawBytes(), parts,
                result.getBarcodeFormat(), result.getTimestamp());
        Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
        if (metadata != null) {
            for (Map.Entry<ResultMetadataType, Object> e : metadata.entrySet()) {
                data.putParam(RequestOption.valueOf(e.getKey().name()), e.getValue());
            }
        }
        return data;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
