/*
 * Declares generation of a QR code image for a printer token, returned as raw bytes.
 */
package ru.evsaria.printermanager.service;

public interface PrinterQrCodeService {

    byte[] generate(String printerToken);
}
