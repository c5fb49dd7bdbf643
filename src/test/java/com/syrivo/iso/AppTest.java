/*
 * Runs the app under Robolectric against an in-process IsoServer. Before each test a fresh server
 * is started with its seeded orders, and user "1" is stored as the signed-in user. Each test
 * drives an activity through its views, waits for the asynchronous reply by pumping the main
 * looper, and then checks the started activity, the latest toast, the stored settings or the bound
 * rows. Because the server is rebuilt for every test, a cancellation made in one test does not
 * carry into the next.
 */
package com.syrivo.iso;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.IsoServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // The port comes from the http.proxyPort system property. If that property is unset,
        // Integer.getInteger returns null and unboxing it throws before any test runs.
        server = IsoServer.start(Integer.getInteger("http.proxyPort"));
        // "1" is the id of the server's seeded user, so order_list.php returns that user's three
        // orders.
        MyPrefs.setUser_id(context, "1");
    }

    @After
    public void stopServer() {
        // Stopping with a delay of 0 frees the port at once, so the next test's server can bind to
        // it again.
        server.stop(0);
    }

    // Runs the main looper until the server's reply, posted there by the networking stand-in, has been handled.
    private static void await(Callable<Boolean> done) throws Exception {
        // The loop tries at most 500 rounds of 10 ms, about 5 seconds. If the condition never
        // turns true it returns quietly, and the test's next assertion reports the failure.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static String started(Activity activity) {
        // This call removes the intent from the queue, so a second call yields the next one or
        // null. A test that started nothing fails here with a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View[] rows(Activity activity, int count) throws Exception {
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The adapter appears only once show has run, that is, after the reply has been handled.
        await(() -> list.getAdapter() != null);
        assertEquals(count, list.getAdapter().getItemCount());
        View[] rows = new View[count];
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            // Each holder is bound first to the last row and then to row i, so any view state the
            // last row set must be reset by the second bind. Example: for row 0 the holder first
            // shows the cancelled order 1003 and then the pending 1001. ordersShowTheirStatus then
            // checks that 1001's status is not red and that its pay control is hidden.
            list.getAdapter().bindViewHolder(holder, count - 1); // as a recycled row
            list.getAdapter().bindViewHolder(holder, i);
            rows[i] = holder.itemView;
        }
        return rows;
    }

    /**
     * Fills name, address, zip (the state field), email and mobile in that order, picks spinner
     * positions 3 and 4, and taps submit. It returns without waiting for any reply.
     */
    private static YourBusiness submitBusiness(String zip) {
        YourBusiness activity = Robolectric.setupActivity(YourBusiness.class);
        String[] fields = {"Rao Steel", "12 Mill Road", zip, "office@raosteel.com", "9123456789"};
        int[] ids = {R.id.name, R.id.address, R.id.state, R.id.email, R.id.mobile};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) activity.findViewById(ids[i])).setText(fields[i]);
        }
        ((Spinner) activity.findViewById(R.id.industry)).setSelection(3);
        ((Spinner) activity.findViewById(R.id.business)).setSelection(4);
        activity.findViewById(R.id.submit).performClick();
        return activity;
    }

    @Test
    public void registerBusinessStoresTheReplyAndOpensMain() throws Exception {
        YourBusiness activity = submitBusiness("560001");
        // The wait ends once a started activity has been queued, which happens only after a
        // successful reply.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), started(activity));
        // These values are stored from the server's reply, whose detail echoes back the fields
        // that were submitted.
        assertEquals("office@raosteel.com", MyPrefs.getEmail(context));
        assertEquals("9123456789", MyPrefs.getMobile(context));
    }

    @Test
    public void registerBusinessChecksItsFieldsAndTheReply() throws Exception {
        submitBusiness("");
        assertEquals("please fill the empty fields", ShadowToast.getTextOfLatestToast());
        YourBusiness activity = submitBusiness("5600");
        // A four-digit zip is refused on the field itself, with no toast.
        assertEquals("Invalid zip ", ((TextView) activity.findViewById(R.id.state)).getError().toString());
        ((TextView) activity.findViewById(R.id.state)).setText("560001");
        ((Spinner) activity.findViewById(R.id.industry)).setSelection(0);
        ShadowToast.reset();
        activity.findViewById(R.id.submit).performClick();
        // Position 0 of the industry spinner counts as unfilled, so the empty-fields toast comes
        // back even though every text field is set.
        assertEquals("please fill the empty fields", ShadowToast.getTextOfLatestToast());

        // No user "99" exists on the server, so bus_reg.php answers {"status":0}. That reply gives
        // the "failed" toast and starts no activity.
        MyPrefs.setUser_id(context, "99");
        ShadowToast.reset();
        activity = submitBusiness("560001");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.submit).performClick();
        // The toast is checked without waiting, so the app must detect that there is no network
        // before it sends any request.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skipOpensMain() {
        YourBusiness activity = Robolectric.setupActivity(YourBusiness.class);
        activity.findViewById(R.id.skip).performClick();
        assertEquals(MainActivity.class.getName(), started(activity));
    }

    @Test
    public void ordersShowTheirStatus() throws Exception {
        // Rows come in the server's insertion order: 1001 is pending, 1002 is approved, and 1003
        // is approved but cancelled.
        View[] rows = rows(Robolectric.setupActivity(Order.class), 3);
        assertEquals("1001", text(rows[0], R.id.name));
        assertEquals("Pending", text(rows[0], R.id.is_approved));
        assertEquals(View.GONE, rows[0].findViewById(R.id.order).getVisibility());
        assertEquals(View.VISIBLE, rows[0].findViewById(R.id.price).getVisibility());
        assertNotEquals(Color.RED, ((TextView) rows[0].findViewById(R.id.is_approved)).getCurrentTextColor());
        assertEquals("Approved", text(rows[1], R.id.is_approved));
        assertEquals("2500 /-", text(rows[1], R.id.price));
        assertEquals(View.VISIBLE, rows[1].findViewById(R.id.order).getVisibility());
        assertEquals("Cancelled", text(rows[2], R.id.is_approved));
    }

    @Test
    public void cancelAnOrder() throws Exception {
        rows(Robolectric.setupActivity(Order.class), 3)[0].findViewById(R.id.delete).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        // A newly started Order reloads from the server, which shows the cancellation was stored
        // there, not only in the row's views.
        assertEquals("Cancelled", text(rows(Robolectric.setupActivity(Order.class), 3)[0], R.id.is_approved));
    }

    @Test
    public void payAnApprovedOrder() throws Exception {
        Order activity = Robolectric.setupActivity(Order.class);
        // Row 1 is the approved, uncancelled order 1002, the only one whose pay control is
        // visible.
        rows(activity, 3)[1].findViewById(R.id.order).performClick();
        assertEquals(Payment.class.getName(), started(activity));
    }

    @Test
    public void callFromAnOrder() throws Exception {
        Order activity = Robolectric.setupActivity(Order.class);
        rows(activity, 3)[0].findViewById(R.id.call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100000", call.getDataString());
    }

    @Test
    public void notificationsListApprovedOrdersAndOpenOrders() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Only order 1002 passes MainActivity's filter, so the list has exactly one row.
        View row = rows(activity, 1)[0];
        assertEquals("Your order number 1002 is approved. \nMake payment to complete it. ", text(row, R.id.name));
        assertEquals("2026-09-05", text(row, R.id.tame));
        row.findViewById(R.id.layout_).performClick();
        assertEquals(Order.class.getName(), started(activity));
    }
}
