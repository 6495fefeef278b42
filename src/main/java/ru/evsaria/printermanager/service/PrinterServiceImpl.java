/*
 * Implements printer management on top of PrinterRepository. Each update method loads the printer
 * by token and throws PrinterNotFoundException when it is absent. It then changes fields on that
 * loaded entity and returns what save returns. The status and low-paper filters load every printer
 * and filter in memory, while name and location searches use the repository's case-insensitive
 * substring finders. Paper counts are checked against the printer's tray capacity before saving.
 */
package ru.evsaria.printermanager.service;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

import ru.evsaria.printermanager.exception.PrinterNotFoundException;
import ru.evsaria.printermanager.exception.TrayCapacityExceededException;
import ru.evsaria.printermanager.model.api.UpdatePrinterRequestApi;
import ru.evsaria.printermanager.model.entity.PrinterEntity;
import ru.evsaria.printermanager.repository.PrinterRepository;

@Service
@RequiredArgsConstructor
public class PrinterServiceImpl implements PrinterService {

    private final PrinterRepository printerRepository;

    @Override
    public List<PrinterEntity> getAllPrinters() {
        return printerRepository.findAll();
    }

    @Override
    public Optional<PrinterEntity> getPrinterByToken(String token) {
        return printerRepository.findByToken(token);
    }

    @Override
    public List<PrinterEntity> searchByName(String printerName) {
        return printerRepository.findByNameContainingIgnoreCase(printerName);
    }

    @Override
    public List<PrinterEntity> searchByLocation(String location) {
        return printerRepository.findByLocationContainingIgnoreCase(location);
    }

    @Override
    public PrinterEntity updateStatus(String token, PrinterEntity.PrinterStatus status) {
        PrinterEntity printer = printerRepository.findByToken(token)
                .orElseThrow(() -> new PrinterNotFoundException(token));
        printer.setPrinterStatus(status);
        return printerRepository.save(printer);
    }

    @Override
    public void deletePrinter(String token) {
        // Deleting an unknown token does nothing and raises no error, unlike the update methods.
        printerRepository.findByToken(token)
                .ifPresent(printerRepository::delete);
    }

    @Override
    public List<PrinterEntity> getPrintersByStatus(PrinterEntity.PrinterStatus status) {
        // The filter runs in memory over all printers. A null status matches printers whose status
        // is also null.
        return printerRepository.findAll().stream()
                .filter(p -> p.getPrinterStatus() == status)
                .toList();
    }

    @Override
    public List<PrinterEntity> getPrintersWithLowPaper(int threshold) {
        // The comparison is strict less-than: with a threshold of 50, a printer holding 49 sheets
        // is reported but one holding 50 is not.
        return printerRepository.findAll().stream()
                .filter(p -> p.getLoadedSheets() < threshold)
                .toList();
    }

    @Override
    public PrinterEntity loadPaper(String token, int sheets) {
        PrinterEntity printer = printerRepository.findByToken(token)
                .orElseThrow(() -> new PrinterNotFoundException(token));
        // Sheets are added to the current load. For example, 200 loaded plus 100 with a capacity
        // of 250 gives 300, which is rejected before save and leaves the stored count at 200.
        int newLoaded = printer.getLoadedSheets() + sheets;
        if (newLoaded > printer.getTrayCapacity()) {
            throw new TrayCapacityExceededException(printer.getTrayCapacity());
        }
        printer.setLoadedSheets(newLoaded);
        return printerRepository.save(printer);
    }

    @Override
    public PrinterEntity updateSupportedPaperSizes(String token, Set<PrinterEntity.PaperSize> paperSizes) {
        PrinterEntity printer = printerRepository.findByToken(token)
                .orElseThrow(() -> new PrinterNotFoundException(token));
        // A null set is stored as an empty immutable set, so this call never leaves the field
        // null.
        printer.setPaperSize(Objects.requireNonNullElseGet(paperSizes, Set::of));
        return printerRepository.save(printer);
    }

    @Override
    public PrinterEntity updatePrinter(String token, UpdatePrinterRequestApi request) {
        PrinterEntity printer = printerRepository.findByToken(token)
                .orElseThrow(() -> new PrinterNotFoundException(token));

        // A field is applied only when the request supplies it, so null means keep the current
        // value and a partial request changes only what it names.
        if (request.name() != null) {
            printer.setName(request.name());
        }
        if (request.location() != null) {
            printer.setLocation(request.location());
        }
        // Changes are applied to the same entity so that earlier fields are not lost
        if (request.status() != null) {
            printer.setPrinterStatus(request.status());
        }

        if (request.loadedSheets() != null) {
            // Unlike loadPaper, this sets an absolute count instead of adding. With a capacity of
            // 250, a request of 250 is accepted and 251 throws before save, so none of this call's
            // earlier field changes are persisted.
            if (request.loadedSheets() > printer.getTrayCapacity()) {
                throw new TrayCapacityExceededException(printer.getTrayCapacity());
            }
            printer.setLoadedSheets(request.loadedSheets());
        }

        // A non-null set replaces the supported sizes whole. Unlike updateSupportedPaperSizes,
        // null leaves them unchanged instead of clearing them.
        if (request.paperSizes() != null) {
            printer.setPaperSize(request.paperSizes());
        }

        return printerRepository.save(printer);
    }
}
