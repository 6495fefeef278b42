/*
 * Stores one completed print job as a document in the MongoDB print_jobs collection. It records
 * which printer token the job ran on, who printed it, how many sheets it used, its colour and
 * duplex settings and when it was printed.
 */
package ru.evsaria.printermanager.model.entity;

import java.time.Instant;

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
@Document(collection = "print_jobs")
public class PrintJobEntity {

    @Id
    private String id;

    private String printerToken;

    private String user;

    private int sheetsUsed;

    private String documentName;

    private PrinterEntity.ColorMode colorMode;

    private boolean duplex;

    private Instant printedAt;
}
