/*
 * Outbound printer view keyed by token. paperSize is a set of PaperSize enum values, while
 * trayCapacity and loadedSheets are plain int sheet counts taken from the entity.
 */
package ru.evsaria.printermanager.model.api;

import java.util.Set;

import lombok.Builder;

import ru.evsaria.printermanager.model.entity.PrinterEntity;

@Builder
public record PrinterApi(
        String token,
        String name,
        String location,
        PrinterEntity.PrinterStatus printerStatus,
        PrinterEntity.ColorMode colorMode,
        boolean duplex,
        Set<PrinterEntity.PaperSize> paperSize,
        int trayCapacity,
        int loadedSheets
) {
}
