/*
 * Update request in which every field is a nullable reference type, including Integer
 * loadedSheets, so an omitted field arrives as null rather than as a default.
 */
package ru.evsaria.printermanager.model.api;

import java.util.Set;

import lombok.Builder;

import ru.evsaria.printermanager.model.entity.PrinterEntity;

@Builder
public record UpdatePrinterRequestApi(
        String name,
        String location,
        PrinterEntity.PrinterStatus status,
        Integer loadedSheets,
        Set<PrinterEntity.PaperSize> paperSizes
) {
}
