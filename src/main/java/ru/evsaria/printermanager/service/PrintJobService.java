/*
 * Declares how print jobs are recorded from an API request and listed for one printer token.
 */
package ru.evsaria.printermanager.service;

import java.util.List;

import ru.evsaria.printermanager.model.api.CreatePrintJobRequestApi;
import ru.evsaria.printermanager.model.entity.PrintJobEntity;

public interface PrintJobService {

    PrintJobEntity savePrintJob(CreatePrintJobRequestApi request);

    List<PrintJobEntity> getPrinterHistory(String printerToken);
}
