/*
 * End-to-end tests that send HTTP requests through MockMvc and then check both the JSON responses
 * and the documents left in MongoDB. A static in-memory Mongo server is bound once per class, and
 * its URI is injected before the Spring context starts. Each test begins from the same two
 * printers: "hall-1", with 100 of 500 sheets, and "office 2", with 10 of 250 sheets. Unhandled
 * service exceptions escape MockMvc.perform, so those cases assert on the root cause instead of on
 * a status code.
 */
package ru.evsaria.printermanager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jayway.jsonpath.JsonPath;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.ByteArrayInputStream;
import java.time.Instant;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

import ru.evsaria.printermanager.exception.PrinterNotFoundException;
import ru.evsaria.printermanager.exception.TrayCapacityExceededException;
import ru.evsaria.printermanager.model.entity.PrintJobEntity;
import ru.evsaria.printermanager.model.entity.PrinterEntity;
import ru.evsaria.printermanager.repository.PrintJobRepository;
import ru.evsaria.printermanager.repository.PrinterRepository;
import ru.evsaria.printermanager.service.PrinterService;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.empty;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * Drives every job through the real controllers, services and repositories against an in-memory
 * MongoDB server on a free loopback port.
 */
@SpringBootTest
@AutoConfigureMockMvc
class PrinterManagerApplicationTests {

    /**
     * bind() with no arguments picks a free port while the class loads, so the port is already
     * known when MONGO_URI is built on the next line.
     */
    private static final MongoServer MONGO = new MongoServer(new MemoryBackend());
    private static final String MONGO_URI = "mongodb://localhost:"
            + MONGO.bind().getPort() + "/printer-manager";

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private PrinterRepository printerRepository;

    @Autowired
    private PrintJobRepository printJobRepository;

    @Autowired
    private PrinterService printerService;

    /**
     * Points spring.data.mongodb.uri at the in-memory server before the shared test context is
     * created, so the repositories use it instead of any configured database.
     */
    @DynamicPropertySource
    static void mongoUri(DynamicPropertyRegistry registry) {
        registry.add("spring.data.mongodb.uri", () -> MONGO_URI);
    }

    /**
     * The server lives across all tests in the class; isolation between tests comes from the
     * cleanup in storePrinters, not from restarting the server.
     */
    @AfterAll
    static void stopMongo() {
        MONGO.shutdown();
    }

    @BeforeEach
    void storePrinters() {
        // Both collections are cleared first, so documents saved by an earlier test (jobs, renamed
        // or deleted printers) cannot change counts or query results here.
        printerRepository.deleteAll();
        printJobRepository.deleteAll();
        printerRepository.save(PrinterEntity.builder()
                .token("hall-1").name("Hall printer").location("Hall")
                .printerStatus(PrinterEntity.PrinterStatus.ONLINE).colorMode(PrinterEntity.ColorMode.MONOCHROME)
                .duplex(true).paperSize(Set.of(PrinterEntity.PaperSize.A4)).trayCapacity(500).loadedSheets(100)
                .build());
        // The space in this token tests path and URL encoding. duplex is not set, so the builder
        // leaves the primitive field false.
        printerRepository.save(PrinterEntity.builder()
                .token("office 2").name("Office color").location("Office near hall")
                .printerStatus(PrinterEntity.PrinterStatus.OFFLINE).colorMode(PrinterEntity.ColorMode.COLOR)
                .paperSize(Set.of(PrinterEntity.PaperSize.A3)).trayCapacity(250).loadedSheets(10)
                .build());
    }

    /**
     * orElseThrow fails the calling test with NoSuchElementException if the token is no longer
     * stored.
     */
    private PrinterEntity stored(String token) {
        return printerRepository.findByToken(token).orElseThrow();
    }

    @Test
    void applicationStartsAndReadsPrintersFromMongo() {
        // Starts a second, independent context on a random port (server.port=0) against the same
        // in-memory server; it sees the two printers saved by storePrinters, and
        // try-with-resources closes it.
        try (ConfigurableApplicationContext context = SpringApplication.run(PrinterManagerApplication.class,
                "--server.port=0", "--spring.data.mongodb.uri=" + MONGO_URI)) {
            assertThat(context.getBean(PrinterService.class).getAllPrinters()).hasSize(2);
        }
    }

    @Test
    void listsAllPrinters() throws Exception {
        // paperSize is a Set in the entity but serializes as a JSON array, so index 0 is its
        // single element, A4.
        mockMvc.perform(get("/api/printers"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.printers[*].token", containsInAnyOrder("hall-1", "office 2")))
                .andExpect(jsonPath("$.printers[?(@.token == 'hall-1')].paperSize[0]").value("A4"));
    }

    @Test
    void getsPrinterByToken() throws Exception {
        mockMvc.perform(get("/api/printers/{token}", "hall-1"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.name").value("Hall printer"))
                .andExpect(jsonPath("$.printerStatus").value("ONLINE"))
                .andExpect(jsonPath("$.duplex").value(true));
    }

    @Test
    void searchMatchesNamesAndLocationsSeparately() throws Exception {
        // "HALL" matches "Hall printer" by name but not "Office color", while it matches both
        // "Hall" and "Office near hall" by location, so the two lists differ.
        mockMvc.perform(get("/api/printers/search").param("query", "HALL"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.names[*].token", contains("hall-1")))
                .andExpect(jsonPath("$.locations[*].token", containsInAnyOrder("hall-1", "office 2")));
    }

    @Test
    void filtersByStatusAndRefusesUnknownStatus() throws Exception {
        mockMvc.perform(get("/api/printers/status/{status}", "OFFLINE"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.printers[*].token", contains("office 2")));
        // ASLEEP is not a PrinterStatus constant, so converting the path variable fails and the
        // request gets 400 before reaching the service.
        mockMvc.perform(get("/api/printers/status/{status}", "ASLEEP"))
                .andExpect(status().isBadRequest());
    }

    @Test
    void lowPaperIsStrictlyBelowThreshold() throws Exception {
        // hall-1 holds exactly 100 sheets and is left out; only office 2, with 10, is strictly
        // below the threshold.
        mockMvc.perform(get("/api/printers/low-paper").param("paper", "100"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.printers[*].token", contains("office 2")));
    }

    @Test
    void patchChangesGivenFieldsAndKeepsNullOnes() throws Exception {
        // The request body uses the names status and paperSizes and leaves location and
        // trayCapacity out; the response shows the omitted fields unchanged. Setting loadedSheets
        // to 500 equals the capacity of 500 and is accepted.
        mockMvc.perform(patch("/api/printers/{token}", "hall-1")
                        .contentType(MediaType.APPLICATION_JSON)
                        .content("{\"name\":\"Renamed\",\"status\":\"BUSY\",\"loadedSheets\":500,\"paperSizes\":[\"A5\"]}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.name").value("Renamed"))
                .andExpect(jsonPath("$.location").value("Hall"))
                .andExpect(jsonPath("$.trayCapacity").value(500));

        // Reads back from the repository to prove the patch was saved, not only echoed in the
        // response.
        PrinterEntity printer = stored("hall-1");
        assertThat(printer.getName()).isEqualTo("Renamed");
        assertThat(printer.getLocation()).isEqualTo("Hall");
        assertThat(printer.getPrinterStatus()).isEqualTo(PrinterEntity.PrinterStatus.BUSY);
        assertThat(printer.getLoadedSheets()).isEqualTo(500);
        assertThat(printer.getPaperSize()).containsExactly(PrinterEntity.PaperSize.A5);
    }

    @Test
    void patchOverCapacityStoresNothing() {
        // 501 exceeds the capacity of 500; the exception escapes perform and is found as the root
        // cause.
        assertThatThrownBy(() -> mockMvc.perform(patch("/api/printers/{token}", "hall-1")
                .contentType(MediaType.APPLICATION_JSON)
                .content("{\"name\":\"Renamed\",\"loadedSheets\":501}")))
                .hasRootCauseInstanceOf(TrayCapacityExceededException.class);

        // The valid name change in the same request was not stored either, so the whole patch is
        // rejected before any save.
        PrinterEntity printer = stored("hall-1");
        assertThat(printer.getName()).isEqualTo("Hall printer");
        assertThat(printer.getLoadedSheets()).isEqualTo(100);
    }

    @Test
    void loadPaperAddsUpToCapacityAndRefusesMore() throws Exception {
        // 100 loaded plus 400 added gives exactly 500, the capacity, which is allowed.
        mockMvc.perform(post("/api/printers/{token}/load-paper", "hall-1")
                        .contentType(MediaType.APPLICATION_JSON).content("{\"sheets\":400}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.loadedSheets").value(500));

        // One more sheet would make 501 of 500, so the load is refused and the stored count stays
        // at 500.
        assertThatThrownBy(() -> mockMvc.perform(post("/api/printers/{token}/load-paper", "hall-1")
                .contentType(MediaType.APPLICATION_JSON).content("{\"sheets\":1}")))
                .hasRootCauseInstanceOf(TrayCapacityExceededException.class);
        assertThat(stored("hall-1").getLoadedSheets()).isEqualTo(500);
    }

    @Test
    void deletesPrinterAndIgnoresUnknownToken() throws Exception {
        mockMvc.perform(delete("/api/printers/{token}", "hall-1"))
                .andExpect(status().isNoContent());
        assertThat(printerRepository.findByToken("hall-1")).isEmpty();

        // Deleting an unknown token still returns 204 with no exception, unlike the other
        // endpoints checked in unknownTokenRaisesPrinterNotFound; the count of 1 shows nothing
        // else was removed.
        mockMvc.perform(delete("/api/printers/{token}", "missing"))
                .andExpect(status().isNoContent());
        assertThat(printerRepository.count()).isEqualTo(1);
    }

    @Test
    void qrCodeIsPngOfQueueUrlWithEncodedToken() throws Exception {
        // The token's space must survive path encoding for the printer to be found.
        byte[] png = mockMvc.perform(get("/api/printers/{token}/qr-code", "office 2"))
                .andExpect(status().isOk())
                .andExpect(content().contentType(MediaType.IMAGE_PNG))
                .andReturn().getResponse().getContentAsByteArray();

        // ZXing decodes the returned PNG back to text, so the test checks the encoded content and
        // not just the image type.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new BufferedImageLuminanceSource(ImageIO.read(new ByteArrayInputStream(png)))));
        // In the query string the space in "office 2" appears as %20.
        assertThat(new QRCodeReader().decode(bitmap).getText())
                .isEqualTo("http://localhost:8080/queue?printer=office%202");
    }

    @Test
    void recordsPrintJobStampedWithServerTime() throws Exception {
        // before and the later Instant.now() bracket the request, so a server-set timestamp must
        // fall between them.
        Instant before = Instant.now();
        String response = mockMvc.perform(post("/api/print-jobs")
                        .contentType(MediaType.APPLICATION_JSON)
                        .content("{\"printerToken\":\"hall-1\",\"user\":\"anna\",\"sheetsUsed\":3,"
                                + "\"documentName\":\"report.pdf\",\"colorMode\":\"MONOCHROME\",\"duplex\":true,"
                                + "\"printedAt\":\"2000-01-01T00:00:00Z\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.documentName").value("report.pdf"))
                .andReturn().getResponse().getContentAsString();

        // The client-supplied printedAt is ignored; the stored time is the server's clock at
        // request time.
        assertThat(Instant.parse(JsonPath.read(response, "$.printedAt"))).isBetween(before, Instant.now());
        assertThat(printJobRepository.findByPrinterToken("hall-1")).singleElement()
                .extracting(PrintJobEntity::getSheetsUsed).isEqualTo(3);
    }

    @Test
    void listsPrinterHistoryAndEmptyForUnknownToken() throws Exception {
        // Jobs are saved directly through the repository so that the history endpoint is tested on
        // its own.
        printJobRepository.save(PrintJobEntity.builder()
                .printerToken("hall-1").user("anna").documentName("report.pdf").printedAt(Instant.now()).build());
        printJobRepository.save(PrintJobEntity.builder()
                .printerToken("office 2").user("boris").documentName("plan.pdf").printedAt(Instant.now()).build());

        mockMvc.perform(get("/api/print-jobs/{printerToken}", "hall-1"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.jobs[*].documentName", contains("report.pdf")));
        // An unknown printer token gives 200 with an empty jobs array, not a not-found error.
        mockMvc.perform(get("/api/print-jobs/{printerToken}", "missing"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.jobs", empty()));
    }

    @Test
    void updateStatusStoresNewStatus() {
        // Calls the service directly to check that the new status is persisted.
        printerService.updateStatus("hall-1", PrinterEntity.PrinterStatus.ERROR);

        assertThat(stored("hall-1").getPrinterStatus()).isEqualTo(PrinterEntity.PrinterStatus.ERROR);
    }

    @Test
    void updateSupportedPaperSizesReplacesSetAndStoresEmptyForNull() {
        printerService.updateSupportedPaperSizes("hall-1", Set.of(PrinterEntity.PaperSize.A3, PrinterEntity.PaperSize.A5));
        assertThat(stored("hall-1").getPaperSize())
                .containsExactlyInAnyOrder(PrinterEntity.PaperSize.A3, PrinterEntity.PaperSize.A5);

        // Passing null stores an empty set, not null, so the read-back is an empty collection.
        printerService.updateSupportedPaperSizes("hall-1", null);
        assertThat(stored("hall-1").getPaperSize()).isEmpty();
    }

    @Test
    void unknownTokenRaisesPrinterNotFound() {
        // Lookup, load-paper, patch (even with an empty body) and QR code each fail with
        // PrinterNotFoundException for an unknown token.
        assertThatThrownBy(() -> mockMvc.perform(get("/api/printers/{token}", "missing")))
                .hasRootCauseInstanceOf(PrinterNotFoundException.class);
        assertThatThrownBy(() -> mockMvc.perform(post("/api/printers/{token}/load-paper", "missing")
                .contentType(MediaType.APPLICATION_JSON).content("{\"sheets\":1}")))
                .hasRootCauseInstanceOf(PrinterNotFoundException.class);
        assertThatThrownBy(() -> mockMvc.perform(patch("/api/printers/{token}", "missing")
                .contentType(MediaType.APPLICATION_JSON).content("{}")))
                .hasRootCauseInstanceOf(PrinterNotFoundException.class);
        assertThatThrownBy(() -> mockMvc.perform(get("/api/printers/{token}/qr-code", "missing")))
                .hasRootCauseInstanceOf(PrinterNotFoundException.class);
    }
}
