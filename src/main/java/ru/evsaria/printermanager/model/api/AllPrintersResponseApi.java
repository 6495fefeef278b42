/*
 * Response wrapper that serializes as an object holding a printers list of printer views.
 */
package ru.evsaria.printermanager.model.api;

import java.util.List;

import lombok.Builder;

@Builder
public record AllPrintersResponseApi(List<PrinterApi> printers) {
}
