package unnamed;

import java.util.Map;

public interface Decoder {

  /**
   * Hints may tune decoding; failure is reported through the declared exceptions.
   */
  RequestData decode(BinaryBitmap image, Map<DecodeHintType,?> hints) throws ReaderException, FormatException, NoOpCallback;

  void reset();
  
}
