/*
 * Converts stored printer entities into API models by copying nine fields one-to-one through the
 * builder. The list method sends each element through the single-entity method, so both stay in
 * step when a field changes.
 */
package ru.evsaria.printermanager.util;

import java.util.List;

import lombok.experimental.UtilityClass;

import ru.evsaria.printermanager.model.api.PrinterApi;
import ru.evsaria.printermanager.model.entity.PrinterEntity;

@UtilityClass
public class PrinterMapper {

    public static PrinterApi toApi(PrinterEntity entity) {
        return PrinterApi.builder()
                .token(entity.getToken())
                .name(entity.getName())
                .location(entity.getLocation())
                .printerStatus(entity.getPrinterStatus())
                .colorMode(entity.getColorMode())
                .duplex(entity.isDuplex())
                .paperSize(entity.getPaperSize())
                .trayCapacity(entity.getTrayCapacity())
                .loadedSheets(entity.getLoadedSheets())
                .build();
    }

    /**
     * Stream.toList gives an unmodifiable list in input order, and an empty input gives an empty
     * list. A null element throws NullPointerException at its first getter call.
     */
    public static List<PrinterApi> toApiList(List<PrinterEntity> entities) {
        return entities.stream()
                .map(PrinterMapper::toApi)
                .toList();
    }
}
