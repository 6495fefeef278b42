/*
 * Declares management of printer records identified by a token: listing, lookup, name and location
 * search, filtering by status or low paper, deletion, and updates to status, paper load, supported
 * sizes or several fields at once. Lookup returns an Optional, and the update methods return the
 * saved entity.
 */
package ru.evsaria.printermanager.service;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import ru.evsaria.printermanager.model.api.UpdatePrinterRequestApi;
import ru.evsaria.printermanager.model.entity.PrinterEntity;

public interface PrinterService {

    List<PrinterEntity> getAllPrinters();

    Optional<PrinterEntity> getPrinterByToken(String token);

    List<PrinterEntity> searchByName(String printerName);

    List<PrinterEntity> searchByLocation(String location);

    PrinterEntity updateStatus(String token, PrinterEntity.PrinterStatus status);

    void deletePrinter(String token);

    List<PrinterEntity> getPrintersByStatus(PrinterEntity.PrinterStatus status);

    List<PrinterEntity> getPrintersWithLowPaper(int threshold);

    PrinterEntity loadPaper(String token, int sheets);

    PrinterEntity updateSupportedPaperSizes(String token, Set<PrinterEntity.PaperSize> paperSizes);

    PrinterEntity updatePrinter(String token, UpdatePrinterRequestApi request);
}
