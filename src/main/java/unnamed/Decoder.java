package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.ReaderException;

import java.util.Map;

public interface Decoder {

  /**
   * Hints may tune decoding; failure is reported through the declared exceptions.
   */
  RequestData decode(BinaryBitmap image, Map<DecodeHintType,?> hints) throws ReaderException, FormatException, NoOpCallback;

  void reset();
  
}
