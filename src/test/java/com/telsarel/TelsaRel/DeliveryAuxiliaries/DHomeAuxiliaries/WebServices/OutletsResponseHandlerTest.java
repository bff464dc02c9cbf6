/*
 * Drives OutletsResponseHandler directly with hand-built JSON pages and records each callback as
 * one string in calls. Each test then checks the order and wording of those reports and the ids
 * left in the static response object of Delivery_WebHit_Get_GetAllParentOutlets. Setup resets the
 * static pagination info to index 1 and feeds page 1 of 3. So every test starts with ids 1 and 2
 * and one initial report already at index 0.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices;

import static org.junit.Assert.assertEquals;

import com.telsarel.TelsaRel.Utils.DModel_PaginationInfo;
import com.telsarel.TelsaRel.Utils.IWebPaginationCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The paging rule of the delivery outlet list: the page at the current index replaces the list and
 * is reported as the first result; a later page is appended, becomes the current index and is
 * reported as a successive result, completed once its page reaches the page count.
 */
@RunWith(RobolectricTestRunner.class)
public class OutletsResponseHandlerTest {

    /**
     * Each callback appends exactly one line, so index 0 is always the setup's report and later
     * indexes follow the handler calls inside each test.
     */
    private final List<String> calls = new ArrayList<>();

    private final IWebPaginationCallback callback = new IWebPaginationCallback() {
        @Override
        public void onWebInitialResult(boolean isSuccess, String strMsg) {
            calls.add("initial " + isSuccess + " " + strMsg);
        }

        @Override
        public void onWebInitialException(Exception ex) {
            calls.add("initial exception");
        }

        @Override
        public void onWebSuccessiveResult(boolean isSuccess, boolean isCompleted, String strMsg) {
            calls.add("successive " + isSuccess + " " + isCompleted + " " + strMsg);
        }

        @Override
        public void onWebSuccessiveException(Exception ex) {
            calls.add("successive exception");
        }
    };

    /**
     * Builds a body such as page(2, 3, 3): message "page 2", data holding one item with id 3, and
     * pagination page 2 of 3. The message comes back as strMsg in the recorded calls.
     */
    private static byte[] page(int page, int pages, int... ids) {
        StringBuilder data = new StringBuilder();
        for (int id : ids) {
            data.append(data.length() > 0 ? "," : "").append("{\"id\":").append(id).append('}');
        }
        return ("{\"message\":\"page " + page + "\",\"data\":[" + data + "],\"pagination\":{\"page\":" + page
                + ",\"pages\":" + pages + "}}").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Reads the ids from the static response object that the handler fills, so the list reflects
     * everything left there by every handler call so far.
     */
    private static List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (RModel_Outlets.DataItem item : Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData()) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Before
    public void firstPage() {
        // The pagination info is static and shared across tests, so it is replaced before each
        // one. currIndex 1 makes the setup's page 1 count as a load of the current page, giving an
        // initial report.
        Delivery_WebHit_Get_GetAllParentOutlets.mPaginationInfo = new DModel_PaginationInfo();
        Delivery_WebHit_Get_GetAllParentOutlets.mPaginationInfo.currIndex = 1;
        new OutletsResponseHandler(1, callback).onSuccess(200, null, page(1, 3, 1, 2));
    }

    @Test
    public void laterPagesAreAppendedUntilTheLastOneCompletes() {
        assertEquals("initial true page 1", calls.get(0));
        assertEquals(List.of(1, 2), ids());

        new OutletsResponseHandler(2, callback).onSuccess(200, null, page(2, 3, 3));
        assertEquals("successive true false page 2", calls.get(1));
        assertEquals(2, Delivery_WebHit_Get_GetAllParentOutlets.mPaginationInfo.currIndex);

        new OutletsResponseHandler(3, callback).onSuccess(200, null, page(3, 3, 4));
        assertEquals("successive true true page 3", calls.get(2));
        assertEquals(List.of(1, 2, 3, 4), ids());
    }

    @Test
    public void aReloadOfTheCurrentPageReplacesTheList() {
        new OutletsResponseHandler(2, callback).onSuccess(200, null, page(2, 3, 3));
        new OutletsResponseHandler(2, callback).onSuccess(200, null, page(2, 3, 7));
        // The first page-2 response moves currIndex to 2, so the second page-2 response matches
        // the current index and replaces the list. The calls are therefore setup initial,
        // successive, then this initial, and ids become just 7.
        assertEquals("initial true page 2", calls.get(2));
        assertEquals(List.of(7), ids());
    }

    @Test
    public void anErrorIsReportedAgainstThePageItCameFor() {
        byte[] error = "{\"message\":\"No outlets\"}".getBytes(StandardCharsets.UTF_8);
        new OutletsResponseHandler(2, callback).onFailure(404, null, error, null);
        // The error body's message is passed through for either kind of report, and the list
        // loaded by the setup is left untouched.
        assertEquals("successive false false No outlets", calls.get(1));
        new OutletsResponseHandler(1, callback).onFailure(404, null, error, null);
        assertEquals("initial false No outlets", calls.get(2));
        assertEquals(List.of(1, 2), ids());
    }
}
