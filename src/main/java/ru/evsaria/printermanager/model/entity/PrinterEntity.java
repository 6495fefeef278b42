/*
 * MongoDB document for one printer, stored in the "printers" collection, with Lombok generating
 * accessors, equals/hashCode, a builder and both constructors. The nested enums fix the allowed
 * status, color mode and paper size values, and Spring Data stores them by name. The entity itself
 * does no validation.
 */
package ru.evsaria.printermanager.model.entity;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Document(collection = "printers")
public class PrinterEntity {

    @Id
    private String id;

    /**
     * Public identifier used in every endpoint path and in the QR code.
     */
    private String token;

    private String name;

    private String location;

    /**
     * Spring Data maps this field by its Java name, so queries and stored documents use
     * "printerStatus".
     */
    private PrinterStatus printerStatus;

    private ColorMode colorMode;

    private boolean duplex;

    private Set<PaperSize> paperSize;

    private int trayCapacity;

    /**
     * Sheets currently in the tray; nothing here keeps it at or below trayCapacity.
     */
    private int loadedSheets;

    public enum PrinterStatus {
        ONLINE,
        OFFLINE,
        BUSY,
        ERROR
    }

    public enum ColorMode {
        COLOR,
        MONOCHROME
    }

    public enum PaperSize {
        A3,
        A4,
        A5,
        LETTER
    }
}
