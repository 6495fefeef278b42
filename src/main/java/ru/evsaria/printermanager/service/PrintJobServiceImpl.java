/*
 * Builds a job entity from the request fields, stamps it with the server clock and saves it. The
 * history lookup passes the token straight to the repository's derived finder.
 */
package ru.evsaria.printermanager.service;

import java.time.Instant;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

import ru.evsaria.printermanager.model.api.CreatePrintJobRequestApi;
import ru.evsaria.printermanager.model.entity.PrintJobEntity;
import ru.evsaria.printermanager.repository.PrintJobRepository;

@Service
@RequiredArgsConstructor
public class PrintJobServiceImpl implements PrintJobService {

    private final PrintJobRepository repository;

    @Override
    public PrintJobEntity savePrintJob(CreatePrintJobRequestApi request) {
        // The print time comes from Instant.now() at save time, not from the request. The id is
        // left null, so MongoDB assigns one on insert.
        PrintJobEntity job = PrintJobEntity.builder()
                .printerToken(request.printerToken())
                .user(request.user())
                .sheetsUsed(request.sheetsUsed())
                .documentName(request.documentName())
                .colorMode(request.colorMode())
                .duplex(request.duplex())
                .printedAt(Instant.now())
                .build();
        return repository.save(job);
    }

    @Override
    public List<PrintJobEntity> getPrinterHistory(String printerToken) {
        // A token with no jobs gives an empty list. No sort is applied, so the result is not
        // ordered by printedAt.
        return repository.findByPrinterToken(printerToken);
    }
}
