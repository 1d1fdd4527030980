package unnamed;

/**
 * Decodes Data Matrix codes with zxing's DataMatrixReader.
 */
public final class DataMatrixReader extends ZxingDecoder {

	public DataMatrixReader() {
		super(new com.google.zxing.datamatrix.DataMatrixReader());
	}
}
