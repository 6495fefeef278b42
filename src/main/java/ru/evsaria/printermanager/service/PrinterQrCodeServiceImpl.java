/*
 * Produces a PNG QR code that points at a queue URL for an existing printer. generate first checks
 * the token against the printer repository. It then adds the token as the printer query parameter
 * to the configured queue URL, encodes that text into a 300 by 300 bit matrix, and writes the
 * matrix as PNG into an in-memory buffer. An unknown token raises PrinterNotFoundException before
 * any image work, and encoding or writing failures are wrapped in QrCodeGenerationException.
 */
package ru.evsaria.printermanager.service;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.web.util.UriComponentsBuilder;

import ru.evsaria.printermanager.config.PrinterQrCodeProperties;
import ru.evsaria.printermanager.exception.PrinterNotFoundException;
import ru.evsaria.printermanager.exception.QrCodeGenerationException;
import ru.evsaria.printermanager.repository.PrinterRepository;

@Service
@RequiredArgsConstructor
public class PrinterQrCodeServiceImpl implements PrinterQrCodeService {

    /**
     * Requested size in pixels. ZXing uses the larger size when the code needs more modules than
     * fit in this space.
     */
    private static final int QR_CODE_WIDTH = 300;
    private static final int QR_CODE_HEIGHT = 300;

    private final PrinterRepository printerRepository;
    private final PrinterQrCodeProperties properties;

    @Override
    public byte[] generate(String printerToken) {
        // Validation runs first, so an unknown token fails without building a URL or an image.
        validatePrinterExists(printerToken);
        String qrCodeContent = buildQueueUrl(printerToken);
        // The try-with-resources lets the IOException from writeToStream share the catch below
        // with the WriterException from encoding.
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            BitMatrix matrix = createQrCodeMatrix(qrCodeContent);
            MatrixToImageWriter.writeToStream(matrix, "PNG", outputStream);
            return outputStream.toByteArray();
        } catch (WriterException | IOException exception) {
            throw new QrCodeGenerationException(printerToken, exception);
        }
    }

    private void validatePrinterExists(String printerToken) {
        if (printerRepository.findByToken(printerToken).isEmpty()) {
            throw new PrinterNotFoundException(printerToken);
        }
    }

    /**
     * If the configured URL already has a query string, the printer parameter is added after its
     * existing parameters. encode() percent-escapes characters in the token that are not allowed
     * in a query.
     */
    private String buildQueueUrl(String printerToken) {
        return UriComponentsBuilder.fromUriString(properties.getQueueUrl())
                .queryParam("printer", printerToken)
                .build()
                .encode()
                .toUriString();
    }

    private BitMatrix createQrCodeMatrix(String content) throws WriterException {
        // UTF-8 keeps non-ASCII characters in the URL intact. A margin of 1 keeps a one-module
        // quiet zone instead of ZXing's default of four. Level M lets scanners recover about 15
        // percent of damaged data.
        Map<EncodeHintType, Object> hints = Map.of(
                EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name(),
                EncodeHintType.MARGIN, 1,
                EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M
        );

        QRCodeWriter writer = new QRCodeWriter();
        return writer.encode(content, BarcodeFormat.QR_CODE, QR_CODE_WIDTH, QR_CODE_HEIGHT, hints);
    }
}
