/*
 * Serves the /api/printers REST endpoints, turning HTTP requests into PrinterService calls and
 * PrinterEntity results into PrinterApi responses. Listing, search, status and low-paper filters
 * go through PrinterMapper into list wrappers. Update and load-paper instead build PrinterApi
 * inline from the entity's getters. A single lookup for an unknown token throws
 * PrinterNotFoundException, and QR images come from PrinterQrCodeService as PNG bytes.
 */
package ru.evsaria.printermanager.controller;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import ru.evsaria.printermanager.exception.PrinterNotFoundException;
import ru.evsaria.printermanager.model.api.AllPrintersResponseApi;
import ru.evsaria.printermanager.model.api.LoadPaperRequestApi;
import ru.evsaria.printermanager.model.api.PrinterApi;
import ru.evsaria.printermanager.model.api.SearchPrintersResponseApi;
import ru.evsaria.printermanager.model.api.UpdatePrinterRequestApi;
import ru.evsaria.printermanager.model.entity.PrinterEntity;
import ru.evsaria.printermanager.service.PrinterQrCodeService;
import ru.evsaria.printermanager.service.PrinterService;
import ru.evsaria.printermanager.util.PrinterMapper;

@RestController
@RequestMapping("/api/printers")
@AllArgsConstructor
public class PrinterController {
    private final PrinterService printerService;
    private final PrinterQrCodeService printerQrCodeService;

    @GetMapping
    public ResponseEntity<AllPrintersResponseApi> getAllPrinters() {
        // The whole list from the service is converted in one PrinterMapper.toApiList call and
        // wrapped, so the body is an object with a printers array rather than a bare array.
        AllPrintersResponseApi response = AllPrintersResponseApi.builder()
                .printers(PrinterMapper.toApiList(printerService.getAllPrinters()))
                .build();

        return ResponseEntity.ok(response);
    }

    @GetMapping("/{token}")
    public ResponseEntity<PrinterApi> getPrinterByToken(@PathVariable String token) {
        // An empty Optional from the service becomes PrinterNotFoundException with the requested
        // token in its message, so this endpoint never answers with an empty body.
        PrinterEntity printer = printerService.getPrinterByToken(token)
                .orElseThrow(() -> new PrinterNotFoundException(token));
        return ResponseEntity.ok(PrinterMapper.toApi(printer));
    }

    @GetMapping("/search")
    public ResponseEntity<SearchPrintersResponseApi> searchByNameAndLocation(@RequestParam String query) {
        // The same query string drives two independent service searches, one by name and one by
        // location, and their results stay in separate lists, so a printer matching both may show
        // up in each.
        SearchPrintersResponseApi response = SearchPrintersResponseApi.builder()
                .names(PrinterMapper.toApiList(printerService.searchByName(query)))
                .locations(PrinterMapper.toApiList(printerService.searchByLocation(query)))
                .build();

        return ResponseEntity.ok(response);
    }

    @GetMapping("/status/{status}")
    public ResponseEntity<AllPrintersResponseApi> getPrintersByStatus(@PathVariable PrinterEntity.PrinterStatus status) {
        List<PrinterEntity> printers = printerService.getPrintersByStatus(status);
        AllPrintersResponseApi response = AllPrintersResponseApi.builder()
                .printers(PrinterMapper.toApiList(printers))
                .build();

        return ResponseEntity.ok(response);
    }

    @GetMapping("/low-paper")
    public ResponseEntity<AllPrintersResponseApi> getPrintersWithLowPaper(@RequestParam int paper) {
        List<PrinterEntity> printers = printerService.getPrintersWithLowPaper(paper);
        AllPrintersResponseApi response = AllPrintersResponseApi.builder()
                .printers(PrinterMapper.toApiList(printers))
                .build();

        return ResponseEntity.ok(response);
    }

    @PatchMapping("/{token}")
    public ResponseEntity<PrinterApi> updatePrinter(@PathVariable String token,
                                                    @RequestBody UpdatePrinterRequestApi request) {
        PrinterEntity updatedPrinter = printerService.updatePrinter(token, request);
        // Unlike the read endpoints, this response is built field by field rather than through
        // PrinterMapper, so a component added to PrinterApi must also be set here and in
        // loadPaper.
        PrinterApi response = PrinterApi.builder()
                .token(updatedPrinter.getToken())
                .name(updatedPrinter.getName())
                .location(updatedPrinter.getLocation())
                .printerStatus(updatedPrinter.getPrinterStatus())
                .colorMode(updatedPrinter.getColorMode())
                .duplex(updatedPrinter.isDuplex())
                .paperSize(updatedPrinter.getPaperSize())
                .trayCapacity(updatedPrinter.getTrayCapacity())
                .loadedSheets(updatedPrinter.getLoadedSheets())
                .build();

        return ResponseEntity.ok(response);
    }

    @PostMapping("/{token}/load-paper")
    public ResponseEntity<PrinterApi> loadPaper(@PathVariable String token,
                                                @RequestBody LoadPaperRequestApi request) {
        // Only the sheets value from the body reaches the service; this controller does no check
        // on it against the tray capacity.
        PrinterEntity updatedPrinter = printerService.loadPaper(token, request.sheets());
        PrinterApi response = PrinterApi.builder()
                .token(updatedPrinter.getToken())
                .name(updatedPrinter.getName())
                .location(updatedPrinter.getLocation())
                .printerStatus(updatedPrinter.getPrinterStatus())
                .colorMode(updatedPrinter.getColorMode())
                .duplex(updatedPrinter.isDuplex())
                .paperSize(updatedPrinter.getPaperSize())
                .trayCapacity(updatedPrinter.getTrayCapacity())
                .loadedSheets(updatedPrinter.getLoadedSheets())
                .build();

        return ResponseEntity.ok(response);
    }

    @DeleteMapping("/{token}")
    public ResponseEntity<Void> deletePrinter(@PathVariable String token) {
        // Answers 204 with no body once the service call returns without throwing; the removed
        // printer is not echoed back.
        printerService.deletePrinter(token);
        return ResponseEntity.noContent().build();
    }

    /**
     * Setting produces to image/png limits this mapping to requests whose Accept header allows
     * PNG.
     */
    @GetMapping(value = "/{token}/qr-code", produces = MediaType.IMAGE_PNG_VALUE)
    public ResponseEntity<byte[]> getQrCode(@PathVariable String token) {
        // The token feeds both QR generation and the Content-Disposition filename. For example,
        // token abc gives inline; filename="printer-abc.png", which asks the client to display the
        // image rather than save it.
        byte[] qrCode = printerQrCodeService.generate(token);
        return ResponseEntity.ok()
                .contentType(MediaType.IMAGE_PNG)
                .header(HttpHeaders.CONTENT_DISPOSITION, "inline; filename=\"printer-" + token + ".png\"")
                .body(qrCode);
    }
}
