package ru.evsaria.printermanager.exception;

/**
 * Unchecked exception wrapping a QR generation failure, keeping the original cause and naming the
 * printer token.
 */
public class QrCodeGenerationException extends RuntimeException {
    public QrCodeGenerationException(String printerToken, Throwable cause) {
        super("Failed to generate QR code for printer: " + printerToken, cause);
    }
}
