/*
 * Request body carrying the number of sheets to load; an omitted sheets field binds as 0.
 */
package ru.evsaria.printermanager.model.api;

import lombok.Builder;

@Builder
public record LoadPaperRequestApi(int sheets) {
}
