package com.selrira.ui.screen.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Base64;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrira.mpower.app.AppHost;
import com.selrira.mpower.app.AppHostRunner;
import com.selrira.ui.screen.navigation.AstNavigationActivity;
import com.selrira.ui.screen.navigation.ChatNavigationActivity;
import com.selrira.ui.webview.download.KsDownloadJavaScriptInterface;
import com.selrira.ui.wrappers.service.ScpContactManager;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * Mini web apps from the app's start: the start activity opens a trusted web view through WebViewActivity's launcher, and
 * the page drives the bridge by navigating, as a page does.
 */
@RunWith(AppHostRunner.class)
public class TrustedWebViewJobsTest {

    private AppHost host;
    private Activity webActivity;
    private WebView webView;

    @Before
    public void openMiniApp() throws Exception {
        host = new AppHost();
        Activity first = WebJobs.startLoggedIn(host);
        WebViewActivity.Launcher.start(first, "http://127.0.0.1:9/index.html", true);
        host.settle();
        webActivity = host.top();
        assertTrue("shown: " + webActivity, webActivity instanceof WebViewActivity);
        WebAppTrustedWebViewFragment fragment = (WebAppTrustedWebViewFragment) AppHost.shownFragment(webActivity);
        webView = fragment.getTrustedWebView();
        assertNotNull(webView);
    }

    private void navigate(String url) throws InterruptedException {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        host.settle();
    }

    /** The page sends an SDK event without the app settling after it, so what the app hands to other apps can be read. */
    private void send(String request) {
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "kwebtonative://event/x?" + Uri.encode(request)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private String read(Uri uri) throws Exception {
        try (InputStream in = webActivity.getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** SDK general events that hand content out: a shared file goes to the chooser, a deep link to its link, a document to print is loaded. */
    @Test
    public void shareAndDeepLinkGoToOtherApps() throws Exception {
        send("{\"type\":\"KsUiShare\",\"id\":\"s-1\",\"payload\":{\"type\":\"txt\",\"base64Data\":\"data:text/plain;base64,"
                + base64("receipt") + "\"}}");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("receipt", read(share.getParcelableExtra(Intent.EXTRA_STREAM)));
        // the type may also be given as a MIME type
        send("{\"type\":\"KsUiShare\",\"id\":\"s-2\",\"payload\":{\"type\":\"image/png\",\"base64Data\":\"data:image/png;base64,"
                + base64("picture") + "\"}}");
        share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        assertEquals("picture", read(share.getParcelableExtra(Intent.EXTRA_STREAM)));

        send("{\"type\":\"KsDeepLink\",\"id\":\"d-1\",\"payload\":{\"app\":\"com.example.shop\",\"universalLink\":\"https://shop.example/item/7\"}}");
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.example/item/7", link.getDataString());

        // print of a document URL: the web view loads the document, which it prints once loaded
        String document = "http://127.0.0.1:9/receipt.html";
        send("{\"type\":\"KsUiPrint\",\"id\":\"p-1\",\"payload\":{\"url\":\"" + document + "\",\"data\":\"\"}}");
        for (int i = 0; i < 20 && !document.equals(shadowOf(webView).getLastLoadedUrl()); i++) {
            host.settle();
        }
        assertEquals(document, shadowOf(webView).getLastLoadedUrl());
    }

    /** The device's contacts, as the contacts app serves them: one phone number. */
    public static class DeviceContacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "data1", "display_name"});
            cursor.addRow(new Object[]{1, "+49 170 1234567", "Bob Example"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** SDK general events about contacts: the picked contact goes back under the request's id; a message opens the recipient's chat. */
    @Test
    public void pickedContactGoesBackAndMessageOpensTheChat() throws Exception {
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        send("{\"type\":\"KsUiGetContactDetails\",\"id\":\"c-1\",\"payload\":{}}");
        ShadowActivity.IntentForResult pick = shadowOf(webActivity).getNextStartedActivityForResult();
        assertNotNull(pick);
        nextStarted();
        shadowOf(webActivity).callOnActivityResult(pick.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/1")));
        host.settle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("c-1") && script.contains("Bob Example") && script.contains("+49 170 1234567"));

        send("{\"type\":\"KsUiSendMessage\",\"id\":\"m-1\",\"payload\":{\"recipientId\":\"conversation-bob\",\"message\":\"Hello Bob\"}}");
        Intent chat = nextStarted();
        assertEquals(ChatNavigationActivity.class.getName(), chat.getComponent().getClassName());
        android.os.Bundle args = chat.getBundleExtra(Intent.EXTRA_STREAM);
        assertEquals("conversation-bob", args.getString("EXTRA_CHAT_ID"));
        assertEquals("Hello Bob", args.getString("EXTRA_CHAT_MSG"));
    }

    /** NFC card reading: the page asks for a card, the app listens for tags, and the text of the tag the device hands in goes to the page. */
    @Test
    public void readCardSendsTheTagsTextToThePage() throws Exception {
        shadowOf(webActivity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        send("{\"type\":\"KsUiStartReadingNFC\",\"id\":\"nfc-1\",\"payload\":{\"id\":\"nfc-1\",\"url\":\"https://card.example\"}}");
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(webActivity);
        assertSame(webActivity, shadowOf(adapter).getEnabledActivity());

        // as foreground dispatch does: the activity's pending intent, filled in with the tag, arrives as a new intent
        Intent tagIntent = new Intent(shadowOf(shadowOf(adapter).getIntent()).getSavedIntent())
                .setAction(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag())
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{new NdefMessage(NdefRecord.createTextRecord("en", "card 1234"))});
        ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()
                .callActivityOnNewIntent(webActivity, tagIntent);
        host.settle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("nfc-1") && script.contains("card 1234"));
    }

    /** SDK general event: the page's logout takes the user back to the log-in, as the logout special command does. */
    @Test
    public void logoutGoesBackToTheLogin() throws Exception {
        navigate("kwebtonative://event/x?" + Uri.encode("{\"type\":\"KsUiLogout\",\"id\":\"l-1\",\"payload\":{}}"));
        for (int i = 0; i < 40 && !(host.top() instanceof AstNavigationActivity); i++) {
            host.settle();
        }
        assertTrue("shown: " + host.top(), host.top() instanceof AstNavigationActivity);
        assertTrue(webActivity.isFinishing());
    }

    /** The page's file input: the app offers the pickers and the picked file goes back to the page. */
    @Test
    public void fileChooserAnswersThePageWithThePickedFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Uri[][] answer = {null};
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> answer[0] = value, null));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult chooser = shadowOf(webActivity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        nextStarted();

        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(webActivity).callOnActivityResult(chooser.requestCode, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Uri[]{picked}, answer[0]);
    }

    /** Downloads: a file link goes to the system's download manager; a blob the page reads is stored and opened when the user agrees. */
    @Test
    public void downloadsGoToTheDownloadManagerOrOpenOnceStored() throws Exception {
        shadowOf(webView).getDownloadListener().onDownloadStart("http://127.0.0.1:9/files/report.pdf", "agent",
                "attachment; filename=\"report.pdf\"", "application/pdf", 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(webActivity.getSystemService(DownloadManager.class)).getRequestCount());
        // the page stays where it was: the file's URL is not loaded again
        assertNotEquals("http://127.0.0.1:9/files/report.pdf", shadowOf(webView).getLastLoadedUrl());

        String blob = "blob:http://127.0.0.1:9/5f2c";
        shadowOf(webView).getDownloadListener().onDownloadStart(blob, "agent", "", "text/plain", 7);
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().contains(blob));
        // the page's script reads the blob and hands it to the app's script interface
        ((KsDownloadJavaScriptInterface) shadowOf(webView).getJavascriptInterface("KsDownloadJavaScriptInterface"))
                .getBase64FromBlobData("data:text/plain;base64," + base64("receipt"));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.visibleTexts(webActivity).toString(), question != null && question.isShowing());
        WebJobs.findText(question.getWindow().getDecorView(), "Yes").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("receipt", read(open.getData()));
    }

    /** SDK general event: the platform details go back to the page under the request's id. */
    @Test
    public void platformDetailsAnswerThePageUnderItsRequestId() throws Exception {
        String request = "{\"type\":\"KsUiGetPlatformDetails\",\"id\":\"req-7\",\"payload\":{}}";
        navigate("kwebtonative://event/x?" + Uri.encode(request));

        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertNotNull(script);
        assertTrue(script, script.contains("req-7") && script.contains("android"));
    }

    /** SDK general event: the mini app's info, from the service it was opened for, goes back to the page under the request's id. */
    @Test
    public void miniAppInfoAnswersWithTheServicesName() throws Exception {
        WebViewActivity.Launcher.start(webActivity, "Help", "http://127.0.0.1:9/help.html", false, "service-1", false);
        host.settle();
        webView = ((WebAppTrustedWebViewFragment) AppHost.shownFragment(host.top())).getTrustedWebView();
        // the app loads the services with the contacts after the log-in
        for (int i = 0; i < 40 && ScpContactManager.Companion.getInstance().getContactByServiceVersionUUIDBlocking("service-1") == null; i++) {
            host.settle();
        }
        send("{\"type\":\"KsUiGetMiniAppInfo\",\"id\":\"info-1\",\"payload\":{}}");
        for (int i = 0; i < 40 && !String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("info-1"); i++) {
            host.settle();
        }
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("info-1") && script.contains("Help desk"));
    }

    /** SDK general event: the page's alert shows as a dialog; the user's answer goes back under the alert's id. */
    @Test
    public void alertShowsAndItsAnswerGoesBackToThePage() throws Exception {
        String request = "{\"type\":\"KsUiShowAlert\",\"id\":\"alert-3\",\"payload\":{\"title\":\"Pay?\","
                + "\"message\":\"Pay 5 EUR\",\"positiveButtonText\":\"Yes\",\"negativeButtonText\":\"No\"}}";
        navigate("kwebtonative://event/x?" + Uri.encode(request));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("alert-3") && script.contains("POSITIVE"));
    }

    /** Special command: the page's close command closes the web view's activity. */
    @Test
    public void closeCommandClosesTheWebView() throws Exception {
        navigate("https://app.example/SpecialCommand/closewebview");

        assertTrue(webActivity.isFinishing());
    }

    /** Special command: the page's print command hands the page to the system's print manager. */
    @Test
    public void printCommandPrintsThePage() throws Exception {
        ShadowLog.clear();
        navigate("https://app.example/SpecialCommand/printWebView");

        // this host has no print service: the print manager that got the job says so
        assertTrue(ShadowLog.getLogsForTag("PrintManager").toString(), ShadowLog.getLogsForTag("PrintManager").stream()
                .anyMatch(log -> log.msg.contains("print not available")));
    }

    /** The app config's whitelist: the pages this app opens load (loopback stand-ins, shipped assets, the data files' mini apps); others are blocked. */
    @Test
    public void whitelistLetsOnlyTheAppsPagesLoad() throws Exception {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:18089/info/legal.html"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/help.html"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:9/news.html"));

        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:9/index.html"); // the shown page, as a device's web view keeps it
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/"));
        host.settle();
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    }

    /** A mini app opened as a service opens it fetches its toolbar style from its site's miniApp.json. */
    @Test
    public void toolbarTakesTheStyleOfMiniAppJson() throws Exception {
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] style = "{\"navigationBar\":{\"style\":\"solid\",\"backButton\":true,\"backgroundColor\":\"#112233\",\"titleText\":\"Styled\",\"colorScheme\":\"white\"}}"
                .getBytes(StandardCharsets.UTF_8);
        site.createContext("/miniApp.json", exchange -> {
            exchange.sendResponseHeaders(200, style.length);
            exchange.getResponseBody().write(style);
            exchange.close();
        });
        site.start();
        try {
            String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/index.html";
            WebViewActivity.Launcher.start(webActivity, "Bank", url, false, "service-bank", true);
            host.settle();
            // the device reports its network: the web view loads the page and fetches the style
            android.net.ConnectivityManager connectivity = host.top().getSystemService(android.net.ConnectivityManager.class);
            for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                callback.onAvailable(connectivity.getActiveNetwork());
            }
            for (int i = 0; i < 20 && !AppHost.visibleTexts(host.top()).contains("Styled"); i++) {
                host.settle();
            }
            assertTrue(AppHost.visibleTexts(host.top()).toString(), AppHost.visibleTexts(host.top()).contains("Styled"));
        } finally {
            site.stop(0);
        }
    }

    /** The page's own document failing with an HTTP error shows the error screen with its code. */
    @Test
    public void httpErrorOfThePageShowsTheErrorScreen() throws Exception {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1:9/index.html"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        shadowOf(webView).getWebViewClient().onReceivedHttpError(webView, request, new WebResourceResponse("text/html", "UTF-8",
                404, "Not Found", Collections.emptyMap(), new ByteArrayInputStream(new byte[0])));
        host.settle();

        String texts = AppHost.visibleTexts(webActivity).toString();
        assertTrue(texts, texts.contains("Error code:") && texts.contains("404"));
    }
}
