/*
 * Copies a stored print-job entity's seven fields one-to-one into the API model through its
 * builder, with no conversion, defaulting or null checks.
 */
package ru.evsaria.printermanager.util;

import ru.evsaria.printermanager.model.api.PrintJobApi;
import ru.evsaria.printermanager.model.entity.PrintJobEntity;

public final class PrintJobMapper {

    /**
     * The private constructor keeps this static-only mapper from being instantiated.
     */
    private PrintJobMapper() {
    }

    public static PrintJobApi toApi(PrintJobEntity entity) {
        return PrintJobApi.builder()
                .printerToken(entity.getPrinterToken())
                .user(entity.getUser())
                .sheetsUsed(entity.getSheetsUsed())
                .documentName(entity.getDocumentName())
                .colorMode(entity.getColorMode())
                .duplex(entity.isDuplex())
                .printedAt(entity.getPrintedAt())
                .build();
    }
}
