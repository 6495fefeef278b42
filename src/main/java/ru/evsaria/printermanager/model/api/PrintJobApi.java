/*
 * Outbound view of a stored print job that repeats the creation request's fields and adds
 * printedAt, an Instant timestamp for the job.
 */
package ru.evsaria.printermanager.model.api;

import java.time.Instant;

import lombok.Builder;

import ru.evsaria.printermanager.model.entity.PrinterEntity;

@Builder
public record PrintJobApi(
        String printerToken,
        String user,
        int sheetsUsed,
        String documentName,
        PrinterEntity.ColorMode colorMode,
        boolean duplex,
        Instant printedAt
) {
}
