/*
 * Search result that keeps name matches and location matches in two separate lists.
 */
package ru.evsaria.printermanager.model.api;

import java.util.List;

import lombok.Builder;

@Builder
public record SearchPrintersResponseApi(
        List<PrinterApi> names,
        List<PrinterApi> locations
) {
}
