/*
 * Wraps a printer's job history so the body is an object with a jobs array; it is built through
 * its constructor, not a builder.
 */
package ru.evsaria.printermanager.model.api;

import java.util.List;

public record PrintJobListResponseApi(List<PrintJobApi> jobs) {
}
