/*
 * Exposes print-job endpoints under /api/print-jobs. A POST hands the request body to
 * PrintJobService to store a job and returns the saved entity mapped through PrintJobMapper. A GET
 * by printer token maps that printer's stored history into a wrapped list. The controller keeps no
 * state beyond the injected service.
 */
package ru.evsaria.printermanager.controller;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.evsaria.printermanager.model.api.CreatePrintJobRequestApi;
import ru.evsaria.printermanager.model.api.PrintJobApi;
import ru.evsaria.printermanager.model.api.PrintJobListResponseApi;
import ru.evsaria.printermanager.model.entity.PrintJobEntity;
import ru.evsaria.printermanager.service.PrintJobService;
import ru.evsaria.printermanager.util.PrintJobMapper;

@RestController
@RequestMapping("/api/print-jobs")
@AllArgsConstructor
public class PrintJobController {
    private final PrintJobService service;

    @PostMapping
    public ResponseEntity<PrintJobApi> createPrintJob(@RequestBody CreatePrintJobRequestApi request) {
        // The response is built from the entity the service returns, not from the request, so any
        // fields set while saving appear in the 200 body.
        PrintJobEntity job = service.savePrintJob(request);
        return ResponseEntity.ok(PrintJobMapper.toApi(job));
    }

    @GetMapping("/{printerToken}")
    public ResponseEntity<PrintJobListResponseApi> getPrinterHistory(@PathVariable String printerToken) {
        // Each entity is mapped individually and the list is wrapped in PrintJobListResponseApi,
        // so the body is an object with a jobs array; if the service returns no jobs, that array
        // is empty.
        List<PrintJobApi> jobs = service.getPrinterHistory(printerToken).stream()
                .map(PrintJobMapper::toApi)
                .toList();

        return ResponseEntity.ok(new PrintJobListResponseApi(jobs));
    }
}
