/*
 * Request body for creating a print job, with the printer referenced by token; an omitted
 * sheetsUsed or duplex binds as 0 or false.
 */
package ru.evsaria.printermanager.model.api;

import lombok.Builder;

import ru.evsaria.printermanager.model.entity.PrinterEntity;

@Builder
public record CreatePrintJobRequestApi(
        String printerToken,
        String user,
        int sheetsUsed,
        String documentName,
        PrinterEntity.ColorMode colorMode,
        boolean duplex
) {
}
