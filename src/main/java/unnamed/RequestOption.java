package unnamed;

/**
 * Keys of the extra data a decoded barcode can carry; one for each of zxing's ResultMetadataType,
 * under the same name.
 */
public enum RequestOption {
	OTHER,
	ORIENTATION,
	BYTE_SEGMENTS,
	ERROR_CORRECTION_LEVEL,
	ERRORS_CORRECTED,
	ERASURES_CORRECTED,
	ISSUE_NUMBER,
	SUGGESTED_PRICE,
	POSSIBLE_COUNTRY,
	UPC_EAN_EXTENSION,
	PDF417_EXTRA_METADATA,
	STRUCTURED_APPEND_SEQUENCE,
	STRUCTURED_APPEND_PARITY,
	SYMBOLOGY_IDENTIFIER
}
