package unnamed;

/**
 * Decodes QR codes with zxing's QRCodeReader.
 */
public final class QrCodeReader extends ZxingDecoder {

	public QrCodeReader() {
		super(new com.google.zxing.qrcode.QRCodeReader());
	}
}
